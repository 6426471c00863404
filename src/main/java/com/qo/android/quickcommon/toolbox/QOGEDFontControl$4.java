package com.qo.android.quickcommon.toolbox;

import unnamed.ItemSelectedListener;
import unnamed.TextStyle2;

class QOGEDFontControl$4 implements ItemSelectedListener
{
	private QOGEDFontControl c;

	QOGEDFontControl$4(QOGEDFontControl c)
	{
		this.c = c;
	}

	@Override
	public final void onItemSelected(int itemPos)
	{
		TextStyle2 oldStyle = new TextStyle2(c.fontData);
		// Items are the Integers from setSizes. Re-picking the current size leaves the style equal
		// and sends no event.
		c.fontData.fontSize = (Integer)c.sizeSpinner.getItemAtPosition(itemPos);

		if (c.listener != null && !oldStyle.equals(c.fontData))
		{
			c.listener.onStyleChanged(oldStyle, c.fontData);
		}
	}
}
