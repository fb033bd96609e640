/*
 * Decides when to prompt the user to rate the app, and shows that prompt. launchRater counts
 * launches in the default shared preferences and records the first-launch time. It returns true
 * only when the user has not opted out, at least 3 launches and 2 days since the first launch have
 * passed, and any one-day snooze has expired. The dialog's buttons write those same preference
 * keys: rating or declining sets the never-again flag, while "later" or quit sets the snooze to
 * now plus one day.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.galvivik.scratch.fourpics.oneword.quiz.us.R;

import utils.Common;
import utils.Utils;

public class RateDialog extends DialogFragment {

	/**
	 * Preference keys shared between the dialog's buttons and launchRater; renaming one breaks the
	 * stored state of existing installs.
	 */
	private static final String NO_MOSTRAR_OTRA_VEZ = "no_mostrar_otra_vez";
	private static final String PRIMER_LANZAMIENTO = "fecha_primer_lanzamiento";
	private static final String CONTADOR_LANZAMIENTOS = "contador_lanzamientos";
	private static final int LANZAMIENTOS_HASTA_MOSTRAR = 3;
	private static final int DIAS_HASTA_MOSTRAR = 2;
	private static final String LANZAMIENTO_MOSTRAR_MANANA = "fecha_lanzamiento_mostrar_manana";

	/**
	 * Kept so that prepareButtons, which runs in onResume, can find the buttons after onCreateView
	 * has returned.
	 */
	private View view;
	private boolean isFromMenu;

	public static RateDialog newInstance(Context context) {
		return new RateDialog();
	}

	/**
	 * Must be called before onResume, because prepareButtons reads the flag there to hide buttons.
	 */
	public void isFromMenu(boolean fromMenu) {
		isFromMenu = fromMenu;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.dialog_rate, container, false);

		getDialog().getWindow().setBackgroundDrawableResource(com.galvivik.moreappslib.R.color.transparent);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		Utils.setGradientBackground(view.findViewById(R.id.lyDialogCoins), getActivity(), 0.5f);

		return view;
	}

	/**
	 * Runs on every onResume, so listeners are re-attached each time the dialog resumes, all
	 * sharing one editor.
	 */
	private void prepareButtons() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		final SharedPreferences.Editor editor = prefs.edit();

		Button btnRateIt = (Button) view.findViewById(R.id.btnRateIt);
		View lyQuit = view.findViewById(R.id.imgQuit);

		btnRateIt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					editor.putBoolean(NO_MOSTRAR_OTRA_VEZ, true);
					editor.commit();
				}
				dismiss();
				// Opens the store through Common.rate after the opt-out has been saved and the
				// dialog dismissed.
				lanzoMarket();
			}
		});

		Button btnRateLater = (Button) view.findViewById(R.id.btnRateLater);
		Button btnRateNo = (Button) view.findViewById(R.id.btnRateNo);

		// Opened from the menu, only "rate" and quit remain, so the launch counters are left
		// untouched unless the user rates.
		if (isFromMenu) {
			btnRateLater.setVisibility(View.GONE);
			btnRateNo.setVisibility(View.GONE);
		}

		btnRateLater.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					// The prompt can reappear no earlier than one day from now.
					editor.putLong(LANZAMIENTO_MOSTRAR_MANANA, (System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS));
					editor.commit();
				}
				dismiss();
			}
		});

		btnRateNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					editor.putBoolean(NO_MOSTRAR_OTRA_VEZ, true);
					editor.commit();
				}
				dismiss();
			}
		});

		// Quit is treated as a snooze, the same as "later".
		lyQuit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					editor.putLong(LANZAMIENTO_MOSTRAR_MANANA, System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS);
					editor.commit();
				}
				dismiss();
			}
		});
	}

	private void lanzoMarket() {
		Common.rate(getActivity());
		dismiss();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Buttons are wired here rather than in onCreateView; the stored view exists by then.
		prepareButtons();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Example: the first call at time T stores count 1 and first launch T, and returns false; the
	 * third call at T plus 3 days has count 3 ≥ 3 and now ≥ T plus 2 days, so it returns true
	 * unless a snooze time is still in the future.
	 */
	public static boolean launchRater(Context mContext) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);

		if (!prefs.getBoolean(NO_MOSTRAR_OTRA_VEZ, false)) {

			SharedPreferences.Editor editor = prefs.edit();

			// The counter is incremented and saved on every call while the user has not opted out,
			// before any check, so each call counts as a launch.
			long launch_count = prefs.getLong(CONTADOR_LANZAMIENTOS, 0) + 1;
			editor.putLong(CONTADOR_LANZAMIENTOS, launch_count);
			editor.commit();

			long date_firstLaunch = prefs.getLong(PRIMER_LANZAMIENTO, 0);

			// A stored value of 0 means no first launch was recorded; the first call stores now,
			// so timeMatch is false on that call.
			if (date_firstLaunch == 0) {
				date_firstLaunch = System.currentTimeMillis();
				editor.putLong(PRIMER_LANZAMIENTO, date_firstLaunch);
				editor.commit();
			}

			boolean numberMatch = launch_count >= LANZAMIENTOS_HASTA_MOSTRAR;
			boolean timeMatch = System.currentTimeMillis() >= date_firstLaunch + (DIAS_HASTA_MOSTRAR * DateUtils.DAY_IN_MILLIS);

			if (numberMatch && timeMatch) {
				// Default 0 means no snooze was set, so any current time passes.
				long dateMostrarManana = prefs.getLong(LANZAMIENTO_MOSTRAR_MANANA, 0);
				if (System.currentTimeMillis() >= dateMostrarManana) {
					return true;
				}
			}
		}
		// Once the never-again flag is set, this returns false without touching the counter.
		return false;
	}

}
