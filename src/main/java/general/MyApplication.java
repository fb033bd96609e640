/*
 * Process-wide startup. onCreate initializes the more-apps library with ID_APP and stores the
 * launch time in the default shared preferences. It then starts MyPushService unless Common finds
 * it already running, and calls super.onCreate last. Separately, getTracker lazily builds one
 * Google Analytics Tracker per TrackerName key and caches it in a map, so repeated calls return
 * the same instance.
 */
package general;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galvivik.moreappslib.UtilsMoreApps;
import com.galvivik.scratch.fourpics.oneword.quiz.us.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import push.MyPushService;

import utils.Common;
import utils.Constants;

public class MyApplication extends Application {

	public static final String ID_APP = "25";
	public static final String START_ALARM = "push.START_ALARM";

	@Override
	public void onCreate() {
		
		UtilsMoreApps.initializeParse(this, ID_APP);

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The launch time is stored as epoch milliseconds. commit writes synchronously, so the
		// value is in place before any activity starts.
		sharedPrefs.edit().putLong(Constants.PREF_TIME_LAST_LAUNCH, System.currentTimeMillis()).commit();

		// Start push notification service
		if (!Common.isMyServiceRunning(getApplicationContext(), MyPushService.class)) {
			Intent i = new Intent(getApplicationContext(), MyPushService.class);
			getApplicationContext().startService(i);
		}

		super.onCreate();
	}

	/**
	 * Enum used to identify the tracker that needs to be used for tracking.
	 */
	public enum TrackerName {
		TRACKER
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * synchronized stops two first calls from each creating a tracker for one key. Every key uses
	 * the same tracking id resource. The enum has a single value, so at most one Tracker is built.
	 */
	synchronized public Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = analytics.newTracker(getString(R.string.ga_trackingId));
			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);
	}
}
