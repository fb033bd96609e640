/*
 * onCreateView reads the two score parts from the arguments and asks Game for the current level.
 * continueCreate then counts the answer once, updates score and stars, and saves the level through
 * UtilsDB. On the last sub-level it also unlocks the next level, when there is one, and shows a
 * congratulation dialog. For a right answer, ScratchScoreTask counts the shown score up and
 * reveals the next button when it ends; a wrong answer reveals the button at once.
 */
package dialog;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivik.scratch.fourpics.oneword.quiz.us.R;

import db.UtilsDB;

import general.GameActivity;

import interfaces.GameEntityListener;

import java.util.Locale;

import model.GameEntity;
import model.LevelEntity;

import utils.Game;
import utils.Utils;

/**
 * Result screen after one sub-level. It records the answer, score and stars in the current level,
 * saves the level, and on dismissal moves GameActivity on. Arguments must hold
 * "currentScrtachScore", "currentTimeScore", "level_completed_right" and "sub_level_name".
 */
public class LevelCompletedDialog extends DialogFragment {

	private TextView txtGuess;

	private int currentScratchScore;

	private int currentLevelScore;

	private TextView txtScoreWorld;

	private int currentTimeScore;
	
	private View lyTotalScore;

	/**
	 * Kept so onDismiss can cancel the count-up; a cancelled AsyncTask never calls onPostExecute.
	 */
	private AsyncTask<Integer, Integer, Boolean> scratchScoreTask;

	private Button btnNextLevel;

	private ImageView imgCompletedOrFailed;

	private TextView txtScratchScore;

	private TextView txtTimeScore;

	private TextView txtScoreTotal;

	/**
	 * Set for a dialog restored with a re-created activity, whose answer was counted when it was
	 * first shown.
	 */
	private boolean isRestored;


