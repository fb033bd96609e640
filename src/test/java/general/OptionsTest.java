/*
 * Robolectric checks of the menu's option screens, all sharing the default preferences.
 * adsRequested() reads whether the menu set up its banner and interstitial ads, and menu() starts
 * a fresh menu. The tests cover buying ad removal with coins, the rate-and-share screen with the
 * rate dialog's three answers, the reduced rate dialog opened from the menu, and the sound switch
 * in the settings.
 */
package general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivik.scratch.fourpics.oneword.quiz.us.R;
import com.google.android.gms.ads.AdView;

import dialog.RateDialog;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest extends AppTestSupport {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Returns true when the banner container holds exactly one AdView. It also asserts that the
     * private interstitial field is set exactly when the banner is, so both kinds of ad are on or
     * off together.
     */
    private static boolean adsRequested(MenuActivity menu) throws Exception {
        Field interstitial = MenuActivity.class.getDeclaredField("mInterstitial");
        interstitial.setAccessible(true);
        ViewGroup banner = (ViewGroup) menu.findViewById(R.id.anuncio);
        boolean hasBanner = banner.getChildCount() == 1 && banner.getChildAt(0) instanceof AdView;
        assertEquals(hasBanner, interstitial.get(menu) != null);
        return hasBanner;
    }

    private MenuActivity menu() {
        MenuActivity menu = start(MenuActivity.class, null);
        waitFor(() -> true, 0);
        return menu;
    }

    @Test
    public void removeAdsTakesHundredCoinsAndStopsTheAdsOrOffersTheShop() throws Exception {
        // 130 coins minus the 100-coin price leaves 30.
        prefs.edit().putInt("pref_coins", 130).commit();
        MenuActivity menu = menu();
        assertTrue(adsRequested(menu));
        menu.findViewById(R.id.lyMenuRemoveAds_).performClick();
        View offer = dialog(menu, "removeAdsDialog_fragment");
        offer.findViewById(R.id.btnGetItBrush).performClick();
        assertEquals(30, prefs.getInt("pref_coins", 0));
        assertTrue(prefs.getBoolean("pref_remove_ads", false));
        // Once bought, the dialog text changes to ads_4. The same button then restarts
        // MenuActivity and finishes this one, and the new menu requests no ads.
        assertEquals(app.getString(R.string.ads_4), ((TextView) offer.findViewById(R.id.txtDoubleBrushModifiable)).getText());
        offer.findViewById(R.id.btnGetItBrush).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
        assertFalse(adsRequested(menu()));

        // With the purchase undone but only 30 coins left, the buy button is hidden and the "more
        // coins" button opens the shop without charging anything.
        prefs.edit().putBoolean("pref_remove_ads", false).commit();
        MenuActivity poor = menu();
        poor.findViewById(R.id.lyMenuRemoveAds_).performClick();
        View shop = dialog(poor, "removeAdsDialog_fragment");
        assertEquals(View.GONE, shop.findViewById(R.id.btnGetItBrush).getVisibility());
        shop.findViewById(R.id.btnGetMoreCoinsBrush).performClick();
        assertEquals(ShopActivity.class.getName(), shadowOf(poor).getNextStartedActivity().getComponent().getClassName());
        assertEquals(30, prefs.getInt("pref_coins", 0));
    }

    /** Opens the rate dialog from the rate-and-share screen. */
    private View rateDialog(MenuActivity menu) {
        menu.findViewById(R.id.ly_rating).performClick();
        return dialog(menu, "rate_dialog_fragment");
    }

    /**
     * Sets the launch counter to 5 and the first launch 3 days back (3 × 86,400,000 ms). Both are
     * past the 3-launch, 2-day point seen in MenuTest.
     */
    private void dueForRating() {
        prefs.edit().putLong("contador_lanzamientos", 5)
                .putLong("fecha_primer_lanzamiento", System.currentTimeMillis() - 3 * 86400000L).commit();
    }

    @Test
    public void rateAndShareOpenTheStoreAndTheShareText() {
        MenuActivity menu = menu();
        menu.findViewById(R.id.lyMenuRateShare).performClick();
        waitFor(() -> menu.findViewById(R.id.ly_rating) != null, 2000);

        View rate = rateDialog(menu);
        // Rate It opens the store URL for this package. Afterwards launchRater stays false even
        // when rating is due.
        rate.findViewById(R.id.btnRateIt).performClick();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(app.getString(R.string.market_google_url) + app.getPackageName(), store.getDataString());
        dueForRating();
        assertFalse(RateDialog.launchRater(app));

        prefs.edit().clear().commit();
        dueForRating();
        waitFor(() -> menu.getSupportFragmentManager().findFragmentByTag("rate_dialog_fragment") == null, 2000);
        // Later keeps launchRater false until the fecha_lanzamiento_mostrar_manana time has
        // passed. Setting it 1 ms in the past makes it true again.
        rateDialog(menu).findViewById(R.id.btnRateLater).performClick();
        assertFalse(RateDialog.launchRater(app));
        prefs.edit().putLong("fecha_lanzamiento_mostrar_manana", System.currentTimeMillis() - 1).commit();
        assertTrue(RateDialog.launchRater(app));

        waitFor(() -> menu.getSupportFragmentManager().findFragmentByTag("rate_dialog_fragment") == null, 2000);
        // No keeps launchRater false and starts no activity.
        rateDialog(menu).findViewById(R.id.btnRateNo).performClick();
        assertFalse(RateDialog.launchRater(app));
        assertNull(shadowOf(menu).getNextStartedActivity());

        // Share starts a chooser that wraps an ACTION_SEND intent. Its text is the app name, a
        // blank line, the share text, a blank line, the web URL with the package name, and a
        // closing newline.
        menu.findViewById(R.id.ly_share).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.app_name) + "\n\n" + app.getString(R.string.share_text) + "\n\n"
                + app.getString(R.string.web_google_url) + app.getPackageName() + "\n", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateFromTheMenuOffersOnlyRateAndQuit() {
        MenuActivity menu = menu();
        // Opened from the menu, the dialog offers only Rate It and the quit image. Later and No
        // are GONE.
        menu.onClickRate(null);
        View rate = dialog(menu, "rate_dialog_fragment");
        assertEquals(View.VISIBLE, rate.findViewById(R.id.btnRateIt).getVisibility());
        assertEquals(View.GONE, rate.findViewById(R.id.btnRateLater).getVisibility());
        assertEquals(View.GONE, rate.findViewById(R.id.btnRateNo).getVisibility());
        assertNotNull(rate.findViewById(R.id.imgQuit));
    }

    @Test
    public void settingsShowTheCoinsAndSwitchTheSoundTheRoundReads() {
        prefs.edit().putInt("pref_coins", 42).commit();
        MenuActivity menu = menu();
        menu.findViewById(R.id.lyMenuSettings).performClick();
        waitFor(() -> menu.findViewById(R.id.btnSound) != null, 2000);
        assertEquals("42", ((TextView) menu.findViewById(R.id.txtCoins)).getText());
        View sound = menu.findViewById(R.id.btnSound);
        // The button starts with the sound-on drawable. Each click flips pref_sound_on and swaps
        // the drawable to match.
        assertEquals(R.drawable.ic_sound_on, shadowOf(((android.widget.ImageButton) sound).getDrawable()).getCreatedFromResId());
        sound.performClick();
        assertFalse(prefs.getBoolean("pref_sound_on", true));
        assertEquals(R.drawable.ic_sound_off, shadowOf(((android.widget.ImageButton) sound).getDrawable()).getCreatedFromResId());
        sound.performClick();
        assertTrue(prefs.getBoolean("pref_sound_on", false));
    }
}
