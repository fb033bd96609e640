/*
 * Shows the Play Games leaderboard through BaseGameActivity's sign-in. A failed sign-in finishes
 * at once. A successful one fetches the total score, submits it, and opens the leaderboard with
 * request code 15100. When that screen returns, onActivityResult finishes this activity, so it is
 * never left showing on its own.
 */
package general;

import android.content.Intent;

import com.galvivik.scratch.fourpics.oneword.quiz.us.R;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;

import interfaces.GameScoreListener;

import utils.Analytics;
import utils.Utils;

public class LeaderboardActivity extends BaseGameActivity {

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		Analytics.trackScreenVisit(this, "LeaderboardActivity");

		// 15100 matches the code passed to startActivityForResult below, so only the leaderboard
		// screen's return closes this activity.
		if (requestCode == 15100) {
			this.finish();
		}
	}

	@Override
	public void onSignInFailed() {
		this.finish();
	}

	@Override
	public void onSignInSucceeded() {
		Utils.gameScore(getApplicationContext(), new GameScoreListener() {
			@Override
			public void onGameScoreGot(Integer score) {
				// The total score is submitted before the leaderboard opens, so the board shown can
				// include it.
				Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_id), score);
				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), getString(R.string.leaderboard_id)), 15100);
			}
		});
	}

}
