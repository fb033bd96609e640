/*
 * Lets the user unlock a locked world for 100 coins. setParams must be called before any click,
 * since quit and the post-unlock OK call the listener and unlocking modifies the world entity.
 * With at least 100 coins the unlock button shows; otherwise the get-more-coins button opens the
 * shop. Unlocking writes the balance minus 100, clears the world's block flag, saves it through
 * UtilsDB, and turns the get-more-coins button into OK, which then calls onReloadWorld and
 * dismisses.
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
import android.widget.TextView;

import com.galvivik.scratch.fourpics.oneword.quiz.us.R;

import db.UtilsDB;

import general.ShopActivity;

import model.WorldEntity;

import utils.Constants;
import utils.Utils;

public class UnlockLevelDialog extends DialogFragment {

	/**
	 * Set after a successful unlock; it switches btnGetMoreCoinsUnlock from opening the shop to
	 * closing the dialog.
	 */
	private boolean unlock = false;
	private WorldEntity worldEntity;
	private OnCloseDialogUnlockListener onCloseDialogUnlockListener;

	/**
	 * Host callback run when the dialog closes via quit or the post-unlock OK, so the host can
	 * refresh the world's state.
	 */
	public interface OnCloseDialogUnlockListener {
		public void onReloadWorld();
	}

	public void setParams(WorldEntity worldEntity, OnCloseDialogUnlockListener onCloseDialogUnlockListener) {
		this.worldEntity = worldEntity;
		this.onCloseDialogUnlockListener = onCloseDialogUnlockListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_unlock_level, container, false);

		getDialog().getWindow().setBackgroundDrawableResource(com.galvivik.moreappslib.R.color.transparent);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		Utils.setGradientBackground(v.findViewById(R.id.lyDialogCoins), getActivity(), 0.5f);

		final Button btnGetMoreCoinsUnlock = (Button) v.findViewById(R.id.btnGetMoreCoinsUnlock);
		final TextView txtBasic = (TextView) v.findViewById(R.id.txtBasic);
		TextView txtCoinsDialog = (TextView) v.findViewById(R.id.txtCoinsDialog);

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The balance is read once; the unlock subtracts 100 from this snapshot, so 120 coins
		// becomes 20.
		final int coins = prefs.getInt(Constants.PREF_COINS, 0);
		final View ly_coins_unlock = v.findViewById(R.id.ly_coins_unlock);
		txtCoinsDialog.setText(Integer.toString(coins) + " " + getString(R.string.coins));

		final Button btnUnlockDialog = (Button) v.findViewById(R.id.btnUnlockDialog);

		// Exactly one of the unlock and get-more-coins buttons is visible at first.
		if (coins < 100) {
			btnUnlockDialog.setVisibility(View.GONE);
		} else {
			btnGetMoreCoinsUnlock.setVisibility(View.GONE);
		}

		v.findViewById(R.id.imgQuit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Quit calls onReloadWorld even when nothing was unlocked.
				onCloseDialogUnlockListener.onReloadWorld();
				dismiss();
			}
		});
		btnUnlockDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Repeats the visibility threshold, so the deduction only happens with a snapshot
				// balance of at least 100.
				if (coins >= 100) {

					int newCoins = coins - 100;
					prefs.edit().putInt(Constants.PREF_COINS, newCoins).commit();
					worldEntity.setBlock(false);
					UtilsDB.updateWorld(getActivity(), worldEntity);
					// The get-more-coins button is reused as OK; the unlock flag set below changes
					// what its click does.
					btnGetMoreCoinsUnlock.setVisibility(View.VISIBLE);
					btnGetMoreCoinsUnlock.setText(com.galvivik.moreappslib.R.string.ok);
					ly_coins_unlock.setVisibility(View.GONE);
					btnUnlockDialog.setVisibility(View.GONE);
					txtBasic.setText(getString(R.string.unlock_level));
					unlock = true;

				}

			}
		});
		btnGetMoreCoinsUnlock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shop path dismisses without calling onReloadWorld.
				if (unlock) {
					onCloseDialogUnlockListener.onReloadWorld();
					dismiss();
				} else {
					Intent i = new Intent(getActivity(), ShopActivity.class);
					startActivity(i);
					dismiss();
				}

			}
		});
		return v;
	}
}
