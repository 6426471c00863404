package com.qo.android.quickcommon.toolbox;

import unnamed.ItemSelectedListener;
import unnamed.TextStyle2;

class QOGEDFontControl$2 implements ItemSelectedListener
{
	private QOGEDFontControl	control;

	QOGEDFontControl$2(QOGEDFontControl control)
	{
		this.control = control;
	}

	@Override
	public final void onItemSelected(int itemPos)
	{
		// Copy taken before assigning, so picking the already selected font compares equal and
		// sends no event.
		TextStyle2 oldStyle = new TextStyle2(control.fontData);
		// Items are the fontNames strings set in setFontData.
		control.fontData.fontName = (String)control.fontSpinner.getItemAtPosition(itemPos);

		if ((control.listener != null) && !oldStyle.equals(control.fontData))
		{
			control.listener.onStyleChanged(oldStyle, control.fontData);
		}
	}
}
