/*
 * Links a QWAlignView to an integer alignment model. After inflation it finds the align view and
 * registers itself as that view's listener. Each new alignment is written into the IntBox and
 * reported only when it differs from the previous value.
 */
package com.qo.android.quickword;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.qo.android.base.ResourceHelper;

import unnamed.AlignListener;
import unnamed.IntBox;
import unnamed.IntBoxChangeListener;

/**
 * QWAlignControl control: layout holding a QWAlignView
 * 
 */
public class QWAlignControl extends LinearLayout implements AlignListener {
	public QWAlignView alignView;

	/** Data model */
	public IntBox alignment;
	IntBoxChangeListener alignListener;

	public QWAlignControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		alignView = (QWAlignView) findViewById(ResourceHelper
				.getViewId("align_view"));
		alignView.alignListener = this;
	}

	@Override
	public void onNewAlign(int newAlign) {
		// The copy is taken before the write so the listener receives the old value; alignment
		// must be set before the first callback or this line fails.
		IntBox oldData = new IntBox(alignment);
		alignment.value = newAlign;
		if (alignListener != null && !alignment.equals(oldData)) {
			alignListener.onValueChanged(oldData, alignment);
		}
	}
}