	public LevelCompletedDialog() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.dialog_level_completed, container, false);
		getDialog().getWindow().setBackgroundDrawableResource(com.galvivik.moreappslib.R.color.transparent);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		btnNextLevel = (Button) v.findViewById(R.id.btnNextLevel);
		txtScoreWorld = (TextView) v.findViewById(R.id.txtPointsLevelMain);
		txtScoreTotal = (TextView) v.findViewById(R.id.txtScoreTotal);
		txtScratchScore = (TextView) v.findViewById(R.id.txtScratchScore);
		txtTimeScore = (TextView) v.findViewById(R.id.txtTimeScore);
		txtGuess = (TextView) v.findViewById(R.id.txtGuess);
		lyTotalScore = v.findViewById(R.id.lyTotalScore);

		imgCompletedOrFailed = (ImageView) v.findViewById(R.id.imgCompletedOrFailed);

		// Stays hidden until the count-up ends or, for a wrong answer, until continueCreate shows
		// it.
		btnNextLevel.setVisibility(View.INVISIBLE);
		
		// The framework passes a non-null saved state only when the fragment is re-created, so
		// this tells a first showing from a restore.
		isRestored = savedInstanceState != null;
		currentScratchScore = getArguments().getInt("currentScrtachScore");
		currentTimeScore = getArguments().getInt("currentTimeScore");
		Game.getInstance().getGameEntity(getActivity(), new GameEntityListener() {

			@Override
			public void onGameEntityGot(GameEntity gameEntity) {
				LevelEntity levelEntity = gameEntity.worldEntityList[Utils.WORLD_SELECTED].levelEntityList[Utils.LEVEL_SELECTED];
				continueCreate(v, levelEntity);

			}
		});

		return v;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// A dialog dismissed as its activity is re-created (rotation) has no activity left: the
		// restored dialog shows the same result and moves on when it is dismissed.
		boolean isActivityGone = getActivity() == null;
		// The sub-level advances on any other dismissal, from the button or from back. Until this
		// point, SUBLEVEL_SELECTED still holds the index just played.
		if (!isActivityGone) {
			Utils.SUBLEVEL_SELECTED++;
		}
		// Cancelling interrupts the worker's sleep, which ends its loop, and keeps onPostExecute
		// from running.
		if (scratchScoreTask != null) {
			scratchScoreTask.cancel(true);
		}
		if (isActivityGone) {
			return;
		}
		// Compared after the increment. With 20 sub-levels, finishing index 19 makes it 20, which
		// closes the game instead of loading a new sub-level.
		if (Utils.SUBLEVEL_SELECTED < Utils.SIZE_LEVEL_SUBLEVELS) {
			((GameActivity) getActivity()).setNewLevel();

		} else {
			((GameActivity) getActivity()).closeGameActivity();

		}
	}

	private void continueCreate(View v, LevelEntity levelEntity) {
		// The name comes with the arguments, as a re-created GameActivity has no level yet.
		txtGuess.setText(getArguments().getString("sub_level_name"));

		// Read before this answer's points are added below, so the count-up starts from the old
		// score.
		currentLevelScore = levelEntity.score;

		boolean level_completed_right = getArguments().getBoolean("level_completed_right");

		if (level_completed_right) {
			if (isRestored) {
				// Counted already: the count-up runs again from the score before this answer.
				currentLevelScore -= currentScratchScore + currentTimeScore;
			} else {
				levelEntity.logosCompleted++;
			}

			imgCompletedOrFailed.setImageResource(R.drawable.ic_yes_check);
			txtScoreWorld.setText(Integer.toString(currentLevelScore));
			txtTimeScore.setText(Integer.toString(currentTimeScore));
			txtScratchScore.setText(Integer.toString(currentScratchScore));
			txtScoreTotal.setText(Integer.toString(currentScratchScore + currentTimeScore));

			// Counts up from the old score by the sum of both parts; for example, (120, 30) shows
			// 120 rising to 150.
			scratchScoreTask = new ScratchScoreTask().execute(currentLevelScore, (currentScratchScore + currentTimeScore));

			if (!isRestored) {
				// The task already received the old value as its own argument, so this change does
				// not affect it.
				levelEntity.score += currentScratchScore + currentTimeScore;
			}

			// The int count is compared with double thresholds. With SIZE_LEVEL_SUBLEVELS of 20:
			// 17 or more right gives 3 stars, 10 to 16 gives 2 (10 >= 9.5), 1 to 9 gives 1 (1 >=
			// 0.5), and 0 gives none. Only right answers recompute stars, so a wrong answer leaves
			// them as they were.
			if (levelEntity.logosCompleted >= Utils.SIZE_LEVEL_SUBLEVELS - 3.0) {
				levelEntity.stars = 3;
			} else if (levelEntity.logosCompleted >= Utils.SIZE_LEVEL_SUBLEVELS - 10.5) {
				levelEntity.stars = 2;
			} else if (levelEntity.logosCompleted >= Utils.SIZE_LEVEL_SUBLEVELS - 19.5) {
				levelEntity.stars = 1;
			} else {
				levelEntity.stars = 0;
			}

		} else {
			if (!isRestored) {
				levelEntity.logosFailed++;
			}
			// A wrong answer earns nothing, so the score breakdown is hidden and the next button
			// shows at once.
			lyTotalScore.setVisibility(View.GONE);
			imgCompletedOrFailed.setImageResource(R.drawable.ic_no_check);
			txtScoreWorld.setText(Integer.toString(currentLevelScore));
			counterFinished();

		}

		((TextView) v.findViewById(R.id.txtLogosCompleted)).setText(Integer.toString(levelEntity.logosCompleted));
		((TextView) v.findViewById(R.id.txtLogosFailed)).setText(Integer.toString(levelEntity.logosFailed));
		((TextView) v.findViewById(R.id.txtSubLevelsCompleted)).setText(Integer.toString(levelEntity.logosFailed
				+ levelEntity.logosCompleted) + "/" + Utils.SIZE_LEVEL_SUBLEVELS);

		// Saves the level in every case, including a restore, where the counts and score are
		// stored again unchanged.
		UtilsDB.updateLevel(getActivity(), levelEntity);

		// SUBLEVEL_SELECTED still holds the index just played, so this is true only for the last
		// sub-level of the level.
		if (Utils.SUBLEVEL_SELECTED >= Utils.SIZE_LEVEL_SUBLEVELS - 1) {
			btnNextLevel.setText(R.string.finish);
			// The last level of a world has no next level to unlock.
			if (Utils.LEVEL_SELECTED < Utils.SIZE_WORLD_LEVELS - 1) {
				Game.getInstance().getGameEntity(getActivity().getApplicationContext(), new GameEntityListener() {

					@Override
					public void onGameEntityGot(GameEntity gameEntity) {
						gameEntity.worldEntityList[Utils.WORLD_SELECTED].levelEntityList[Utils.LEVEL_SELECTED + 1].setBlock(false);
						UtilsDB.updateLevel(
								getActivity(),
								gameEntity.worldEntityList[Utils.WORLD_SELECTED].levelEntityList[Utils.LEVEL_SELECTED + 1]);
					}
				});

			}
		}

		btnNextLevel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		if (Utils.SUBLEVEL_SELECTED >= Utils.SIZE_LEVEL_SUBLEVELS - 1) {
			// With no second label and no listener, GenericDialog shows a single OK button that
			// only closes itself.
			Utils.setGenericDialog(getString(R.string.congratulations) + "\n\n"
					+ getString(R.string.level).toUpperCase(Locale.getDefault()) + " " + (Utils.LEVEL_SELECTED + 1) + "\n\n"
					+ getString(R.string.completed).toUpperCase(Locale.getDefault()), getString(com.galvivik.moreappslib.R.string.ok), null, null,
					getFragmentManager());
		}
	}

	private void counterFinished() {

		btnNextLevel.setVisibility(View.VISIBLE);
		btnNextLevel.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
	}

	// Counts the level score up towards the new total in steps of 9.
	private class ScratchScoreTask extends AsyncTask<Integer, Integer, Boolean> {
		int pointsBefore;
		int pointsToSum;
		int finalScore;

		@Override
		protected Boolean doInBackground(Integer... params) {

			pointsBefore = params[0];
			pointsToSum = params[1];

			finalScore = pointsBefore + pointsToSum;
			int stepScore = 9;
			int scratchPointsLeft = pointsToSum;

			try {
				// The old score stays on screen for 500 ms before it starts rising.
				Thread.sleep(500);
				// Publishes one update per full step of 9 still left. For example, 30 points give
				// updates at 30, 21 and 12 and stop at 3.
				while (scratchPointsLeft > stepScore) {
					Thread.sleep(25);
					publishProgress(scratchPointsLeft);
					scratchPointsLeft -= stepScore;
				}

			} catch (InterruptedException e) {

			}
			return true;

		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			if (values[0] != -1) {
				try {
					// Each update adds one step of 9 to the shown score, whatever value was
					// published.
					pointsBefore += 9;
					txtScoreWorld.setText(Integer.toString(pointsBefore));

				} catch (Exception e) {

				}

			}
		}

		@Override
		protected void onPostExecute(Boolean result) {

			super.onPostExecute(result);

			// Sets the exact total, because the steps of 9 can stop short of it.
			txtScoreWorld.setText(Integer.toString(finalScore));
			counterFinished();
		}

	}

}
