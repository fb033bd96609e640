/*
 * Static helpers that send Google Analytics hits through the tracker MyApplication provides: one
 * for screen views and one for events. The class also holds string constants for table names,
 * error categories and actions. Each call casts the activity's Application to MyApplication, so it
 * needs that application class.
 */
package utils;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import general.MyApplication;

public class Analytics {

    public static final String PARSE_TABLE_Hashtag = "Hashtag";
    public static final String PARSE_TABLE_Notification = "Notification";
    public static final String PARSE_TABLE_Comment = "Comment";
    public static final String PARSE_TABLE_Follow = "Follow";
    public static final String PARSE_commentsCount = "commentsCount";

    // Errores
    public static final String C_PARSE_ERROR = "Parse ERROR";
    public static final String C_OTHER_ERROR = "Other ERROR";

    public static final String A_GET_DATA = "Get data";
    public static final String A_PARSEO = "Parseo";


    /** Se notifica el Screen que se accede
     */
    public static void trackScreenVisit(Activity activity, String screenName) {
        Tracker t = ((MyApplication) activity.getApplication()).getTracker(
                MyApplication.TrackerName.TRACKER);
        // Set screen name.
        t.setScreenName(screenName);

        // Advertising id collection is turned on for every screen hit sent from here.
        t.enableAdvertisingIdCollection(true);

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /** Se notifica el evento
     */
    public static void trackEvent(Activity activity, String category, String action, String label, Long value) {

        // A null value is sent as 0, because setValue takes a primitive long; for example,
        // trackEvent(a, C_PARSE_ERROR, A_PARSEO, label, null) sends value 0.
        if(value == null) value = Long.valueOf(0);

        Tracker t = ((MyApplication) activity.getApplication()).getTracker(
                MyApplication.TrackerName.TRACKER);
        // Build and send an Event.
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
    }

}
