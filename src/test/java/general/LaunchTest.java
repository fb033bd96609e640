/*
 * Robolectric checks of app start-up and game loading, sharing the default preferences and the app
 * database between steps. launch() starts the splash screen through a launcher intent, checks that
 * it waited at least 1.5 s and filled its progress bar, and returns the intent it started next.
 * The first test checks the database tree built on the first launch. It then resets in-memory
 * state, launches again and compares the tree read back with the one built. The second test marks
 * the game as built while no saved game exists, then checks that loading reports an error and that
 * getGameEntity never calls back.
 */
package general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;

import com.galvivik.scratch.fourpics.oneword.quiz.us.R;

import interfaces.LoadGameListener;

import model.GameEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utils.Game;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {

    /**
     * The clock starts before setup(), so the 1500 ms bound covers activity creation plus the
     * splash's own wait. The next started intent is awaited for up to 120 s.
     */
    private Intent launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        long start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent next = nextStarted(splash, 120000);
        assertTrue("the splash waits 1.5 s", System.currentTimeMillis() - start >= 1500);
        // The bar ends at 900, the same figure as the sublevel row count asserted in the test
        // below.
        assertEquals(900, ((ProgressBar) splash.findViewById(R.id.progressBarSplash)).getProgress());
        return next;
    }

    @Test
    public void firstLaunchBuildsTheGameAndOpensTheMenuThenLaterLaunchesLoadIt() throws Exception {
        assertEquals(MenuActivity.class.getName(), launch().getComponent().getClassName());
        GameEntity built = loadedGame(RuntimeEnvironment.getApplication());

        // Opened read-only from the app's database directory, so the checks cannot change the file
        // the second launch reads.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("game.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // One row with six columns: world count, level count, sublevel count, distinct sublevel
        // positions, and the minimum and maximum position.
        Cursor c = db.rawQuery("SELECT (SELECT COUNT(*) FROM table_world), (SELECT COUNT(*) FROM table_level),"
                + " COUNT(*), COUNT(DISTINCT position_sublevel), MIN(position_sublevel), MAX(position_sublevel)"
                + " FROM table_sublevel", null);
        c.moveToFirst();
        // 900 distinct positions with minimum 0 and maximum 899 means the positions are exactly
        // 0..899, with no gaps or repeats. 30 levels over 5 worlds gives 6 per world, and 900
        // sublevels over 30 levels gives 30 per level, which matches the loop bounds below.
        int[] expected = {5, 30, 900, 900, 0, 899};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], c.getInt(i));
        }
        c.close();
        db.close();

        // A later launch starts from an empty memory and reads the same tree back.
        resetApp();
        assertEquals(MenuActivity.class.getName(), launch().getComponent().getClassName());
        GameEntity loaded = loadedGame(RuntimeEnvironment.getApplication());
        // Compares the block flag of each world and the position of every sublevel: 5 × 6 × 30 =
        // 900 positions in all.
        for (int w = 0; w < 5; w++) {
            assertEquals(built.worldEntityList[w].isBlock, loaded.worldEntityList[w].isBlock);
            for (int l = 0; l < 6; l++) {
                for (int s = 0; s < 30; s++) {
                    assertEquals(built.worldEntityList[w].levelEntityList[l].subLevelEntityList[s].position,
                            loaded.worldEntityList[w].levelEntityList[l].subLevelEntityList[s].position);
                }
            }
        }
    }

    @Test
    public void aSavedGameThatCannotBeReadIsReportedAndHandedToNoOne() {
        // Marked as built, but there is no saved game to read.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_db_loaded1", true).commit();
        // A one-element array lets the anonymous listener pass its result out, since captured
        // locals must be effectively final. It stays null until the callback runs.
        final Integer[] code = new Integer[1];
        Game.getInstance().loadGame(RuntimeEnvironment.getApplication(), new LoadGameListener() {
            @Override
            public void onGameLoaded(Integer errorCode) {
                code[0] = errorCode;
            }

            @Override
            public void onProgress(int percent) {
            }
        });
        // The callback may arrive later, so the test polls for up to 10 s instead of reading the
        // array at once.
        waitFor(() -> code[0] != null, 10000);
        // Error code 1 is the result when the saved game is marked as built but cannot be read.
        assertEquals(Integer.valueOf(1), code[0]);

        final boolean[] handed = new boolean[1];
        // After the failed load, no entity may be delivered. The flag is read only after a further
        // 1000 ms, which gives a late callback time to show up.
        Game.getInstance().getGameEntity(RuntimeEnvironment.getApplication(), gameEntity -> handed[0] = true);
        letPass(1000);
        assertFalse(handed[0]);
    }
}
