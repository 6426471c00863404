package com.qo.android.quickcommon.toolbox;

import android.view.View;

/**
 * A click on the font selector opens its list.
 */
class QOGEDFontControl$1 implements View.OnClickListener
{
	private QOGEDFontControl	control;

	QOGEDFontControl$1(QOGEDFontControl control)
	{
		this.control = control;
	}

	@Override
	public final void onClick(View view)
	{
		control.fontSpinner.onClick();
	}
}
