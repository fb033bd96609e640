package general;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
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

    @After
    public void destroyParse() throws Exception {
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

    /** Runs the main looper until the condition holds, for at most timeoutMs of real time. */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity that the given one starts. */
    public static Intent nextStarted(final Activity activity, long timeoutMs) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, timeoutMs);
        return started[0];
    }

    /** Loads the game tree as the program does and waits for it. */
    public static model.GameEntity loadedGame(android.content.Context context) {
        final model.GameEntity[] game = new model.GameEntity[1];
        Game.getInstance().getGameEntity(context, gameEntity -> game[0] = gameEntity);
        waitFor(() -> game[0] != null, 60000);
        return game[0];
    }
}
