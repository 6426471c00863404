/*
 * Edit text that, on large screens only, asks the input method not to show its full-screen
 * extracted-text editor.
 */
package com.qo.android.quickcommon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.qo.android.quickcommon.OfficeActivity;

public class NonExctractableEditText extends EditText {

	public NonExctractableEditText(Context context) {
		super(context);
		applyNoExtractUi();
	}

	public NonExctractableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyNoExtractUi();
	}

	public NonExctractableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyNoExtractUi();
	}

	private void applyNoExtractUi() {
		if (OfficeActivity.isLargeScreen(getResources())) {
			// Runs after super, so it ORs onto any imeOptions set from XML attributes instead of
			// replacing them.
			setImeOptions(getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		}
	}

}
