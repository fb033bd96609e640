/*
 * Builds the main menu screen and sends each tap on its five menu rows through one click handler
 * that switches on the view id. The coin counter is looked up when the view is created and
 * refilled on every resume. Leaderboard starts an activity, Settings and Rate/Share swap a new
 * fragment into content_frame, Remove Ads opens a dialog only while the stored flag says ads are
 * still on, and More hands off to the more-apps library.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivik.moreappslib.UtilsMoreApps;
import com.galvivik.scratch.fourpics.oneword.quiz.us.R;

import dialog.RemoveAdsDialog;

import general.LeaderboardActivity;
import general.MyApplication;

import interfaces.GenericDialogListener;

import utils.Constants;
import utils.Utils;

public class MenuFragment extends Fragment implements GenericDialogListener,
		View.OnClickListener {
	public static final String TAG = "MenuFragment";

	/**
	 * Held as a field so onResume can refresh it; it is reassigned each time onCreateView runs.
	 */
	private TextView txtCoins;

	public MenuFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_menu, container, false);

		v.findViewById(R.id.lyMenuRateShare).setOnClickListener(this);
		v.findViewById(R.id.lyMenuMore).setOnClickListener(this);
		v.findViewById(R.id.lyMenuSettings).setOnClickListener(this);
		v.findViewById(R.id.lyMenuLeaderboard).setOnClickListener(this);
		v.findViewById(R.id.lyMenuRemoveAds_).setOnClickListener(this);

		// A retained instance survives configuration changes, but onCreateView still runs again,
		// so txtCoins is re-bound to the new view each time.
		setRetainInstance(true);

		txtCoins = (TextView) v.findViewById(R.id.txtCoins);

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The count is read again on every resume, not only at creation, so returning to the menu
		// shows the current value.
		Utils.setCoins(txtCoins, getActivity());
	}

	@Override
	public void onClickGenDialogBtnOk() {
	}

	@Override
	public void onClickGenDialogBtnCancel() {
	}

	@Override
	public void onClickGenDialogBtnQuit() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyMenuLeaderboard:
			// The application context is used to build the intent, while startActivity is still
			// called on the fragment.
			Intent intent = new Intent(getActivity()
					.getApplicationContext(), LeaderboardActivity.class);
			startActivity(intent);
			break;
		case R.id.lyMenuSettings:
			// No addToBackStack is called, so Back does not undo this replace through the fragment
			// stack.
			getFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame, new SettingsFragment())
					.commit();
			break;
		case R.id.lyMenuRemoveAds_:
			// With no stored value, the default false counts as ads still active and the dialog is
			// shown; once the flag is true, the tap does nothing.
			boolean isAdsRemoved = PreferenceManager
					.getDefaultSharedPreferences(getActivity())
					.getBoolean(Constants.PREF_REMOVE_ADS, false);
			if (!isAdsRemoved) {
				RemoveAdsDialog removeAdsDialog = new RemoveAdsDialog();
				removeAdsDialog.setCancelable(true);

				removeAdsDialog
						.show(getActivity().getSupportFragmentManager(),
								"removeAdsDialog_fragment");
			}
			break;

		case R.id.lyMenuRateShare:
			getFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame, new RateShareFragment())
					.commit();
			break;

		case R.id.lyMenuMore:
			UtilsMoreApps.launchMoreApps(getActivity(), MyApplication.ID_APP,
					getResources().getString(R.string.more_apps));
			break;
		default:
			break;
		}

	}
}
