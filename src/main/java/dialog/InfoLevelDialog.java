/*
 * Shows the progress of the level picked by Utils.WORLD_SELECTED and Utils.LEVEL_SELECTED and lets
 * the player play on or reset it. onCreateView asks Game for the GameEntity, and continueCreate
 * fills in counts, score, stars and lock state once the level is known. Play sets
 * Utils.SUBLEVEL_SELECTED and starts GameActivity. Reset opens a GenericDialog with this dialog as
 * its listener. Its OK callback resets the level on a worker thread, then reloads the hosting
 * MenuActivity's worlds and dismisses.
 */
package dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivik.scratch.fourpics.oneword.quiz.us.R;

import db.UtilsDB;

import general.GameActivity;
import general.MenuActivity;

import interfaces.GameEntityListener;
import interfaces.GenericDialogListener;
import interfaces.ResetLevelListener;

import model.GameEntity;
import model.LevelEntity;

import utils.Game;
import utils.Utils;

public class InfoLevelDialog extends DialogFragment implements View.OnClickListener, GenericDialogListener {

	/**
	 * Kept as a field so continueCreate and the reset callback can reach the views after
	 * onCreateView has returned.
	 */
	private View v;
	private LevelEntity levelSelected;

	public InfoLevelDialog() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.dialog_info_level, container, false);
		getDialog().getWindow().setBackgroundDrawableResource(com.galvivik.moreappslib.R.color.transparent);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		v.findViewById(R.id.imgQuit).setOnClickListener(this);
		v.findViewById(R.id.btnPlayLevel).setOnClickListener(this);
		
		v.findViewById(R.id.btnReset).setOnClickListener(this);
		// The reset progress layout stays hidden until a reset is confirmed.
		v.findViewById(R.id.lyResetLevel).setVisibility(View.GONE);
		
		View lysum = v.findViewById(R.id.lyDialogCoins);
		Utils.setGradientBackground(lysum, getActivity(), 0.5f);
		
		// levelSelected is set only in this callback, and both continueCreate and the play click
		// read it.
		Game.getInstance().getGameEntity(getActivity(), new GameEntityListener() {
			
			@Override
			public void onGameEntityGot(GameEntity gameEntity) {
				levelSelected = gameEntity.worldEntityList[Utils.WORLD_SELECTED].levelEntityList[Utils.LEVEL_SELECTED]; 
				continueCreate();
			}
		});
		
		
		return v;
	}
	
	private void continueCreate() {
		// Played sub-levels count both right and wrong answers: 7 completed and 3 failed shows
		// "10/" followed by Utils.SIZE_LEVEL_SUBLEVELS.
		int subLevels = levelSelected.logosCompleted + levelSelected.logosFailed;
		TextView txtSubLevelsCompleted = (TextView) v.findViewById(R.id.txtSubLevelsCompleted);
		txtSubLevelsCompleted.setText(subLevels + "/" + Utils.SIZE_LEVEL_SUBLEVELS);
		
		TextView txtLevelNumber = (TextView) v.findViewById(R.id.txtLevelNumber);
		// Indexes are zero-based and are shown plus one, so LEVEL_SELECTED 0 reads as level 1.
		txtLevelNumber.setText(Integer.toString(Utils.LEVEL_SELECTED + 1));
		TextView txtWorldNumber = (TextView) v.findViewById(R.id.txtWorldNumber);
		txtWorldNumber.setText(Integer.toString(Utils.WORLD_SELECTED + 1));
		TextView txtScoreInfoLevel = (TextView) v.findViewById(R.id.txtScoreInfoLevel);
		txtScoreInfoLevel.setText(Integer.toString(levelSelected.score));
		TextView txtLogosCompleted = (TextView) v.findViewById(R.id.txtLogosCompleted);
		txtLogosCompleted.setText(Integer.toString(levelSelected.logosCompleted));
		TextView txtLogosFailed =(TextView) v.findViewById(R.id.txtLogosFailed);
		txtLogosFailed.setText(Integer.toString(levelSelected.logosFailed));
		
		ImageView imgStar1 = (ImageView) v.findViewById(R.id.imgStarInfoLeve1);
		ImageView imgStar2 = (ImageView) v.findViewById(R.id.imgStarInfoLeve2);
		ImageView imgStar3 = (ImageView) v.findViewById(R.id.imgStarInfoLeve3);
		
		// Stars 1 to 3 light that many icons from the left; 0 or any other value shows all three
		// off.
		switch (levelSelected.stars) {
		
		case 1:
			imgStar1.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating));
			imgStar2.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_off));
			imgStar3.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_off));
			break;
		case 2:
			imgStar1.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating));
			imgStar2.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating));
			imgStar3.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_off));
			break;
		case 3:
			imgStar1.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating));
			imgStar2.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating));
			imgStar3.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating));
			break;

			
		default:
			imgStar1.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_off));
			imgStar2.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_off));
			imgStar3.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_off));
			break;
		}
		
	
	
		// INVISIBLE rather than GONE keeps each layout's space in the view tree.
		if (!levelSelected.isBlock()) {
			v.findViewById(R.id.ly_level_block).setVisibility(View.INVISIBLE);
			v.findViewById(R.id.ly_buttons_info_level).setVisibility(View.VISIBLE);
		} else {
			v.findViewById(R.id.ly_level_block).setVisibility(View.VISIBLE);
			v.findViewById(R.id.ly_buttons_info_level).setVisibility(View.INVISIBLE);
		}
		
		
		int logosPlayed = (levelSelected.logosCompleted + levelSelected.logosFailed);
		// A fully played level has no sub-level left, so the play button is removed.
		if (logosPlayed >= Utils.SIZE_LEVEL_SUBLEVELS) {
			v.findViewById(R.id.btnPlayLevel).setVisibility(View.GONE);
		}
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgQuit:
			dismiss();
			break;
		case R.id.btnReset:
			// Opens a two-button confirmation with this dialog as listener. Only OK leads to work,
			// in onClickGenDialogBtnOk; Cancel and Quit do nothing here.
			Utils.setGenericDialog(getString(R.string.reset_level), getString(com.galvivik.moreappslib.R.string.ok), getString(R.string.cancel), this, getFragmentManager());
			break;
		case R.id.btnPlayLevel:
			// Resumes at the first unplayed sub-level: with 4 completed and 2 failed, the game
			// starts at index 6.
			Utils.SUBLEVEL_SELECTED = levelSelected.logosCompleted + levelSelected.logosFailed;
			startActivity(new Intent(getActivity(), GameActivity.class));
			dismiss();
			break;


		default:
			break;
		}
		
	}

	@Override
	public void onClickGenDialogBtnOk() {
		// Shows the reset progress layout before the work starts.
		v.findViewById(R.id.lyResetLevel).setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				try {
					// resetLevel runs off the UI thread. The callback touches views only through
					// runOnUiThread.
					UtilsDB.resetLevel(getActivity(), new ResetLevelListener() {
						
						@Override
						public void onGameReseted() {
							getActivity().runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									((MenuActivity) getActivity()).reloadWorlds();
									dismiss();
									
								}
							});
							
							
							
						}
					});
										
				} catch (Exception e) {
					// A failing reset is only logged; the progress layout stays visible and the
					// dialog stays open.
					e.printStackTrace();
				}

			}
		}.start();

		
	}

	@Override
	public void onClickGenDialogBtnCancel() {

		
	}

	@Override
	public void onClickGenDialogBtnQuit() {

		
	}

}
