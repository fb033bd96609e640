/*
 * A two-page tutorial screen. Each tap on the instructions button moves the private page counter
 * forward. The first tap hides the first layout, shows the second with power-up texts and their
 * coin costs, and relabels the button. The second tap saves the shown flag in the default shared
 * preferences and finishes with RESULT_OK. MenuActivity opens this screen for a result and starts
 * a game when it returns.
 */
package general;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvivik.scratch.fourpics.oneword.quiz.us.R;

import utils.Analytics;
import utils.Constants;
import utils.Utils;

public class HowToPlayActivity extends Activity {
	private View ly_tutorial_ref, ly_tutorial_ref2;
	private Button btnInstructions;
	/**
	 * Counts button taps. At 0 the first page is on screen, and at 1 the second page is. The
	 * activity finishes on the tap at 1, so no higher value is ever handled.
	 */
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_how_to_play);

		Utils.setGradientBackground(findViewById(R.id.drawer_layout), this, 0.8f);
		
		Analytics.trackScreenVisit(this, "HowToPlayActivity");

		btnInstructions = (Button) findViewById(R.id.btnInstructions);
		ly_tutorial_ref = findViewById(R.id.ly_tutorial_ref);
		ly_tutorial_ref2 = findViewById(R.id.ly_tutorial_ref2);

		// This is final so the anonymous click listener can capture it.
		final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		
		

		btnInstructions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (page) {
				// Each text gets its cost appended in parentheses, for example the scratch-again
				// string plus " (1 " plus the coin string plus ")". The costs 1, 2 and 3 are fixed
				// here and not read from elsewhere.
				case 0:
					((TextView) findViewById(R.id.txtScratchAgain)).setText(getString(R.string.scratch_again_text) + " (1 " + getString(R.string.coin) + ")");
					((TextView) findViewById(R.id.txtFreezerTime)).setText(getString(R.string.freezer_time_text) + " (2 " + getString(R.string.coins) + ")");
					((TextView) findViewById(R.id.txtRemove3)).setText(getString(R.string.remove_three_anwsers_text) + " (3 " + getString(R.string.coins) + ")");
					ly_tutorial_ref.setVisibility(View.GONE);
					ly_tutorial_ref2.setVisibility(View.VISIBLE);
					btnInstructions.setText(R.string.finish);
					page++;
					break;
				case 1:
					// commit writes synchronously, so the flag is stored before finish. Later taps
					// on new game in MenuActivity then skip this screen.
					sharedPrefs.edit().putBoolean(Constants.PREF_HOW_TO_PLAY_SHOWN, true).commit();

					Intent returnIntent = new Intent();
					returnIntent.putExtra("", 0);
					setResult(RESULT_OK, returnIntent);
					finish();
					break;
				}
			}
		});
	}
}
