/*
 * Builds the settings screen: the coin count is filled by Utils.setCoins, and the sound button
 * shows an icon matching PREF_SOUND_ON in the default shared preferences, which counts as on while
 * unset. Each tap flips that stored value and swaps the icon.
 */
package fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galvivik.scratch.fourpics.oneword.quiz.us.R;

import utils.Constants;
import utils.Utils;

/**
 * Shows the coins and switches the stored sound setting that the game reads.
 */
public class SettingsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_settings, container, false);

		Utils.setCoins((TextView) v.findViewById(R.id.txtCoins), getActivity());

		final ImageButton btnSound = (ImageButton) v.findViewById(R.id.btnSound);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		btnSound.setImageResource(prefs.getBoolean(Constants.PREF_SOUND_ON, true) ? R.drawable.ic_sound_on
				: R.drawable.ic_sound_off);

		btnSound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the stored value again rather than keeping a copy, so the toggle follows
				// any change made elsewhere since the view was built; unset reads as on, so the
				// first tap turns sound off.
				boolean soundOn = !prefs.getBoolean(Constants.PREF_SOUND_ON, true);
				// commit writes synchronously, so the new value is stored before the icon changes.
				prefs.edit().putBoolean(Constants.PREF_SOUND_ON, soundOn).commit();
				btnSound.setImageResource(soundOn ? R.drawable.ic_sound_on : R.drawable.ic_sound_off);
			}
		});

		return v;
	}
}
