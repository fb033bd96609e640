/*
 * Schedules a wake-up broadcast for the next 4 PM that repeats every twelve hours. On each
 * delivery it posts a reminder notification if the app has not been launched for at least seven
 * days. onReceive reads the last-launch time from default shared preferences under
 * Constants.PREF_TIME_LAST_LAUNCH. fireNotification builds a notification that opens MenuActivity
 * together with its parent stack.
 */
package push;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.galvivik.moreappslib.R;

import general.MenuActivity;
import general.MyApplication;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import utils.Constants;

public class PushAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Get reference to the PowerManager -- that we need to lock the device to wake it up
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // Create a wake lock for the device
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");

        // Wake lock to take control of the phone
        wl.acquire();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // When no launch time has been stored, the default is now, so the gap is 0 days and no
        // notification fires.
        long timeLastLaunch = prefs.getLong(Constants.PREF_TIME_LAST_LAUNCH, System.currentTimeMillis());

        long daysInMillisecond = System.currentTimeMillis() - timeLastLaunch;
        // The conversion truncates: a gap of 6 days 23 hours gives 6 and does not notify, while 7
        // days 1 hour gives 7 and does.
        int days = (int)TimeUnit.DAYS.convert(daysInMillisecond, TimeUnit.MILLISECONDS);

        if(days >=7)    fireNotification(context);

        // Release the wake lock provided by the WakeLock
        wl.release();
    }

    /**
     * The broadcast carries the MyApplication.START_ALARM action rather than naming this class, so
     * it reaches whichever receiver is registered for that action.
     */
    public void SetAlarm(Context context) {

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(MyApplication.START_ALARM);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);

        Calendar calendarRightNow = Calendar.getInstance();
        Calendar calAtfourPM = Calendar.getInstance();

        calAtfourPM.set(Calendar.HOUR_OF_DAY, 16);
        calAtfourPM.set(Calendar.MINUTE, 0);
        calAtfourPM.set(Calendar.SECOND, 0);

        // If 16:00:00 today has already passed, the first trigger moves to tomorrow; at 17:30 it
        // becomes 16:00 the next day, while at 09:00 it stays today.
        if (calendarRightNow.after(calAtfourPM)) {
            calAtfourPM.add(Calendar.DAY_OF_MONTH, 1);
            calAtfourPM.set(Calendar.HOUR_OF_DAY, 16);
            calAtfourPM.set(Calendar.MINUTE, 0);
            calAtfourPM.set(Calendar.SECOND, 0);
        }

        long nextFourPM = calAtfourPM.getTimeInMillis();
        long hoursLater = AlarmManager.INTERVAL_HALF_DAY;

        // RTC_WAKEUP uses wall-clock time and wakes the device; with a half-day interval it fires
        // around 4 PM and 4 AM each day.
        am.setRepeating(AlarmManager.RTC_WAKEUP, nextFourPM, hoursLater, pi);

    }

    public void CancelAlarm(Context context) {
        // Must match the intent used in SetAlarm so the same PendingIntent is cancelled
        Intent intent = new Intent(MyApplication.START_ALARM);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    public static void fireNotification(Context context) {

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.ic_push);
        mBuilder.setContentTitle(context.getString(R.string.app_name));
        // The text comes from the app package's R class, while the icon and title come from the
        // library R imported above.
        mBuilder.setContentText(context.getString(com.galvivik.scratch.fourpics.oneword.quiz.us.R.string.push_text));
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // Vibration
        mBuilder.setVibrate(new long[] { 500, 500 });

        Intent resultIntent = new Intent(context, MenuActivity.class);

        // Adding MenuActivity's parent stack makes Back from the opened screen go through its
        // declared parent activities.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MenuActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // mId allows you to update the notification later on.
        mNotificationManager.notify(1, mBuilder.build());
    }
}
