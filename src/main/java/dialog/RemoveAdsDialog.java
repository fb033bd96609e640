/*
 * Offers ad removal for 100 coins, read from the default shared preferences. With a balance of at
 * least 100 the buy button shows; otherwise an insufficient-coins panel shows instead. The first
 * press of buy writes the balance minus 100, sets the remove-ads flag and turns the button into
 * OK. A second press dismisses the dialog, starts MenuActivity and finishes the host activity. The
 * get-more-coins button opens ShopActivity.
 */
package dialog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivik.scratch.fourpics.oneword.quiz.us.R;

import general.MenuActivity;
import general.ShopActivity;

import utils.Constants;
import utils.Utils;

public class RemoveAdsDialog extends DialogFragment {

	/**
	 * Reset to false each time the view is created, so the first press after creation always buys.
	 */
	private boolean isBought;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_ads, container, false);

		getDialog().getWindow().setBackgroundDrawableResource(com.galvivik.moreappslib.R.color.transparent);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		Utils.setGradientBackground(v.findViewById(R.id.lyDialogCoins), getActivity(), 0.6f);

		Button btnGetMoreCoinsBrush = (Button) v.findViewById(R.id.btnGetMoreCoinsBrush);
		ImageView imgQuit = (ImageView) v.findViewById(R.id.imgQuit);
		final Button btnGetItBrush = (Button) v.findViewById(R.id.btnGetItBrush);
		final View lyInsufficientCoins = v.findViewById(R.id.lyInsufficientCoins);
		final View lyCoinsDoubleBrush = v.findViewById(R.id.lyCoinsDoubleBrush);
		final TextView txtDoubleBrushModifiable = (TextView) v.findViewById(R.id.txtDoubleBrushModifiable);
		TextView txtCoinsDialog = (TextView) v.findViewById(R.id.txtCoinsDialog);

		isBought = false;

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The balance is read once, when the view is created; the purchase subtracts from this
		// snapshot, so 150 coins becomes 50 even if the stored value changed meanwhile.
		final int coins = prefs.getInt(Constants.PREF_COINS, 0);
		txtCoinsDialog.setText(Integer.toString(coins) + " " + getString(R.string.coins));

		// The threshold matches the 100-coin price, and the buy button is shown only above it, so
		// the written balance is not negative.
		if (coins >= 100) {
			lyInsufficientCoins.setVisibility(View.GONE);
			btnGetItBrush.setVisibility(View.VISIBLE);
		} else {
			lyInsufficientCoins.setVisibility(View.VISIBLE);
			btnGetItBrush.setVisibility(View.GONE);
		}

		imgQuit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btnGetItBrush.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isBought makes the deduction happen at most once per dialog view.
				if (!isBought) {
					isBought = true;
					int newCoins = coins - 100;
					// Two separate commits: the balance is saved before the remove-ads flag.
					prefs.edit().putInt(Constants.PREF_COINS, newCoins).commit();
					prefs.edit().putBoolean(Constants.PREF_REMOVE_ADS, true).commit();
					lyCoinsDoubleBrush.setVisibility(View.GONE);
					btnGetItBrush.setText(com.galvivik.moreappslib.R.string.ok);
					txtDoubleBrushModifiable.setText(getString(R.string.ads_4));
				} else {
					dismiss();
					Intent i = new Intent(getActivity(), MenuActivity.class);
					getActivity().startActivity(i);
					getActivity().finish();
				}

			}
		});
		// Opens the shop and dismisses; the balance shown here is not refreshed on return.
		btnGetMoreCoinsBrush.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), ShopActivity.class);
				startActivity(i);
				dismiss();
			}
		});
		return v;
	}

}
