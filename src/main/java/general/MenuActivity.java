/*
 * Main menu host activity. On a fresh start it adds MenuFragment to content_frame, creates the
 * banner, loads an interstitial unless ads are removed, seeds the starting coins and may show the
 * rate dialog. Tapping new game goes through HowToPlayActivity until its preference flag is set,
 * then startGame puts a WorldsFragment tagged NEW_GAME_FRAGMENT in place. Back finishes the
 * activity only while the menu fragment is visible, and otherwise returns to the menu.
 */
package general;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.galvivik.scratch.fourpics.oneword.quiz.us.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

import dialog.RateDialog;

import fragments.MenuFragment;
import fragments.WorldsFragment;

import java.util.ArrayList;

import utils.Analytics;
import utils.Anuncios;
import utils.Common;
import utils.Constants;
import utils.Utils;

public class MenuActivity extends FragmentActivity {
    public boolean isDoingTurn = false;
    /**
     * Set to true when the activity started with RC_MAIN_ACTIVITY returns.
     */
    public boolean showRoundScreen = false;

    private com.google.android.gms.ads.AdView mAdView;

    private InterstitialAd mInterstitial;

    public static final String TAG = "MenuActivity";

    // Request codes for activities started for a result.
    public static final int RC_MAIN_ACTIVITY = 10001;
    public static final int RC_HOW_TO_PLAY = 10002;

    static final int TOAST_DELAY = 2000;

    public static final int YOUR_HEADER_CODE = 0;
    public static final int THEIR_HEADER_CODE = 1;
    public static final int FINISH_HEADER_CODE = 2;
    public static final int FOOTER_CODE = 3;
    public static final int SEPARATOR_CODE = 4;

    public static final String MENU_FRAGMENT = "MenuFragment";
    private static final String NEW_GAME_FRAGMENT = "NewGameFragment";


    public ArrayList<Object> customObjectList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        Utils.setGradientBackground(findViewById(R.id.drawer_layout), this, 0.8f);

        // The adds run only on a fresh start. On re-creation the fragment manager restores
        // MenuFragment itself, so adding it again would stack a second copy. mAdView then stays
        // null, and onResume and onDestroy skip the banner.
        if (savedInstanceState == null) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.content_frame, new MenuFragment(), MENU_FRAGMENT);
            // The menu transaction goes on the back stack under the MENU_FRAGMENT name.
            ft.addToBackStack(MENU_FRAGMENT);
            ft.commit();

            //Banner ADS Begin*****************************************************************************
            mAdView = Anuncios.anuncio(this, getWindow().getDecorView().findViewById(android.R.id.content));
            //Banner ADS End*******************************************************************************
        }

        Analytics.trackScreenVisit(this, "MenuActivity");

        ifItsFirstLaunch();
        showInterstitial();

        showRater();
    }

    // Show interstial ad
    private void showInterstitial() {

        // When Utils reports ads removed, no interstitial is created and mInterstitial stays null.
        if (!Utils.isAdsRemove(this)) {
            // Create the interstitial.
            mInterstitial = new InterstitialAd(this);
            mInterstitial.setAdUnitId(getResources().getString(R.string.admob_id_interstitial_close));
            // Create ad listener.
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The ad shows as soon as it loads, but only if Common.shownAd allows it. The
                    // show time is recorded through Common before show is called.
                    if (mInterstitial != null && mInterstitial.isLoaded() && Common.shownAd(getApplicationContext())) {
                        Common.setLastAdShownTime(getApplicationContext());
                        mInterstitial.show();
                    }
                }
            });
            // Begin loading your interstitial.
            mInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    private void showRater() {
        boolean launchRater = RateDialog.launchRater(this);
        if (launchRater) {
            RateDialog rateDialog = RateDialog.newInstance(this);
            rateDialog.setCancelable(false);
            rateDialog.show(getSupportFragmentManager(), "rate_dialog_fragment");
        }
    }

    private void ifItsFirstLaunch() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // -10 is the default for a missing key, so only a preference store with no coin entry gets
        // the starting 20 coins. Any stored value, including 0, is left alone.
        if (sharedPrefs.getInt(Constants.PREF_COINS, -10) == -10) {
            sharedPrefs.edit().putInt(Constants.PREF_COINS, 20).commit();
        }
    }

    @Override
    public void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // When the game activity returns, the menu fragment is restored and showRoundScreen is
        // raised.
        if (request == RC_MAIN_ACTIVITY) {
            Utils.setMenuFragment(getSupportFragmentManager());
            showRoundScreen = true;
        }
        // The response code is not checked, so the game starts whenever HowToPlayActivity returns,
        // however it was closed.
        if (request == RC_HOW_TO_PLAY) {
            startGame();
        }
    }

    public void onClickShop(View view) {
        Intent i = new Intent(this, ShopActivity.class);
        startActivity(i);
    }

    public void onClickRate(View view) {
        RateDialog rateDialog = RateDialog.newInstance(this);
        rateDialog.isFromMenu(true);
        rateDialog.setCancelable(false);
        rateDialog.show(getSupportFragmentManager(), "rate_dialog_fragment");
    }

    public void onClickNewGame(View view) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The flag defaults to false, so the tutorial opens first until HowToPlayActivity stores
        // true.
        boolean isHowToPlayShown = sharedPrefs.getBoolean(Constants.PREF_HOW_TO_PLAY_SHOWN, false);
        if (isHowToPlayShown) {
            startGame();
        } else {
            Intent i = new Intent(this, HowToPlayActivity.class);
            startActivityForResult(i, RC_HOW_TO_PLAY);
        }
    }

    public void startGame() {
        // An existing fragment under the tag is reused, and otherwise a new WorldsFragment is
        // made. Either way the content is replaced and a back stack entry named NEW_GAME_FRAGMENT
        // is added on each call.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(NEW_GAME_FRAGMENT);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, NEW_GAME_FRAGMENT).addToBackStack(NEW_GAME_FRAGMENT).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new WorldsFragment(), NEW_GAME_FRAGMENT).addToBackStack(NEW_GAME_FRAGMENT).commit();
        }
    }

    public void reloadWorlds() {
        // Runs pending commits first so the lookup sees the current fragments. The removed
        // fragment stays in the back stack, so startGame adds it again, and its view and every
        // world are built anew.
        getSupportFragmentManager().executePendingTransactions();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(NEW_GAME_FRAGMENT);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        // onClickNewGame does not read its view argument, so passing null is fine here.
        onClickNewGame(null);
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back stack is never popped here. The menu is
        // restored through Utils instead.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MENU_FRAGMENT);
        if (fragment != null && fragment.isVisible()) {
            this.finish();
        } else {
            Utils.setMenuFragment(getSupportFragmentManager());
        }
    }

    /**
     * Only stringId is used. The match and status code do not affect the message, and the title is
     * always "Warning".
     */
    public void showErrorMessage(TurnBasedMatch match, int statusCode, int stringId) {
        String message = getResources().getString(stringId);
        showWarning("Warning", message);
    }


    public void showWarning(String title, String message) {
    }

    //Banner ADS Begin*****************************************************************************
    @Override
    protected void onResume() {
        super.onResume();

        // The banner exists only after a fresh onCreate, hence the null check.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
    //Banner ADS End*******************************************************************************


}
