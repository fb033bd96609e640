/*
 * In-game menu dialog holding a sound toggle and two exits. The toggle keeps its state only in the
 * default SharedPreferences under Constants.PREF_SOUND_ON and swaps the button icon to match. The
 * menu button and the quit image report to the optional GenericDialogListener as OK and Quit
 * before dismissing, so the host decides what each exit does.
 */
package dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.galvivik.scratch.fourpics.oneword.quiz.us.R;

import interfaces.GenericDialogListener;

import utils.Constants;
import utils.Utils;

public class GameMenuDialog extends DialogFragment {

	private GenericDialogListener genericDialogListener;

	/**
	 * Optional; with no listener set, both exit buttons just dismiss the dialog.
	 */
	public void setDataChangedListener(GenericDialogListener genericDialogListener) {
		this.genericDialogListener = genericDialogListener;
	}

	public GameMenuDialog() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_game_menu, container, false);
		getDialog().getWindow().setBackgroundDrawableResource(com.galvivik.moreappslib.R.color.transparent);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		View lysum = v.findViewById(R.id.lyDialogCoins);
		Utils.setGradientBackground(lysum, getActivity(), 0.5f);

		final ImageButton btnSound = (ImageButton) v.findViewById(R.id.btnSound);
		Button btnMenu = (Button) v.findViewById(R.id.btnMenu);
		ImageView imgQuit = (ImageView) v.findViewById(R.id.imgQuit);

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The sound setting is true when it was never written, so sound starts on.
		boolean soundOn = prefs.getBoolean(Constants.PREF_SOUND_ON, true);
		if (soundOn) {
			btnSound.setImageResource(R.drawable.ic_sound_on);
		} else {
			btnSound.setImageResource(R.drawable.ic_sound_off);
		}

		btnSound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the stored value again on each click instead of reusing the value from
				// creation time, so repeated taps keep flipping it: on, off, on.
				boolean soundNow = prefs.getBoolean(Constants.PREF_SOUND_ON, true);
				if (soundNow) {
					btnSound.setImageResource(R.drawable.ic_sound_off);
					// commit writes synchronously, so the new value is already stored when the
					// click returns.
					prefs.edit().putBoolean(Constants.PREF_SOUND_ON, false).commit();
				} else {
					btnSound.setImageResource(R.drawable.ic_sound_on);
					prefs.edit().putBoolean(Constants.PREF_SOUND_ON, true).commit();
				}
			}
		});

		btnMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The callback runs before dismiss, while the dialog is still attached.
				if (genericDialogListener != null) {
					genericDialogListener.onClickGenDialogBtnOk();
				}
				dismiss();

			}
		});

		imgQuit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Quit is reported through its own callback, apart from the menu button's OK, so
				// the host can tell the two exits apart.
				if (genericDialogListener != null) {
					genericDialogListener.onClickGenDialogBtnQuit();
				}
				dismiss();
			}
		});

		return v;
	}

}
