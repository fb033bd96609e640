/*
 * Checks the app's background and Play-services paths under Robolectric, against the stub
 * libraries. The leaderboard activity signs in and opens the leaderboard screen with the total
 * score. The push service schedules a twice-daily alarm whose broadcast posts a reminder only
 * after a week without a launch, and a boot broadcast starts that service again. Analytics hits
 * reach one tracker per name. All tests share the Robolectric Application and the AppTestSupport
 * helpers, and the last-launch time is written to the default SharedPreferences before each
 * broadcast that reads it.
 */
package general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.galvivik.scratch.fourpics.oneword.quiz.us.R;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import model.GameEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import push.MyPushService;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void leaderboardSubmitsTheTotalScoreAfterSignInAndClosesOnItsResult() {
        // Two level scores in different worlds, 120 and 35, so the score carried by the
        // leaderboard intent must be their sum, 155.
        GameEntity game = loadedGame(app);
        game.worldEntityList[0].levelEntityList[0].score = 120;
        game.worldEntityList[2].levelEntityList[5].score = 35;
        // A "com.google" account is what the GoogleApiClient stub needs to connect, so
        // BaseGameActivity reports sign-in success; without it, as in the next test, sign-in
        // fails.
        shadowOf(AccountManager.get(app)).addAccount(new Account("player@localhost", "com.google"));

        LeaderboardActivity board = start(LeaderboardActivity.class, null);
        org.robolectric.shadows.ShadowActivity.IntentForResult shown = shadowOf(board).getNextStartedActivityForResult();
        assertEquals(15100, shown.requestCode);
        assertEquals(app.getString(R.string.leaderboard_id), shown.intent.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));
        // The Games stub puts the best score submitted for the leaderboard id into EXTRA_SCORE, so
        // 155 shows the sum was submitted; -1 would mark a missing extra.
        assertEquals(155L, shown.intent.getLongExtra(Games.Leaderboards.EXTRA_SCORE, -1));
        // Any result, here code 0 with no data, must make the activity finish.
        shadowOf(board).receiveResult(shown.intent, 0, null);
        assertTrue(board.isFinishing());
    }

    @Test
    public void failedSignInClosesTheLeaderboard() {
        // No account is added here, so the stub's connect fails and onSignInFailed must finish the
        // activity before any leaderboard screen is requested.
        LeaderboardActivity board = start(LeaderboardActivity.class, null);
        assertTrue(board.isFinishing());
        assertEquals(null, shadowOf(board).getNextStartedActivityForResult());
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Backdates the last launch by whole or fractional days at 86,400,000 ms a day; 6.9 days is
     * 596,160,000 ms before now.
     */
    private void lastLaunchDaysAgo(double days) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("PREF_TIME_LAST_LAUNCH", System.currentTimeMillis() - (long) (days * 86400000L)).commit();
    }

    @Test
    public void theServiceSchedulesTheReminderWhichFiresOnlyAfterAWeekAway() {
        // The push service is expected to have been started already when the application was
        // created, so the test takes that first queued start rather than triggering one.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyPushService.class.getName(), started.getComponent().getClassName());
        // Running its start command is what schedules the repeating alarm that is read next.
        Robolectric.buildService(MyPushService.class, started).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 12 × 3600 × 1000 = 43,200,000 ms, a repeat every twelve hours.
        assertEquals(12 * 3600 * 1000L, alarm.getIntervalMs());
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(16, first.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, first.get(Calendar.MINUTE));
        // The first trigger is the next 16:00, so it falls within the coming 24 hours, later today
        // or tomorrow.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis()
                && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 86400000L);
        assertEquals(MyApplication.START_ALARM, shadowOf(alarm.operation).getSavedIntent().getAction());

        // 6.9 and 7.1 days bracket the seven-day threshold: the first broadcast must post nothing
        // and the second exactly one reminder.
        lastLaunchDaysAgo(6.9);
        app.sendBroadcast(new Intent(MyApplication.START_ALARM));
        waitFor(() -> true, 0);
        assertTrue(notifications().isEmpty());

        lastLaunchDaysAgo(7.1);
        app.sendBroadcast(new Intent(MyApplication.START_ALARM));
        waitFor(() -> true, 0);
        assertEquals(1, notifications().size());
        Notification reminder = notifications().get(0);
        assertEquals(app.getString(R.string.app_name), shadowOf(reminder).getContentTitle());
        assertEquals(app.getString(R.string.push_text), shadowOf(reminder).getContentText());
        // Tapping the reminder must open the menu screen.
        assertEquals(MenuActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void bootStartsThePushServiceAgain() {
        // Drains the services started so far, including the push service from app start, so the
        // one found after the boot broadcast can only come from that broadcast.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor(() -> true, 0);
        assertEquals(MyPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void screensAndSocialClicksReachOneTrackerPerName() {
        MyApplication application = (MyApplication) app;
        // getTracker must hand back the same instance for a name, so every hit goes through one
        // tracker.
        assertSame(application.getTracker(MyApplication.TrackerName.TRACKER),
                application.getTracker(MyApplication.TrackerName.TRACKER));
        ShopActivity shop = start(ShopActivity.class, null);
        shop.findViewById(R.id.ly_fb_coins).performClick();
        shop.findViewById(R.id.ly_twitter_coins).performClick();
        List<String> hits = new ArrayList<String>();
        // The Tracker stub logs each hit under "Tracker" as the tracking id, the screen name and
        // the hit map; insertion-ordered maps fix the field order matched below.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            hits.add(item.msg);
        }
        String id = app.getString(R.string.ga_trackingId);
        assertTrue(hits.toString(), hits.contains(id + " screen=ShopActivity {type=screenview}"));
        // The social clicks send an empty label and value 0 with their events.
        assertTrue(hits.toString(), hits.contains(id + " screen=ShopActivity {type=event, category=Click, action=Facebook Coins, label=, value=0}"));
        assertTrue(hits.toString(), hits.contains(id + " screen=ShopActivity {type=event, category=Click, action=Twitter Coins, label=, value=0}"));
    }
}
