/*
 * Robolectric checks of the main menu and its worlds screen, all sharing the default preferences,
 * the loaded game tree and the static Utils.WORLD_SELECTED and Utils.LEVEL_SELECTED.
 * worldsController() loads the game and marks how-to-play as seen, so that New Game opens the
 * worlds pager directly. page() scrolls that pager to one world and finds its page view. save()
 * writes a level's figures to both the in-memory entity and the database, so the menu and the
 * stored rows agree. The tests cover the starting coins, back navigation, the rate prompt's
 * timing, the how-to-play flow, the figures and locks drawn per world, the star thresholds, buying
 * a world with coins, and the level info and reset dialogs.
 */
package general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivik.scratch.fourpics.oneword.quiz.us.R;

import db.UtilsDB;
import dialog.RateDialog;
import fragments.MenuFragment;

import model.GameEntity;
import model.LevelEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTestSupport {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Casts the found view to TextView, so the id must belong to a TextView or one of its
     * subclasses.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads, through Robolectric's shadow, the resource id the image's drawable was created from,
     * so it can be compared with R.drawable constants.
     */
    private static int drawableOf(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The worlds screen as the menu opens it once how-to-play was seen. */
    private MenuActivity worlds() {
        return worldsController().get();
    }

    /**
     * The game must be loaded and the how-to-play flag committed before onClickNewGame. Otherwise
     * the menu starts HowToPlayActivity instead of showing the pager, as the how-to-play test
     * shows. The wait also needs the first level tile, so at least one page is laid out before it
     * returns.
     */
    private ActivityController<MenuActivity> worldsController() {
        loadedGame(app);
        prefs.edit().putBoolean("pref_how_to_play_shown1", true).commit();
        ActivityController<MenuActivity> controller = controller(MenuActivity.class, null);
        MenuActivity menu = controller.get();
        menu.onClickNewGame(null);
        waitFor(() -> menu.findViewById(R.id.pager) != null && menu.findViewById(R.id.lySubWorld1) != null, 10000);
        return controller;
    }

    /** The page of world n (1-based) in the pager. */
    private static View page(MenuActivity menu, int world) {
        ViewPager pager = (ViewPager) menu.findViewById(R.id.pager);
        // Passing false skips the scroll animation, so the item changes at once.
        pager.setCurrentItem(world - 1, false);
        waitFor(() -> true, 0);
        // A ViewPager holds only the pages near the current item, and not in item order. Each
        // child is therefore matched by its world title ending in " n"; world 3 matches a title
        // ending in " 3".
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (text(child, R.id.txtWorld).endsWith(" " + world)) {
                return child;
            }
        }
        // Reached when none of the laid-out children carries that world's title.
        throw new AssertionError("no page for world " + world);
    }

    /**
     * The entity fields are set first, so updateLevel persists the new figures along with the rest
     * of the level.
     */
    private void save(LevelEntity level, int stars, int score, int completed, int failed) {
        level.stars = stars;
        level.score = score;
        level.logosCompleted = completed;
        level.logosFailed = failed;
        UtilsDB.updateLevel(app, level);
    }

    /**
     * The first menu start shows 20 coins. Forcing the balance to 0 and starting again shows 0, so
     * the 20 coins are not granted again. From the pager, the first back press returns to the menu
     * fragment without finishing. The second press finishes the activity.
     */
    @Test
    public void menuGivesTwentyCoinsOnceAndBackLeavesOnlyFromTheMenu() {
        MenuActivity menu = start(MenuActivity.class, null);
        assertEquals("20", text(menu.findViewById(R.id.content_frame), R.id.txtCoins));
        prefs.edit().putInt("pref_coins", 0).commit();
        MenuActivity again = start(MenuActivity.class, null);
        assertEquals("0", text(again.findViewById(R.id.content_frame), R.id.txtCoins));

        prefs.edit().putBoolean("pref_how_to_play_shown1", true).commit();
        loadedGame(app);
        again.onClickNewGame(null);
        waitFor(() -> again.findViewById(R.id.pager) != null, 5000);
        again.onBackPressed();
        waitFor(() -> again.getSupportFragmentManager().findFragmentByTag(MenuActivity.MENU_FRAGMENT).isVisible(), 5000);
        assertFalse(again.isFinishing());
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void rateIsAskedOnTheThirdLaunchOnceTwoDaysHavePassed() {
        assertFalse(RateDialog.launchRater(app));
        assertFalse(RateDialog.launchRater(app));
        assertFalse(RateDialog.launchRater(app));
        prefs.edit().putLong("fecha_primer_lanzamiento", System.currentTimeMillis() - 2 * 86400000L).commit();
        assertTrue(RateDialog.launchRater(app));

        // After clearing, one direct call and two menu starts make three launches, and the third
        // start shows the rate dialog.
        prefs.edit().clear().commit();
        assertFalse(RateDialog.launchRater(app));
        prefs.edit().putLong("fecha_primer_lanzamiento", System.currentTimeMillis() - 2 * 86400000L).commit();
        start(MenuActivity.class, null);
        MenuActivity third = start(MenuActivity.class, null);
        assertNotNull(dialog(third, "rate_dialog_fragment"));
    }

    @Test
    public void firstNewGameShowsHowToPlayThenTheWorldsAndLaterGoesStraightThere() {
        loadedGame(app);
        ActivityController<MenuActivity> controller = controller(MenuActivity.class, null);
        MenuActivity menu = controller.get();
        menu.onClickNewGame(null);
        Intent howTo = shadowOf(menu).getNextStartedActivity();
        assertEquals(HowToPlayActivity.class.getName(), howTo.getComponent().getClassName());
        // Pausing, saving state and stopping puts the menu in the background, as when the tutorial
        // covers it.
        controller.pause().saveInstanceState(new Bundle()).stop();

        HowToPlayActivity tutorial = start(HowToPlayActivity.class, howTo);
        // The first click moves to the second tutorial page, which lists costs of 1, 2 and 3
        // coins. The second click finishes the tutorial and records that it was shown.
        tutorial.findViewById(R.id.btnInstructions).performClick();
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.ly_tutorial_ref2).getVisibility());
        assertTrue(text(tutorial.getWindow().getDecorView(), R.id.txtScratchAgain).endsWith("(1 coin)"));
        assertTrue(text(tutorial.getWindow().getDecorView(), R.id.txtFreezerTime).endsWith("(2 coins)"));
        assertTrue(text(tutorial.getWindow().getDecorView(), R.id.txtRemove3).endsWith("(3 coins)"));
        tutorial.findViewById(R.id.btnInstructions).performClick();
        assertTrue(tutorial.isFinishing());
        assertTrue(prefs.getBoolean("pref_how_to_play_shown1", false));

        controller.restart();
        // The result is delivered between restart and resume, the order the platform uses for
        // onActivityResult.
        shadowOf(menu).receiveResult(howTo, Activity.RESULT_OK, shadowOf(tutorial).getResultIntent());
        controller.resume();
        waitFor(() -> menu.findViewById(R.id.pager) != null, 5000);

        menu.onBackPressed();
        waitFor(() -> menu.findViewById(R.id.pager) == null, 5000);
        menu.onClickNewGame(null);
        // getNextStartedActivity pops the queue of started intents, so null means this New Game
        // started no activity.
        assertNull(shadowOf(menu).getNextStartedActivity());
        waitFor(() -> menu.findViewById(R.id.pager) != null, 5000);
    }

    @Test
    public void worldsShowTheStoredFiguresDotsStarsAndLocks() {
        GameEntity game = loadedGame(app);
        // Level 1 gets 2 stars, score 120, 21 completed and 3 failed. Level 2 gets 1 star, score
        // 30, 11 completed and 0 failed.
        save(game.worldEntityList[0].levelEntityList[0], 2, 120, 21, 3);
        save(game.worldEntityList[0].levelEntityList[1], 1, 30, 11, 0);
        game.worldEntityList[0].levelEntityList[1].setBlock(false);
        // Written again so the unblocked flag set just above is stored too.
        UtilsDB.updateLevel(app, game.worldEntityList[0].levelEntityList[1]);
        MenuActivity menu = worlds();

        // Five worlds of 6 levels with 3 stars each give the 90 in "3/90 " (2 + 1 stars earned).
        // The trailing space is part of the expected text.
        assertEquals(5, ((ViewPager) menu.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("3/90 ", text(menu.findViewById(R.id.lyStars), R.id.txtStars));
        View world1 = page(menu, 1);
        // The world totals are sums over its levels: score 120 + 30 = 150, completed 21 + 11 = 32,
        // failed 3 + 0 = 3.
        assertEquals("150", text(world1, R.id.txtWorldScore));
        assertEquals("32", text(world1, R.id.txtLogosCompletedWorld));
        assertEquals("3", text(world1, R.id.txtLogosFailedWorld));
        // Per-level star images are named imgStar<level>_<star>, so level 1 shows two lit stars
        // and level 2 shows one. Level 2 is unblocked and level 3 still shows its lock.
        assertEquals(R.drawable.ic_rating, drawableOf(world1, R.id.imgStar1_2));
        assertEquals(R.drawable.ic_rating_off, drawableOf(world1, R.id.imgStar1_3));
        assertEquals(R.drawable.ic_rating, drawableOf(world1, R.id.imgStar2_1));
        assertEquals(R.drawable.ic_rating_off, drawableOf(world1, R.id.imgStar2_2));
        assertEquals(View.GONE, world1.findViewById(R.id.imgBlock2).getVisibility());
        assertEquals(View.VISIBLE, world1.findViewById(R.id.imgBlock3).getVisibility());
        assertEquals(View.GONE, world1.findViewById(R.id.ly_world_block).getVisibility());

        View world3 = page(menu, 3);
        // Showing page 3 sets WORLD_SELECTED to the 0-based index 2 and lights dot 2. World 3
        // stays locked and needs 24 stars, which matches the thresholds test.
        assertEquals(2, Utils.WORLD_SELECTED);
        assertEquals(R.drawable.ic_dot_select, drawableOf(menu.getWindow().getDecorView(), R.id.imgDot2));
        assertEquals(R.drawable.ic_dot_no_select, drawableOf(menu.getWindow().getDecorView(), R.id.imgDot0));
        assertEquals(View.VISIBLE, world3.findViewById(R.id.ly_world_block).getVisibility());
        assertEquals("24", text(world3, R.id.txtStarsNeeded));
    }

    @Test
    public void recreatedWorldPagesKeepTheirWorld() {
        GameEntity game = loadedGame(app);
        save(game.worldEntityList[1].levelEntityList[0], 0, 40, 0, 0);
        ActivityController<MenuActivity> controller = worldsController();
        // After recreation, world 2's page must still show world 2's score of 40 rather than
        // another world's figures.
        controller.recreate();
        MenuActivity menu = controller.get();
        waitFor(() -> menu.findViewById(R.id.lySubWorld1) != null, 10000);
        assertEquals("40", text(page(menu, 2), R.id.txtWorldScore));
    }

    @Test
    public void starsUnlockWorldsAtTwelveTwentyFourThirtySixAndFortyEight() {
        GameEntity game = loadedGame(app);
        // Pairs of {total stars, expected open worlds}. Each threshold of 12, 24, 36 and 48 stars
        // opens one more world, and one star below a threshold opens none.
        int[][] totalAndOpenWorlds = {{11, 1}, {12, 2}, {23, 2}, {24, 3}, {36, 4}, {47, 4}, {48, 5}};
        MenuActivity menu = worlds();
        for (int[] pair : totalAndOpenWorlds) {
            for (int w = 0; w < 5; w++) {
                // Before each case, every world but the first is locked and all stars are cleared,
                // so cases do not carry over.
                game.worldEntityList[w].isBlock = w == 0 ? 0 : 1;
                for (LevelEntity level : game.worldEntityList[w].levelEntityList) {
                    level.stars = 0;
                }
            }
            for (int s = 0; s < pair[0]; s++) {
                // 18 stars fill a world (6 levels × 3), and s / 3 % 6 picks the level. For 24
                // stars, s = 0..17 give world 1's six levels 3 stars each, and s = 18..23 give
                // world 2's first two levels 3 stars each. Stars therefore count across all
                // worlds.
                game.worldEntityList[s / 18].levelEntityList[(s / 3) % 6].stars++;
            }
            // Changes are made only to the in-memory entity. The menu is created once and
            // recomputes the locks from that entity on each reload.
            menu.reloadWorlds();
            waitFor(() -> menu.findViewById(R.id.pager) != null, 5000);
            int open = 0;
            for (int w = 0; w < 5; w++) {
                open += game.worldEntityList[w].isBlock() ? 0 : 1;
            }
            assertEquals("stars " + pair[0], pair[1], open);
        }
    }

    @Test
    public void aBlockedWorldUnlocksForHundredCoinsOrOffersTheShop() {
        prefs.edit().putInt("pref_coins", 150).commit();
        MenuActivity menu = worlds();
        // Set again once the menu is up, so the balance is exactly 150 whatever the menu's start
        // did to it.
        prefs.edit().putInt("pref_coins", 150).commit();
        page(menu, 2).findViewById(R.id.btnUnlock).performClick();
        View unlock = dialog(menu, "unlockLevelDialog");
        assertEquals(View.GONE, unlock.findViewById(R.id.btnGetMoreCoinsUnlock).getVisibility());
        // With 150 coins, the unlock costs 100 and leaves 50. The "more coins" button is hidden,
        // and world 2 (index 1) becomes unblocked.
        unlock.findViewById(R.id.btnUnlockDialog).performClick();
        assertEquals(50, prefs.getInt("pref_coins", 0));
        assertFalse(loadedGame(app).worldEntityList[1].isBlock());
        unlock.findViewById(R.id.btnGetMoreCoinsUnlock).performClick();
        waitFor(() -> menu.getSupportFragmentManager().findFragmentByTag("unlockLevelDialog") == null, 5000);
        assertEquals(View.GONE, page(menu, 2).findViewById(R.id.ly_world_block).getVisibility());
        assertEquals("50", text(menu.findViewById(R.id.content_frame), R.id.txtCoins));

        // With 50 coins, world 3 cannot be bought. Only the shop button shows, it starts
        // ShopActivity, and the world stays blocked.
        page(menu, 3).findViewById(R.id.btnUnlock).performClick();
        View poor = dialog(menu, "unlockLevelDialog");
        assertEquals(View.GONE, poor.findViewById(R.id.btnUnlockDialog).getVisibility());
        poor.findViewById(R.id.btnGetMoreCoinsUnlock).performClick();
        assertEquals(ShopActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loadedGame(app).worldEntityList[2].isBlock());
    }

    @Test
    public void levelInfoShowsTheLevelAndResetZeroesItAfterAsking() {
        GameEntity game = loadedGame(app);
        save(game.worldEntityList[0].levelEntityList[0], 1, 77, 12, 3);
        MenuActivity menu = worlds();
        page(menu, 1).findViewById(R.id.lySubWorld1).performClick();
        View info = dialog(menu, "infoLevelDialog");
        // 12 completed + 3 failed = 15 of the level's 30 sublevels.
        assertEquals("15/30", text(info, R.id.txtSubLevelsCompleted));
        assertEquals("1", text(info, R.id.txtWorldNumber));
        assertEquals("1", text(info, R.id.txtLevelNumber));
        assertEquals("77", text(info, R.id.txtScoreInfoLevel));
        assertEquals("12", text(info, R.id.txtLogosCompleted));
        assertEquals("3", text(info, R.id.txtLogosFailed));
        assertEquals(R.drawable.ic_rating, drawableOf(info, R.id.imgStarInfoLeve1));
        assertEquals(R.drawable.ic_rating_off, drawableOf(info, R.id.imgStarInfoLeve2));
        assertEquals(View.VISIBLE, info.findViewById(R.id.btnPlayLevel).getVisibility());

        info.findViewById(R.id.btnReset).performClick();
        View ask = dialog(menu, "dialog_fragment");
        assertEquals(app.getString(R.string.reset_level), text(ask, R.id.txtMain));
        // Before the confirmation is answered, the stored score is still 77.
        assertEquals(77, levelRow(app, "LEVEL_0_0")[1]);
        ask.findViewById(R.id.btn2Ok).performClick();
        waitFor(() -> menu.getSupportFragmentManager().findFragmentByTag("infoLevelDialog") == null, 5000);
        int[] row = levelRow(app, "LEVEL_0_0");
        // After OK, the four stored figures sum to zero, the info dialog closes and the world's
        // score goes back to "0".
        assertEquals(0, row[1] + row[2] + row[3] + row[4]);
        waitFor(() -> menu.findViewById(R.id.txtWorldScore) != null
                && "0".equals(text(page(menu, 1), R.id.txtWorldScore)), 5000);
    }

    @Test
    public void levelInfoLocksABlockedLevelAndHidesPlayOnceAllAreFilled() {
        GameEntity game = loadedGame(app);
        // 28 completed + 2 failed fill all 30 sublevels, so Play is hidden while Reset stays
        // available.
        save(game.worldEntityList[0].levelEntityList[0], 3, 900, 28, 2);
        MenuActivity menu = worlds();
        page(menu, 1).findViewById(R.id.lySubWorld1).performClick();
        View full = dialog(menu, "infoLevelDialog");
        assertEquals(View.GONE, full.findViewById(R.id.btnPlayLevel).getVisibility());
        assertEquals(View.VISIBLE, full.findViewById(R.id.btnReset).getVisibility());
        full.findViewById(R.id.imgQuit).performClick();
        waitFor(() -> menu.getSupportFragmentManager().findFragmentByTag("infoLevelDialog") == null, 5000);

        // The second tile is level 2, which is still blocked: LEVEL_SELECTED is 1 and the lock
        // layer shows. The buttons are INVISIBLE rather than GONE, so they still take up space in
        // the layout.
        page(menu, 1).findViewById(R.id.lySubWorld2).performClick();
        View locked = dialog(menu, "infoLevelDialog");
        assertEquals(1, Utils.LEVEL_SELECTED);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.ly_level_block).getVisibility());
        assertEquals(View.INVISIBLE, locked.findViewById(R.id.ly_buttons_info_level).getVisibility());
    }
}
