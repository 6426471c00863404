/*
 * Passes each text change and refresh on to both the bar control and the inline control. After a
 * text change, it copies the new text into whichever of the two no longer matches, which keeps
 * their displays in step.
 */
package com.qo.android.quicksheet;

import unnamed.TextChangeListener;

public class QSInlineTextSyncher implements TextChangeListener {

	private QSBarControl barControl = null;
	private QSInlineControl inlineControl = null;
	/**
	 * Holds the latest text seen; it stays null until the first onTextChanged.
	 */
	private String lastText;
	
	public QSInlineTextSyncher(QSBarControl barControl, QSInlineControl inlineControl) {
		this.barControl = barControl;
		this.inlineControl = inlineControl;
	}

	private boolean isTextChanged(String text) {
		return !lastText.equals(text);
	}
	
	@Override
	public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		barControl.onTextChanged(text, start, lengthBefore, lengthAfter);
		inlineControl.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Set before the two comparisons, because isTextChanged calls equals on it.
		lastText = text.toString();
		if (isTextChanged(barControl.getBarText())) {
			// The bar text is replaced only when it differs, which limits further change callbacks
			// to real differences.
			barControl.setText((CharSequence) lastText);
		}
		if (isTextChanged(inlineControl.getEditorText())) {
			inlineControl.setEditorText(lastText);
		}
	}

	@Override
	public final void onRefresh() {
		barControl.onRefresh();
		inlineControl.onRefresh();
	}

}
