/*
 * Exercises ShopActivity against the in-app billing stub. The stub keeps package-private static
 * state, a paid flag and a map of unconsumed purchases, which the tests reach by reflection and
 * reset after each test. Coins live in the default SharedPreferences under "pref_coins". Each test
 * seeds that value, drives the shop by clicks and checks the stored total, the toast or
 * congratulation dialog, and which views are shown. shop() and buy() both return only once the
 * main panel lyMainGetScans is visible again, so each step starts from an idle shop.
 */
package general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Purchase;
import com.galvivik.scratch.fourpics.oneword.quiz.us.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest extends AppTestSupport {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** The store's state, which only test code may change: paid, and purchases left pending. */
    @SuppressWarnings("unchecked")
    private static Map<String, Purchase> owned() throws Exception {
        // The field is package-private in the stub's package, so reflection is the only way in;
        // being static, it is read with a null target.
        Field owned = IabHelper.class.getDeclaredField("owned");
        owned.setAccessible(true);
        return (Map<String, Purchase>) owned.get(null);
    }

    private static void setPaid(boolean paid) throws Exception {
        Field field = IabHelper.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.setBoolean(null, paid);
    }

    /**
     * The stub's fields are static, so without this reset a paid store or a leftover purchase
     * would carry into the next test.
     */
    @After
    public void unpaid() throws Exception {
        setPaid(false);
        owned().clear();
    }

    private ShopActivity shop() {
        ShopActivity shop = start(ShopActivity.class, null);
        waitFor(() -> shop.findViewById(R.id.lyMainGetScans).getVisibility() == View.VISIBLE, 2000);
        return shop;
    }

    private static void buy(ShopActivity shop, int pack) {
        // Packs are found by their label text inside ly_main, not by id.
        withText(shop.findViewById(R.id.ly_main), shop.getString(pack)).performClick();
        waitFor(() -> shop.findViewById(R.id.lyMainGetScans).getVisibility() == View.VISIBLE, 2000);
    }

    @Test
    public void anUnpaidPackFailsWithAToastAndTheShopStaysUsable() {
        prefs.edit().putInt("pref_coins", 20).commit();
        ShopActivity shop = shop();
        assertEquals(View.GONE, shop.findViewById(R.id.lyWaitGetScans).getVisibility());
        buy(shop, R.string.coins_80);
        // With the store unpaid, the stub answers error 6 with the message "Payment declined: ",
        // and the toast must show that message followed by the code.
        assertEquals("Payment declined: " + IabHelper.BILLING_RESPONSE_RESULT_ERROR, ShadowToast.getTextOfLatestToast());
        assertEquals(20, prefs.getInt("pref_coins", 0));
        // The wait panel is hidden again, so a declined purchase leaves the shop usable.
        assertEquals(View.GONE, shop.findViewById(R.id.lyWaitGetScans).getVisibility());
    }

    @Test
    public void paidPacksAddTheirCoinsAreConsumedAndCongratulate() throws Exception {
        prefs.edit().putInt("pref_coins", 0).commit();
        setPaid(true);
        ShopActivity shop = shop();
        int[] packs = {R.string.coins_80, R.string.coins_250, R.string.coins_1000, R.string.coins_3000, R.string.coins_9000};
        // The coins each pack must add, in the same order as packs; the stored total runs 30, 210,
        // 610, 1510, 3910.
        int[] amounts = {30, 180, 400, 900, 2400};
        int total = 0;
        for (int i = 0; i < packs.length; i++) {
            buy(shop, packs[i]);
            total += amounts[i];
            assertEquals(total, prefs.getInt("pref_coins", 0));
            // Each paid purchase must be consumed at once, emptying the stub's inventory before
            // the next buy.
            assertTrue(owned().isEmpty());
            View congrats = dialog(shop, "dialog_fragment");
            assertEquals(Integer.toString(amounts[i]), ((TextView) congrats.findViewById(R.id.txtCoinsCongrtas)).getText());
            // The dialog is closed, and its removal awaited, before the next pack, since every
            // congratulation uses the "dialog_fragment" tag.
            congrats.findViewById(R.id.btnOkCongrats).performClick();
            waitFor(() -> shop.getSupportFragmentManager().findFragmentByTag("dialog_fragment") == null, 2000);
        }
    }

    @Test
    public void aPendingPurchaseIsConsumedWhenTheShopOpens() throws Exception {
        // Purchase's constructor is package-private, so the pending purchase is made by
        // reflection.
        Constructor<Purchase> purchase = Purchase.class.getDeclaredConstructor(String.class);
        purchase.setAccessible(true);
        owned().put("coins_600", purchase.newInstance("coins_600"));
        ShopActivity shop = shop();
        // Opening the shop must find the unconsumed "coins_600" in the inventory, consume it and
        // congratulate with 400 coins.
        assertEquals("400", ((TextView) dialog(shop, "dialog_fragment").findViewById(R.id.txtCoinsCongrtas)).getText());
        assertTrue(owned().isEmpty());
    }

    @Test
    public void facebookAndTwitterGiveFiveCoinsOnceAndStayHidden() {
        prefs.edit().putInt("pref_coins", 10).commit();
        ShopActivity shop = shop();
        // Each social button adds 5 coins: 10 becomes 15 for Facebook, then 20 for Twitter.
        shop.findViewById(R.id.ly_fb_coins).performClick();
        assertEquals(15, prefs.getInt("pref_coins", 0));
        Intent page = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(app.getString(R.string.fb_page), page.getDataString());
        shop.findViewById(R.id.ly_twitter_coins).performClick();
        assertEquals(20, prefs.getInt("pref_coins", 0));
        String tweet = shadowOf(shop).getNextStartedActivity().getDataString();
        assertTrue(tweet.startsWith("https://twitter.com/intent/tweet?text=" + app.getString(R.string.app_name)));
        assertTrue(tweet.contains(app.getString(R.string.web_google_url) + app.getPackageName()));
        assertTrue(tweet.endsWith("&hashtags=" + app.getString(R.string.galvivik_hashtag)));
        // Both buttons and their images must hide after use.
        for (int id : new int[] {R.id.ly_fb_coins, R.id.img_ly_fb_coins, R.id.ly_twitter_coins, R.id.img_ly_twitter_coins}) {
            assertEquals(View.GONE, shop.findViewById(id).getVisibility());
        }

        // A fresh shop must keep them hidden and give nothing more, so the reward is given once
        // only, not once per screen.
        ShopActivity again = shop();
        for (int id : new int[] {R.id.ly_fb_coins, R.id.img_ly_fb_coins, R.id.ly_twitter_coins, R.id.img_ly_twitter_coins}) {
            assertEquals(View.GONE, again.findViewById(id).getVisibility());
        }
        assertEquals(20, prefs.getInt("pref_coins", 0));
    }

    @Test
    public void backAndQuitCloseTheShop() {
        ShopActivity shop = shop();
        withText(shop.findViewById(R.id.ly_main), shop.getString(R.string.back)).performClick();
        assertTrue(shop.isFinishing());
        ShopActivity other = shop();
        other.findViewById(R.id.imgQuit).performClick();
        assertTrue(other.isFinishing());
    }
}
