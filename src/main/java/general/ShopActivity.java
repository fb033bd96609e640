/*
 * Runs the coin shop screen. On creation it shows a wait panel and starts asynchronous in-app
 * billing setup; on success it queries owned items so that a leftover coin purchase can be
 * consumed. Each buy button hides the shop behind the wait panel and launches a purchase flow. The
 * purchase listener adds the SKU's coin amount to the stored balance and consumes the purchase,
 * and the consume listener then shows a congratulations dialog and brings the shop back. The
 * billing activity result has to be passed through onActivityResult for the purchase listener to
 * fire. The Facebook and Twitter buttons each grant 5 coins once, recorded by a flag that onResume
 * reads to hide them.
 */
package general;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.galvivik.scratch.fourpics.oneword.quiz.us.R;

import dialog.CongratsDialog;

import utils.Analytics;
import utils.Common;
import utils.Constants;
import utils.Utils;

public class ShopActivity extends FragmentActivity {
	/**
	 * Each pack has an int and a text constant with the same number. The int is added to the
	 * balance when a purchase finishes, and the text is shown in the dialog after consumption; for
	 * example, the coins_80 SKU adds 30 and shows "30". Keep each pair equal when changing
	 * amounts.
	 */
	private static final int COINS_80_AMOUNT = 30;
	private static final String COINS_80_AMOUNT_TEXT = "30";
	private static final int COINS_250_AMOUNT = 180;
	private static final String COINS_250_AMOUNT_TEXT = "180";
	private static final int COINS_600_AMOUNT = 400;
	private static final String COINS_600_AMOUNT_TEXT = "400";
	private static final int COINS_2000_AMOUNT = 900;
	private static final String COINS_2000_AMOUNT_TEXT = "900";
	private static final int COINS_6000_AMOUNT = 2400;
	private static final String COINS_6000_AMOUNT_TEXT = "2400";
	/**
	 * SKU identifiers that are passed to launchPurchaseFlow and compared with Purchase.getSku() in
	 * every listener; each must equal a product id configured for the app in the store.
	 */
	private static String COINS_80 = "coins_80";
	private static String COINS_250 = "coins_250";
	private static String COINS_600 = "coins_600";
	private static String COINS_2000 = "coins_2000";
	private static String COINS_6000 = "coins_6000";

	private String TAG = "GET_MORE_COINS";

