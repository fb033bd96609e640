/*
 * A TextView subclass whose three constructors each hand their arguments to TextView and then call
 * init.
 */
package utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewNoResize extends TextView {

	public TextViewNoResize(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	public TextViewNoResize(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public TextViewNoResize(Context context) {
		super(context);

		init();
	}

	/**
	 * Returns at once when isInEditMode reports that the layout editor is rendering the view.
	 */
	private void init() {
		if (isInEditMode()) {
			return;
		}
	}
}
