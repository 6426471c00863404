/*
 * Toolbar layout with a title and a progress indicator, both found by resource name once inflation
 * finishes. setTitle and setProgressBarVisibility work only after onFinishInflate has run.
 */
package com.lormelio.mx.mbrowser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;

public class MbToolbar extends LinearLayout {

	private TextView titleView;
	private ProgressBar progressBar;

	public MbToolbar(Context context) {
		super(context);
	}

	public MbToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) this.findViewById(ResourceHelper.getViewId("title"));
		progressBar = (ProgressBar) this.findViewById(ResourceHelper.getViewId("progress_bar"));
	}

	public void setProgressBarVisibility(boolean visible) {
		// INVISIBLE rather than GONE keeps the bar's space, so the title does not shift when
		// progress toggles.
		progressBar.setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

}
