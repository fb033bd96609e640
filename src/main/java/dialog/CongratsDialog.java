/*
 * Shows a coin amount in a title-less dialog with a transparent window background. The caller
 * passes the text through setCoins before the view is created, and both the OK button and the quit
 * view only dismiss it.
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

import utils.Utils;

public class CongratsDialog extends DialogFragment {

	private String coins;

	/**
	 * The value is read once, in onCreateView, so calling this after the dialog is showing changes
	 * nothing on screen.
	 */
	public void setCoins(String coins) {
		this.coins = coins;
	}
	
	public CongratsDialog() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_congrats, container, false);
		getDialog().getWindow().setBackgroundDrawableResource(
				com.galvivik.moreappslib.R.color.transparent);
		// requestFeature has to come before the dialog window gets its content, which
		// DialogFragment sets only after onCreateView returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		View lysum = v.findViewById(R.id.lyDialogCoins);
		Utils.setGradientBackground(lysum, getActivity(), 0.5f);
		
		
		Button btnOkCongrats = (Button) v.findViewById(R.id.btnOkCongrats);
		View lyQuit = v.findViewById(R.id.imgQuit);
		TextView txtCoinsCongrats = (TextView) v.findViewById(R.id.txtCoinsCongrtas);
		
		
		txtCoinsCongrats.setText(coins);
		
		btnOkCongrats.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
		
		lyQuit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
	
		return v;
	}
}
