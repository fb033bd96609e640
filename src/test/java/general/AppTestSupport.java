package general;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import utils.Game;
import utils.Utils;

/**
 * Shared by the tests: app statics and Parse outlive a test in Robolectric's sandbox, so they are
 * reset around each one; the game's own threads are waited for while the main looper runs.
 */
public abstract class AppTestSupport {

    @Before
    public void resetApp() throws Exception {
        Field instance = Game.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Utils.WORLD_SELECTED = 0;
        Utils.LEVEL_SELECTED = 0;
        Utils.SUBLEVEL_SELECTED = 0;
    }

    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> started =
            new java.util.ArrayList<>();

    /** Creates, starts and resumes an activity, which is stopped and destroyed after the test. */
    public <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        return controller(activityClass, intent).get();
    }

    public <T extends Activity> org.robolectric.android.controller.ActivityController<T> controller(
            Class<T> activityClass, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller =
                org.robolectric.Robolectric.buildActivity(activityClass, intent).setup();
        started.add(controller);
        return controller;
    }

    @After
    public void stopActivities() {
        for (org.robolectric.android.controller.ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
            }
        }
    }

    @After
    public void destroyParse() throws Exception {
        resetParse();
    }

    /** Undoes Parse.initialize, which may run only once in a class loader. */
    public static void resetParse() throws Exception {
        Class<?> parse = Class.forName("com.parse.Parse");
        // The command cache's own onDestroy fails when it never saw the network; Parse.destroy
        // then resets the plug-ins without it.
        Field queue = parse.getDeclaredField("eventuallyQueue");
        queue.setAccessible(true);
        queue.set(null, null);
        Method destroy = parse.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
    }

    /**
     * Runs the main looper, its clock following real time, until the condition holds, for at most
     * timeoutMs.
     */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while ms of real time pass. */
    public static void letPass(long ms) {
        long start = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - start > ms, ms + 1000);
    }

    /** Waits for the next activity that the given one starts. */
    public static Intent nextStarted(final Activity activity, long timeoutMs) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, timeoutMs);
        return started[0];
    }

    /** The stored figures of a level: is_block, score, stars, completed, failed. */
    public static int[] levelRow(android.content.Context context, String idLevel) {
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                context.getDatabasePath("game.db").getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
        android.database.Cursor c = db.rawQuery("SELECT is_block_level, score_level, stars_level, logos_completed_level,"
                + " logos_failed_level FROM table_level WHERE id_level = ?", new String[] {idLevel});
        c.moveToFirst();
        int[] row = {c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getInt(4)};
        c.close();
        db.close();
        return row;
    }

    /** The view of the dialog or fragment shown under tag, once it is there. */
    public static View dialog(FragmentActivity activity, String tag) {
        return dialog(activity, tag, 5000);
    }

    public static View dialog(FragmentActivity activity, String tag, long timeoutMs) {
        final Fragment[] found = new Fragment[1];
        waitFor(() -> (found[0] = activity.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && found[0].getView() != null, timeoutMs);
        return found[0].getView();
    }

    /** The first view under root whose text is the given one. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Loads the game tree as the program does and waits for it. */
    public static model.GameEntity loadedGame(android.content.Context context) {
        final model.GameEntity[] game = new model.GameEntity[1];
        Game.getInstance().getGameEntity(context, gameEntity -> game[0] = gameEntity);
        waitFor(() -> game[0] != null, 60000);
        return game[0];
    }
}
