/*
 * Reusable message dialog with either one or two buttons. The caller fills its texts and listener
 * through setDataChangedListener before showing it. onCreateView then picks a layout: a non-null
 * second label gives a confirm and a cancel button, otherwise a single OK button. Every button and
 * the quit image forwards to the optional listener (OK, Cancel or Quit) and then dismisses.
 */
package dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivik.scratch.fourpics.oneword.quiz.us.R;

import interfaces.GenericDialogListener;

import utils.Utils;

public class GenericDialog extends DialogFragment {

	private String btn2Text;
	private String btn1Text;
	private GenericDialogListener genericDialogListener;
	private String mainText;

	/**
	 * Must be called before the view is created, because the fields are only read in onCreateView.
	 * A null btn2Text selects one-button mode, and genericDialogListener may be null.
	 */
	public void setDataChangedListener(String mainText, String btn1Text, String btn2Text,
			GenericDialogListener genericDialogListener) {
		this.genericDialogListener = genericDialogListener;
		this.btn1Text= btn1Text;
		this.btn2Text= btn2Text;
		this.mainText = mainText;
	}

	public GenericDialog() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_generic, container, false);
		getDialog().getWindow().setBackgroundDrawableResource(com.galvivik.moreappslib.R.color.transparent);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		View lysum = v.findViewById(R.id.lyDialogCoins);
		Utils.setGradientBackground(lysum, getActivity(), 0.4f);

		Button btn1Ok = (Button) v.findViewById(R.id.btn1Ok);
		Button btn2Ok = (Button) v.findViewById(R.id.btn2Ok);
		Button btn2Cancel = (Button) v.findViewById(R.id.btn2Cancel);
		ImageView imgQuit = (ImageView) v.findViewById(R.id.imgQuit);
		
		TextView txtMain = (TextView) v.findViewById(R.id.txtMain);
		
		txtMain.setText(mainText);
		
		View ly_one_button = v.findViewById(R.id.ly_one_button);
		View ly_two_buttons = v.findViewById(R.id.ly_two_buttons);
		
		// Example: ("Reset?", "OK", "Cancel", l) shows two buttons, while ("Done", "OK", null,
		// null) shows one OK button whose tap only dismisses.
		if (btn2Text != null) {
			ly_one_button.setVisibility(View.GONE);
			ly_two_buttons.setVisibility(View.VISIBLE);
			
			// In two-button mode btn1Text labels the confirming button btn2Ok, and btn2Text labels
			// the cancel button.
			btn2Ok.setText(btn1Text);
			btn2Cancel.setText(btn2Text);
			
			btn2Ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (genericDialogListener != null) {
						genericDialogListener.onClickGenDialogBtnOk();
					}
					dismiss();

				}
			});
			
			btn2Cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (genericDialogListener != null) {
						genericDialogListener.onClickGenDialogBtnCancel();
					}
					dismiss();

				}
			});
			
		} else {
			// Both layouts are set explicitly, so the result does not depend on the visibility
			// given in the layout file.
			ly_one_button.setVisibility(View.VISIBLE);
			ly_two_buttons.setVisibility(View.GONE);
			btn1Ok.setText(btn1Text);
			btn1Ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (genericDialogListener != null) {
						genericDialogListener.onClickGenDialogBtnOk();
					}
					dismiss();

				}
			});
		}

		imgQuit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing through the quit image is reported separately from Cancel.
				if (genericDialogListener != null) {
					genericDialogListener.onClickGenDialogBtnQuit();
				}
				dismiss();
			}
		});

		return v;
	}

}
