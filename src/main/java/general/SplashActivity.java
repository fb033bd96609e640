/*
 * Shows a splash screen with a progress bar while the game loads and a 1.5-second timer runs. Each
 * of the two completion paths calls startApp, which proceeds only after both have finished, then
 * loads an interstitial ad and opens the menu for a result. When the menu returns, the ad is shown
 * if ads are not removed, Common.shownAd allows it and the ad has loaded. Closing the ad or
 * leaving the app through it finishes this activity; otherwise the activity finishes at once.
 */
package general;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.galvivik.scratch.fourpics.oneword.quiz.us.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import interfaces.LoadGameListener;

import utils.Analytics;
import utils.Common;
import utils.Game;
import utils.Utils;

public class SplashActivity extends Activity {
	/**
	 * startApp checks both flags, so whichever callback sets its flag last is the one that opens
	 * the menu.
	 */
	private boolean timeFinish;
	private boolean loadFinish;
	private Context context;
	private ProgressBar progressBar;
	// Ads
	private InterstitialAd mInterstitial;

	private static final int MENU_ACTIVITY = 19283;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// Variable
		timeFinish = false;
		loadFinish = false;
		// ProgressBar
		progressBar = (ProgressBar) findViewById(R.id.progressBarSplash);
		// Progress values from the loader are read on a 0 to 900 scale; for example, 450 fills
		// half of the bar.
		progressBar.setMax(900);
		progressBar.setProgress(0);
		// Context
		context = this;
		// Track
		Analytics.trackScreenVisit(this, "SplashActivity");
		// Load Game
		Game.getInstance().loadGame(getApplicationContext(),
				new LoadGameListener() {
					@Override
					public void onGameLoaded(Integer errorCode) {
						loadFinish = true;
						startApp();
					}

					@Override
					public void onProgress(int progress) {
						progressBar.setProgress(progress);
					}
				});
		// Delay start
		new DelayStartTask().execute(getApplicationContext());
	}

	private void startApp() {
		if (loadFinish && timeFinish) {
			// Ads
			prepareInterstitial();
			// Start menu
			Intent menuIntent = new Intent(this, MenuActivity.class);
			startActivityForResult(menuIntent, MENU_ACTIVITY);
		}
	}

	private void prepareInterstitial() {
		if (!Utils.isAdsRemove(context)) {
			// Loaded before the menu opens so that it has the whole menu session to arrive; it
			// stays null when ads are removed, and onActivityResult checks for that.
			mInterstitial = new InterstitialAd(this);
			mInterstitial.setAdUnitId(getResources().getString(
					R.string.admob_id_interstitial_close));
			mInterstitial.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					// Close activity
					finish();
				}

				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
					// Close activity
					finish();
				}
			});
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitial.loadAd(adRequest);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The splash stays underneath the menu, so returning from the menu lands here. Every
		// branch finishes the activity, either now or when the ad closes.
		if (requestCode == MENU_ACTIVITY) {
			// Time after last ad
			// Show ad
			if (!Utils.isAdsRemove(context)
					&& Common.shownAd(getApplicationContext())) {
				if (mInterstitial != null && mInterstitial.isLoaded()) {
					// Set last ad time
					Common.setLastAdShownTime(getApplicationContext());
					// Show ad
					mInterstitial.show();
				} else {
					finish();
				}
			} else {
				// Close activity
				finish();
			}
		}
	}

	public class DelayStartTask extends AsyncTask<Object, Float, Long> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Long doInBackground(Object... objects) {
			try {
				// Enforces a minimum splash time of 1500 ms, however fast loading is; an
				// interruption only ends the wait early.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Long result) {
			// onPostExecute runs on the main thread, so startApp here can start an activity.
			timeFinish = true;
			startApp();
		}
	}
}
