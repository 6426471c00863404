package com.qo.android.quickcommon.toolbox;

import android.view.View;

/**
 * A click on the size selector opens its list.
 */
class QOGEDFontControl$3 implements View.OnClickListener
{
	private QOGEDFontControl	control;

	QOGEDFontControl$3(QOGEDFontControl control)
	{
		this.control = control;
	}

	@Override
	public final void onClick(View view)
	{
		control.sizeSpinner.onClick();
	}
}