	/**
	 * Assigned in prepareInApp, which onCreate calls; the buy handlers and onActivityResult use it
	 * without a null check, so they depend on onCreate having run first.
	 */
	private IabHelper mHelper;
	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		// Fill background
		Utils.setGradientBackground(findViewById(R.id.ly_main), this,
				0.8f);
		setWaitScreen(true);
		// Track
		Analytics.trackScreenVisit(this, "ShopActivity");
		prepareInApp();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Facebook coins
		if (pref.getBoolean(Constants.PREF_FACEBOOK_DONE, false)) {
			findViewById(R.id.ly_fb_coins).setVisibility(View.GONE);
			findViewById(R.id.img_ly_fb_coins).setVisibility(View.GONE);
		}
		// Twitter coins
		if (pref.getBoolean(Constants.PREF_TWITTER_DONE, false)) {
			findViewById(R.id.ly_twitter_coins).setVisibility(View.GONE);
			findViewById(R.id.img_ly_twitter_coins).setVisibility(View.GONE);
		}
	}

	/**
	 * Creates the billing helper and starts setup. The wait panel shown in onCreate stays up until
	 * the setup listener reports back, whether setup succeeds or fails.
	 */
	private void prepareInApp() {
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// compute your public key and store it in base64EncodedPublicKey
		if (base64EncodedPublicKey.contains(" ")) {
			throw new RuntimeException(
					"Please put your app's public key in MainActivity.java. See README.");
		}

		// Sanity check that the package name was changed from the sample's
		if (getPackageName().startsWith("com.example")) {
			throw new RuntimeException(
					"Please change the sample's package name! See README.");
		}

		// Create the helper, passing it our context and the public key to
		// verify signatures with
		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(false);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		// Runs once setup completes; on failure it only logs and shows the shop, so later buy
		// clicks go to a helper whose setup did not succeed.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");
				if (!result.isSuccess()) {
					Log.d("SetGame.java",
							"Problem setting up In-app Billing: " + result);
					setWaitScreen(false);
					return;
				} else {
					// Hooray, IAB is fully set up.
					Log.d(TAG, "Setup successful. Querying inventory.");
					// The wait panel is hidden right after the query is queued, not when it
					// finishes, so the shop is usable while a pending consume may still be
					// running.
					mHelper.queryInventoryAsync(mGotInventoryListener);
					setWaitScreen(false);
				}
			}
		});
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Consumes at most one owned coin purchase per query, checking in the order coins_6000,
		// coins_80, coins_250, coins_600, coins_2000. A failed query does nothing.
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			if (!result.isFailure()) {
				// consume a pending coins purchase, if any
				if (inventory.hasPurchase(COINS_6000)) {
					mHelper.consumeAsync(inventory.getPurchase(COINS_6000),
							mConsumeFinishedListener);
				} else if (inventory.hasPurchase(COINS_80)) {
					mHelper.consumeAsync(inventory.getPurchase(COINS_80),
							mConsumeFinishedListener);
				} else if (inventory.hasPurchase(COINS_250)) {
					mHelper.consumeAsync(inventory.getPurchase(COINS_250),
							mConsumeFinishedListener);
				} else if (inventory.hasPurchase(COINS_600)) {
					mHelper.consumeAsync(inventory.getPurchase(COINS_600),
							mConsumeFinishedListener);
				} else if (inventory.hasPurchase(COINS_2000)) {
					mHelper.consumeAsync(inventory.getPurchase(COINS_2000),
							mConsumeFinishedListener);
				}
			}
		}
	};

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// On failure the toast joins the message and the numeric response code with no
			// separator, the shop reappears and the balance is left as it was.
			if (result.isFailure()) {
				Log.d("SetGame.java", "Error purchasing: " + result);
				Toast.makeText(ShopActivity.this,
						result.getMessage() + result.getResponse(),
						Toast.LENGTH_SHORT).show();
				setWaitScreen(false);
			} else {
				// set coins
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				// The balance is read under the literal key "pref_coins" and the SKU's amount is
				// added before consumption is requested; for example, a balance of 50 plus
				// coins_250 stores 230.
				int coins = pref.getInt("pref_coins", 0);

				if (purchase.getSku().equals(COINS_80)) {
					coins += COINS_80_AMOUNT;
					// consume the purchase
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				} else if (purchase.getSku().equals(COINS_250)) {
					coins += COINS_250_AMOUNT;
					// consume the purchase
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				} else if (purchase.getSku().equals(COINS_600)) {
					coins += COINS_600_AMOUNT;
					// consume the purchase
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				} else if (purchase.getSku().equals(COINS_2000)) {
					coins += COINS_2000_AMOUNT;
					// consume the purchase
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				} else if (purchase.getSku().equals(COINS_6000)) {
					coins += COINS_6000_AMOUNT;
					// consume the purchase
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				}
				// Update coins
				pref.edit().putInt("pref_coins", coins).commit();
			}
		}
	};
	/**
	 * Maps the consumed SKU to the text shown in the dialog, keeping "0" when no pack matches.
	 * Only the purchase's SKU is read; the IabResult is not inspected before the dialog is shown.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			String coinsStr = "0";

			if (purchase.getSku().equals(COINS_80)) {
				coinsStr = COINS_80_AMOUNT_TEXT;
			} else if (purchase.getSku().equals(COINS_250)) {
				coinsStr = COINS_250_AMOUNT_TEXT;
			} else if (purchase.getSku().equals(COINS_600)) {
				coinsStr = COINS_600_AMOUNT_TEXT;
			} else if (purchase.getSku().equals(COINS_2000)) {
				coinsStr = COINS_2000_AMOUNT_TEXT;
			} else if (purchase.getSku().equals(COINS_6000)) {
				coinsStr = COINS_6000_AMOUNT_TEXT;
			}

			// Show dialog
			CongratsDialog congratsDialog = new CongratsDialog();

			congratsDialog.setCoins(coinsStr);
			// With cancelable off, a back press or a touch outside the dialog does not dismiss it.
			congratsDialog.setCancelable(false);
			congratsDialog.show(getSupportFragmentManager(), "dialog_fragment");
			// Ends the wait started by a buy button or, for a consume begun from the inventory
			// query, restores a shop that is already visible.
			setWaitScreen(false);

		}
	};

	/**
	 * Every buy handler shows the wait panel first so that no second flow can be started.
	 * RC_REQUEST is the code that onActivityResult hands to the helper to match this flow's
	 * result.
	 */
	public void onClickBtn80coins(View view) {
		setWaitScreen(true);
		mHelper.launchPurchaseFlow(this, COINS_80, RC_REQUEST,
				mPurchaseFinishedListener, "");
	}

	public void onClickBtn250coins(View view) {
		setWaitScreen(true);
		mHelper.launchPurchaseFlow(this, COINS_250, RC_REQUEST,
				mPurchaseFinishedListener, "");
	}

	/**
	 * Handler names do not match the SKUs they buy: this one launches coins_600, which adds 400
	 * coins.
	 */
	public void onClickBtn1000coins(View view) {
		setWaitScreen(true);
		mHelper.launchPurchaseFlow(this, COINS_600, RC_REQUEST,
				mPurchaseFinishedListener, "");
	}

	public void onClickBtn3000coins(View view) {
		setWaitScreen(true);
		mHelper.launchPurchaseFlow(this, COINS_2000, RC_REQUEST,
				mPurchaseFinishedListener, "");
	}

	public void onClickBtn9000coins(View view) {
		setWaitScreen(true);
		mHelper.launchPurchaseFlow(this, COINS_6000, RC_REQUEST,
				mPurchaseFinishedListener, "");
	}

	/**
	 * Reads the balance under Constants.PREF_COINS, adds 5, then stores the balance and the done
	 * flag in two separate commits before opening the page. The buttons are hidden here for the
	 * current view and by onResume on later visits.
	 */
	public void onClickBtnFbCoins(View view) {
		// Get coins
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		int coins = pref.getInt(Constants.PREF_COINS, 0);

		coins += 5;
		// Add coins
		pref.edit().putInt(Constants.PREF_COINS, coins).commit();
		// Put true saying its done
		pref.edit().putBoolean(Constants.PREF_FACEBOOK_DONE, true).commit();

		// Track
		Analytics.trackEvent(this, "Click", "Facebook Coins", "", 0L);

		// Share
		Common.facebookPage(this);

		// Hide button
		findViewById(R.id.ly_fb_coins).setVisibility(View.GONE);
		findViewById(R.id.img_ly_fb_coins).setVisibility(View.GONE);
	}

	/**
	 * Same reward and flag steps as the Facebook handler, using the Twitter done flag, followed by
	 * opening a tweet composer in a browser view.
	 */
	public void onClickBtnTwitterCoins(View view) {
		// Get coins
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		int coins = pref.getInt(Constants.PREF_COINS, 0);

		coins += 5;
		// Add coins
		pref.edit().putInt(Constants.PREF_COINS, coins).commit();
		// Put true saying its done
		pref.edit().putBoolean(Constants.PREF_TWITTER_DONE, true).commit();

		// Track
		Analytics.trackEvent(this, "Click", "Twitter Coins", "", 0L);

		// Share
		String url = "https://twitter.com/intent/tweet?text="
				+ getString(com.galvivik.moreappslib.R.string.app_name) + " "
				+ getString(R.string.twitter) + "  &url="
				+ getString(R.string.web_google_url) + getPackageName()
				+ "&hashtags=" + getString(R.string.galvivik_hashtag);
		Uri uri = Uri.parse(url);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));

		// Hide button
		findViewById(R.id.ly_twitter_coins).setVisibility(View.GONE);
		findViewById(R.id.img_ly_twitter_coins).setVisibility(View.GONE);
	}

	public void onClickQuit(View view) {
		finish();
	}

	/**
	 * A wait screen is shown, button disabled
	 * 
	 * @param set
	 *            true to show the wait screen, false to show the shop
	 */
	void setWaitScreen(boolean set) {
		// Exactly one of the two panels is visible at a time. Passing true hides the shop panel
		// with its buttons and shows the wait panel; passing false does the reverse.
		findViewById(R.id.lyMainGetScans).setVisibility(
				set ? View.GONE : View.VISIBLE);
		findViewById(R.id.lyWaitGetScans).setVisibility(
				set ? View.VISIBLE : View.GONE);
	}

	/**
	 * The purchase flow reports back here. Without handleActivityResult the purchase listener
	 * would never be called, and the wait panel would stay up.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	/**
	 * Delegates to onBackPressed, which by default finishes the activity in the same way as
	 * onClickQuit.
	 */
	public void onClickBackButton(View view) {
		onBackPressed();
	}
}
