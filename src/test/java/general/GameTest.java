/*
 * Plays the game screens end to end under Robolectric with native graphics, so the scratch cover's
 * bitmap holds real pixels that getScratchedRatio can count. Each test loads the game tree, sets
 * the world, level and sublevel in Utils' selection fields, starts GameActivity and waits until
 * its answers are clickable. It then clicks answers, power-ups or menu buttons and checks the
 * result dialog, the coins in the default preferences and the level's row in game.db. Waiting goes
 * through AppTestSupport, which runs the main looper in real time while the game's timers advance.
 */
package general;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvivik.scratch.fourpics.oneword.quiz.us.R;

import java.util.HashSet;
import java.util.Set;

import model.GameEntity;
import model.LevelEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import scratch.WScratchView;

import utils.Arrays;
import utils.Utils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest extends AppTestSupport {

    /**
     * The six answer buttons of a round; answer and the first test read their texts to find the
     * right and wrong ones.
     */
    private static final int[] ANSWERS = {R.id.btnResolve1, R.id.btnResolve2, R.id.btnResolve3,
            R.id.btnResolve4, R.id.btnResolve5, R.id.btnResolve6};

    private final Context app = RuntimeEnvironment.getApplication();

    private GameActivity play(int world, int level, int subLevel) {
        return playing(world, level, subLevel).get();
    }

    /**
     * The game tree is loaded and the selection set before the activity is built; the controller
     * is returned so tests can pause, stop, recreate or resume the same activity.
     */
    private ActivityController<GameActivity> playing(int world, int level, int subLevel) {
        loadedGame(app);
        Utils.WORLD_SELECTED = world;
        Utils.LEVEL_SELECTED = level;
        Utils.SUBLEVEL_SELECTED = subLevel;
        ActivityController<GameActivity> controller = controller(GameActivity.class, null);
        waitReady(controller.get());
        return controller;
    }

    /** The answers are in and the clock runs. */
    private static void waitReady(GameActivity game) {
        // Polls for up to 10 s of real time.
        waitFor(() -> game.findViewById(R.id.btnResolve6).isClickable(), 10000);
    }

    private static String rightName() {
        GameEntity game = loadedGame(RuntimeEnvironment.getApplication());
        // Looks the right word up again on every call from the current selection, so it follows
        // the sublevel as Next moves on.
        return Arrays.logo_names[game.worldEntityList[Utils.WORLD_SELECTED].levelEntityList[Utils.LEVEL_SELECTED]
                .subLevelEntityList[Utils.SUBLEVEL_SELECTED].position];
    }

    private static Button answer(GameActivity game, boolean right) {
        for (int id : ANSWERS) {
            Button button = (Button) game.findViewById(id);
            // With right false, the first button whose text differs from the right name is
            // returned.
            if (button.getText().toString().equals(rightName()) == right) {
                return button;
            }
        }
        throw new AssertionError("no such answer");
    }

    /** The result dialog once its count-up is over. */
    private static View completed(GameActivity game) {
        View v = dialog(game, "levelCompletedDialog");
        // Figures read before Next becomes visible could still be counting up.
        waitFor(() -> v.findViewById(R.id.btnNextLevel).getVisibility() == View.VISIBLE, 10000);
        return v;
    }

    private static int number(View root, int id) {
        // A text that is not a plain integer throws NumberFormatException and fails the test.
        return Integer.parseInt(((TextView) root.findViewById(id)).getText().toString());
    }

    private int coins() {
        // Coins are kept under "pref_coins" in the default preferences, read as 0 while unset.
        return PreferenceManager.getDefaultSharedPreferences(app).getInt("pref_coins", 0);
    }

    private void setCoins(int coins) {
        // commit stores the value synchronously, before the activity built next reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pref_coins", coins).commit();
    }

    /**
     * Swipes across the full width at height y: a down at the left edge, one move to the right
     * edge and an up, 10 ms apart, which clears a band one stroke wide.
     */
    private static void scratch(View view, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, view.getWidth(), y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, view.getWidth(), y, 0));
    }

    @Test
    public void roundFromTheWorldsScreenScoresTheRightAnswerAndNextPlaysOn() {
        loadedGame(app);
        MenuActivity menu = start(MenuActivity.class, null);
        menu.startGame();
        // The worlds screen is built after startGame returns, so the test waits for the first
        // world's view to exist.
        waitFor(() -> menu.findViewById(R.id.lySubWorld1) != null, 20000);
        menu.findViewById(R.id.lySubWorld1).performClick();
        dialog(menu, "infoLevelDialog").findViewById(R.id.btnPlayLevel).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        GameActivity game = start(GameActivity.class, intent);
        waitReady(game);

        Set<String> names = new HashSet<String>();
        for (int id : ANSWERS) {
            names.add(((Button) game.findViewById(id)).getText().toString());
        }
        // Six distinct texts show the right answer sits among five different wrong ones.
        assertEquals(6, names.size());
        assertTrue(names.contains(rightName()));
        assertEquals(View.VISIBLE, game.findViewById(R.id.imgImage).getVisibility());

        // Only the first cover is scratched: the next sublevel's scratch score counts from its own.
        WScratchView cover = (WScratchView) game.findViewById(R.id.scratch_view_element);
        scratch(cover, cover.getHeight() / 2f);
        // Truncated to an int, the form in which the scratched share is compared with the scratch
        // score below.
        int scratched = (int) (cover.getScratchedRatio() * 100);
        assertTrue(scratched > 0);
        int points = 0;
        for (int subLevel = 0; subLevel < 2; subLevel++) {
            answer(game, true).performClick();
            View result = completed(game);
            int time = number(result, R.id.txtTimeScore);
            int scratch = number(result, R.id.txtScratchScore);
            assertTrue(time > 0);
            // The scratch score is the level's initial allowance minus the percent scratched: e.g.
            // with an allowance of 40 and 12 scratched, the first sublevel scores 28 and the
            // second, whose cover is untouched, the full 40.
            assertEquals(Arrays.INITIAL_SCRATCH_PERCENTAGE[0] - (subLevel == 0 ? scratched : 0), scratch);
            points += time + scratch;
            assertEquals(points, number(result, R.id.txtPointsLevelMain));
            // Row order is is_block, score, stars, completed, failed: the level stays unlocked
            // with the summed points, no stars yet and completed at 1, then 2.
            assertArrayEquals(new int[] {0, points, 0, subLevel + 1, 0}, levelRow(app, "LEVEL_0_0"));
            result.findViewById(R.id.btnNextLevel).performClick();
            int next = subLevel + 1;
            // The selection moving on is taken as the sign that Next has been handled.
            waitFor(() -> Utils.SUBLEVEL_SELECTED == next, 2000);
            waitReady(game);
        }

        // A wrong answer shows the result without a total and adds one failure, leaving points and
        // completed as they were.
        answer(game, false).performClick();
        View result = completed(game);
        assertEquals(View.GONE, result.findViewById(R.id.lyTotalScore).getVisibility());
        assertEquals(points, number(result, R.id.txtPointsLevelMain));
        assertArrayEquals(new int[] {0, points, 0, 2, 1}, levelRow(app, "LEVEL_0_0"));
    }

    @Test
    public void aResultKeptThroughRotationIsCountedOnceAndNextPlaysOn() {
        ActivityController<GameActivity> controller = playing(0, 0, 0);
        String name = rightName();
        answer(controller.get(), true).performClick();
        int points = number(completed(controller.get()), R.id.txtPointsLevelMain);

        // recreate destroys and rebuilds the activity as a rotation does; the result dialog must
        // come back with the same guessed name and points.
        controller.recreate();
        GameActivity game = controller.get();
        View result = completed(game);
        assertEquals(name, ((TextView) result.findViewById(R.id.txtGuess)).getText().toString());
        assertEquals(points, number(result, R.id.txtPointsLevelMain));
        // The selection has not moved on and completed is still 1, so rebuilding did not count the
        // answer a second time.
        assertEquals(0, Utils.SUBLEVEL_SELECTED);
        assertArrayEquals(new int[] {0, points, 0, 1, 0}, levelRow(app, "LEVEL_0_0"));
        // No round runs under the result: its answers would have come in by now.
        letPass(1500);
        assertEquals(View.INVISIBLE, game.findViewById(R.id.btnResolve6).getVisibility());

        result.findViewById(R.id.btnNextLevel).performClick();
        waitFor(() -> Utils.SUBLEVEL_SELECTED == 1, 2000);
        waitReady(game);
        // Moving on after the rotation stores nothing more for the answered sublevel.
        assertArrayEquals(new int[] {0, points, 0, 1, 0}, levelRow(app, "LEVEL_0_0"));
    }

    @Test
    public void leavingMidRoundStopsTheClockUntilThePlayerComesBack() {
        ActivityController<GameActivity> controller = playing(0, 0, 0);
        GameActivity game = controller.get();
        TextView seconds = (TextView) game.findViewById(R.id.txtSecondsLeft);
        // The seconds are read only after stop, once the clock must have halted.
        controller.pause().stop();
        String left = seconds.getText().toString();
        letPass(2500);
        controller.restart().start().resume();
        waitFor(() -> !seconds.getText().toString().equals(left), 2500);
        // After coming back, the first change is a single second down, so none of the 2.5 s away
        // was counted.
        assertEquals(Integer.parseInt(left) - 1, Integer.parseInt(seconds.getText().toString()));
    }

    @Test
    public void eachScratchSoundReleasesTheFinishedPlayerBeforeTheNext() throws Exception {
        // Every media source reports a 1 ms duration with no preparation delay, so each scratch
        // sound completes within letPass(50).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1, 0));
        GameActivity game = play(0, 0, 0);
        // mediaPlayer is private and read by reflection to see which player is current after each
        // scratch.
        java.lang.reflect.Field player = GameActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        MediaPlayer[] players = new MediaPlayer[3];
        players[0] = (MediaPlayer) player.get(game);
        WScratchView cover = (WScratchView) game.findViewById(R.id.scratch_view_element);
        for (int i = 1; i < players.length; i++) {
            scratch(cover, cover.getHeight() * i / 4f);
            letPass(50);
            players[i] = (MediaPlayer) player.get(game);
        }
        // Each scratch brings a new player, and the earlier ones end in END, the state a released
        // player is in.
        assertTrue(players[1] != players[2]);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players[0]).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players[1]).getState());
    }

    @Test
    public void starsFollowTheCompletedCount() {
        GameActivity game = play(0, 0, 0);
        LevelEntity level = loadedGame(app).worldEntityList[0].levelEntityList[0];
        // Pairs of the completed count set before an answer and the stars expected after it; each
        // right answer adds one, so 9 becomes 10 for 1 star, 18 becomes 19 for 2 and 25 becomes 26
        // for 3, pinning every boundary from both sides.
        int[][] beforeAndStars = {{9, 0}, {10, 1}, {18, 1}, {19, 2}, {25, 2}, {26, 3}};
        for (int[] pair : beforeAndStars) {
            // The test relies on the loaded tree being the one the activity updates, so changing
            // it here changes the count the next answer builds on.
            level.logosCompleted = pair[0];
            answer(game, true).performClick();
            completed(game).findViewById(R.id.btnNextLevel).performClick();
            assertEquals(pair[1], levelRow(app, "LEVEL_0_0")[2]);
            waitReady(game);
        }
    }

    @Test
    public void lastSubLevelCongratulatesUnlocksTheNextLevelAndCloses() {
        GameActivity game = play(0, 0, 29);
        // The next level starts locked (is_block 1); the right answer on sublevel 29 must unlock
        // it both in the database and in the loaded tree.
        assertEquals(1, levelRow(app, "LEVEL_0_1")[0]);
        answer(game, true).performClick();
        View result = completed(game);
        assertEquals(game.getString(R.string.finish), ((Button) result.findViewById(R.id.btnNextLevel)).getText());
        assertTrue(((TextView) dialog(game, "dialog_fragment").findViewById(R.id.txtMain)).getText().toString()
                .startsWith(game.getString(R.string.congratulations)));
        assertEquals(0, levelRow(app, "LEVEL_0_1")[0]);
        assertFalse(loadedGame(app).worldEntityList[0].levelEntityList[1].isBlock());

        // On the last sublevel, Next carries the Finish label and closes the game screen instead
        // of starting another round.
        result.findViewById(R.id.btnNextLevel).performClick();
        waitFor(game::isFinishing, 2000);
    }

    @Test
    public void timeOverEndsTheLevelAsFailedWithNoPoints() {
        // Nothing is answered; the test only waits, up to 15 s, for the clock to end the round by
        // itself.
        GameActivity game = play(4, 0, 0);
        View result = dialog(game, "levelCompletedDialog", 15000);
        waitFor(() -> result.findViewById(R.id.btnNextLevel).getVisibility() == View.VISIBLE, 15000);
        assertTrue(result.getParent() != null);
        assertEquals(View.GONE, result.findViewById(R.id.lyTotalScore).getVisibility());
        // Running out of time records one failure with no score and no completed answer, and the
        // level stays unlocked.
        assertArrayEquals(new int[] {0, 0, 0, 0, 1}, levelRow(app, "LEVEL_4_0"));
        assertEquals("0", ((TextView) game.findViewById(R.id.txtSecondsLeft)).getText().toString());
    }

    @Test
    public void scratchingClearsTheCoverUpToTheAllowanceAndTheBrushBuysMore() {
        // Twenty coins cover every power-up this test buys.
        setCoins(20);
        GameActivity game = play(0, 0, 0);
        WScratchView cover = (WScratchView) game.findViewById(R.id.scratch_view_element);
        ProgressBar allowance = (ProgressBar) game.findViewById(R.id.prgBarScratch);
        assertEquals(0f, cover.getScratchedRatio(), 0f);
        // The allowance bar starts at 40 for this level and shrinks by each whole percent
        // scratched.
        assertEquals(40, allowance.getProgress());

        scratch(cover, cover.getHeight() / 2f);
        float first = cover.getScratchedRatio() * 100;
        assertTrue(first > 5 && first < 25);
        // The bar loses the truncated percent: e.g. 12.7 percent scratched leaves 40 - 12 = 28.
        assertEquals(40 - (int) first, allowance.getProgress());
        assertTrue(cover.isScratchable());

        float y = 10;
        // Swipes move down an eighth of the height each time until the cover locks; the height
        // bound ends the loop should it never lock.
        while (cover.isScratchable() && y < cover.getHeight()) {
            scratch(cover, y);
            y += cover.getHeight() / 8f;
        }
        float locked = cover.getScratchedRatio();
        assertTrue(locked * 100 > 40);
        assertFalse(cover.isScratchable());
        // Once the allowance is used up the cover locks and the brush button gets an animation.
        assertNotNull(game.findViewById(R.id.btnBrush).getAnimation());
        scratch(cover, cover.getHeight() - 5);
        assertEquals(locked, cover.getScratchedRatio(), 0f);

        // The brush costs one coin, updates the shown count and makes the cover scratchable again.
        game.findViewById(R.id.btnBrush).performClick();
        assertEquals(19, coins());
        assertEquals("19", ((TextView) game.findViewById(R.id.txtCoins)).getText().toString());
        assertTrue(cover.isScratchable());
        scratch(cover, cover.getHeight() - 5);
        assertTrue(cover.getScratchedRatio() > locked);
    }

    @Test
    public void freezeStopsTheClockForFiveSecondsThenItGoesOn() {
        setCoins(20);
        GameActivity game = play(0, 0, 0);
        TextView seconds = (TextView) game.findViewById(R.id.txtSecondsLeft);
        // Freezing the clock costs two coins and shows the frost image.
        game.findViewById(R.id.btnClock).performClick();
        assertEquals(18, coins());
        assertEquals(View.VISIBLE, game.findViewById(R.id.imgFrosty).getVisibility());
        letPass(100);
        String frozen = seconds.getText().toString();
        // Three seconds after the freeze the seconds have not moved; once the frost goes the clock
        // steps one second down from where it froze.
        letPass(2900);
        assertEquals(frozen, seconds.getText().toString());
        waitFor(() -> game.findViewById(R.id.imgFrosty).getVisibility() == View.GONE, 4000);
        waitFor(() -> Integer.parseInt(seconds.getText().toString()) < Integer.parseInt(frozen), 2500);
        assertEquals(Integer.parseInt(frozen) - 1, Integer.parseInt(seconds.getText().toString()));
    }

    @Test
    public void removeThreeHidesThreeWrongAnswersOnceALevel() {
        setCoins(20);
        GameActivity game = play(0, 0, 0);
        // Removing three answers hides three wrong ones, never the right one, and costs three
        // coins.
        game.findViewById(R.id.btn3answers).performClick();
        int hidden = 0;
        for (int id : ANSWERS) {
            hidden += game.findViewById(id).getVisibility() == View.INVISIBLE ? 1 : 0;
        }
        assertEquals(3, hidden);
        assertEquals(View.VISIBLE, answer(game, true).getVisibility());
        assertEquals(17, coins());
        // The power-up is disabled after one use, so a second click spends nothing.
        assertFalse(game.findViewById(R.id.btn3answers).isEnabled());
        game.findViewById(R.id.btn3answers).performClick();
        assertEquals(17, coins());
    }

    @Test
    public void tooFewCoinsOfferTheShopOrResumeTheClock() {
        setCoins(0);
        GameActivity game = play(0, 0, 0);
        TextView seconds = (TextView) game.findViewById(R.id.txtSecondsLeft);
        // With no coins, a power-up opens an offer dialog and the clock stands still while it
        // shows.
        game.findViewById(R.id.btnBrush).performClick();
        View offer = dialog(game, "dialog_fragment");
        String stopped = seconds.getText().toString();
        letPass(1500);
        assertEquals(stopped, seconds.getText().toString());
        // Cancel closes the offer and the clock runs again.
        offer.findViewById(R.id.btn2Cancel).performClick();
        waitFor(() -> !seconds.getText().toString().equals(stopped), 2500);

        game.findViewById(R.id.btnClock).performClick();
        // Ok opens the shop and closes the game, and no coins are taken.
        dialog(game, "dialog_fragment").findViewById(R.id.btn2Ok).performClick();
        assertEquals(ShopActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
        assertEquals(0, coins());
    }

    @Test
    public void backOpensTheGameMenuWhichStoresTheSoundAndResumesOrLeaves() throws Exception {
        GameActivity game = play(0, 0, 0);
        TextView seconds = (TextView) game.findViewById(R.id.txtSecondsLeft);
        // Back opens the game menu and pauses the clock while it is shown.
        game.onBackPressed();
        View menu = dialog(game, "gameMenuDialog");
        String paused = seconds.getText().toString();
        letPass(1500);
        assertEquals(paused, seconds.getText().toString());
        // The panel keeps its layout's 300dp, though the dialog inflates it with no parent.
        assertEquals(Math.round(300 * game.getResources().getDisplayMetrics().density),
                menu.findViewById(R.id.lyDialogCoins).getWidth());

        // The sound button stores the setting at once; quitting the menu copies it into the
        // running game's isSoundOn field and lets the clock run again.
        menu.findViewById(R.id.btnSound).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_sound_on", true));
        menu.findViewById(R.id.imgQuit).performClick();
        java.lang.reflect.Field soundOn = GameActivity.class.getDeclaredField("isSoundOn");
        soundOn.setAccessible(true);
        assertFalse(soundOn.getBoolean(game));
        waitFor(() -> !seconds.getText().toString().equals(paused), 2500);

        game.onBackPressed();
        // The menu button leaves the game screen.
        dialog(game, "gameMenuDialog").findViewById(R.id.btnMenu).performClick();
        assertTrue(game.isFinishing());
    }
}
