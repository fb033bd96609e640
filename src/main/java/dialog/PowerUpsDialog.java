/*
 * Shows a dialog listing three power-ups, with their coin costs (1, 2 and 3 coins) appended to the
 * labels, and closes on either the OK button or the quit view. When the dialog is flagged as
 * opened from the game, either way of closing first asks the hosting GameActivity to start a new
 * level and then dismisses.
 */
package dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galvivik.scratch.fourpics.oneword.quiz.us.R;

import general.GameActivity;

import utils.Utils;

public class PowerUpsDialog extends DialogFragment {

	/**
	 * Stays false unless isFromGame() is called; it is read at click time, so setting it any time
	 * before a click takes effect.
	 */
	boolean isFromGame;

	public void isFromGame() {
		isFromGame = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_power_ups, container, false);

		getDialog().getWindow().setBackgroundDrawableResource(com.galvivik.moreappslib.R.color.transparent);
		// Title removal is requested here, before the fragment's view becomes the dialog content,
		// because Window.requestFeature throws once content has been set.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		Button btnOkReset = (Button) v.findViewById(R.id.btn2Ok);
		View lyQuit = v.findViewById(R.id.imgQuit);

		Utils.setGradientBackground(v.findViewById(R.id.lyDialogCoins), getActivity(), 0.5f);

		((TextView) v.findViewById(R.id.txtScratchAgain)).setText(getString(R.string.scratch_again_text)
				+ " (1 " + getString(R.string.coin) + ")");
		((TextView) v.findViewById(R.id.txtFreezerTime)).setText(getString(R.string.freezer_time_text)
				+ " (2 " + getString(R.string.coins) + ")");
		((TextView) v.findViewById(R.id.txtRemove3)).setText(getString(R.string.remove_three_anwsers_text)
				+ " (3 " + getString(R.string.coins) + ")");

		btnOkReset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The cast holds only when the host activity is a GameActivity, so the flag must
				// only be set by that host.
				if (isFromGame) {
					((GameActivity) getActivity()).setNewLevel();
				}
				dismiss();
			}
		});

		// The quit view behaves exactly like OK, including the new-level call.
		lyQuit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isFromGame) {
					((GameActivity) getActivity()).setNewLevel();
				}
				dismiss();
			}
		});

		return v;
	}

}
