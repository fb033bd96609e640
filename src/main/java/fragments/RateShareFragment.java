/*
 * Shows the rate-and-share screen, filling in the coin count once when the view is built. A tap on
 * the rating row opens a rate dialog that cannot be cancelled. A tap on the share row passes the
 * host activity to Common.share.
 */
package fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivik.scratch.fourpics.oneword.quiz.us.R;

import dialog.RateDialog;

import utils.Common;
import utils.Utils;

public class RateShareFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater
				.inflate(R.layout.fragment_rate_share, container, false);

		// This is set only in onCreateView, so unlike the menu it is not refreshed when the
		// fragment resumes.
		Utils.setCoins((TextView) v.findViewById(R.id.txtCoins), getActivity());

		v.findViewById(R.id.ly_rating).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RateDialog rateDialog = RateDialog
								.newInstance(getActivity());
						// Being non-cancelable, the dialog is not dismissed by Back or by a touch
						// outside it.
						rateDialog.setCancelable(false);

						rateDialog.show(getFragmentManager(),
								"rate_dialog_fragment");
					}
				});

		v.findViewById(R.id.ly_share).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Common.share(getActivity());
					}
				});

		v.findViewById(R.id.ly_invite).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});

		return v;
	}
}
