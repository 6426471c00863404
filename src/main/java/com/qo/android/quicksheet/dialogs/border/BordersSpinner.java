/*
 * A spinner offering line styles 1 to 13 with previews. Picking one sets the line style of the
 * dialog holder's borders chooser, and selectBorders moves the spinner to the style shared by a
 * set of BorderSpec entries.
 */
package com.qo.android.quicksheet.dialogs.border;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.qo.android.base.ResourceHelper;

import java.util.Iterator;
import java.util.Set;

import unnamed.BorderSpec;
import unnamed.BordersDialogHolder;

public class BordersSpinner extends Spinner implements AdapterView.OnItemSelectedListener {
	public BordersDialogHolder listener;
	private Drawable[] previews;
	private Integer[] styles;

	/** Select the style corresponding to the state of the current selection */
	public final void selectBorders(Set set) {
		// A null set leaves the selection unchanged.
		if (set != null) {
			// Takes the first non-zero fontSize as the candidate style, or 1 if there is none.
			int defined = 1;
			Iterator<BorderSpec> iter = set.iterator();
			for (;;) {
				if (!iter.hasNext()) {
					break;
				}
				BorderSpec border = iter.next();
				if (border != null && border.fontSize != 0) {
					defined = border.fontSize;
					break;
				}
			}
			// Any other non-zero fontSize means mixed styles, which fall back to style 1. For
			// fontSizes {0, 4, 4} the spinner shows style 4 at position 3; for {4, 6} it shows
			// style 1 at position 0, in either iteration order.
			boolean unified = true;
			Iterator<BorderSpec> iter2 = set.iterator();
			for (;;) {
				if (!iter2.hasNext()) {
					break;
				}
				BorderSpec border2 = iter2.next();
				if (border2 != null && border2.fontSize != defined && border2.fontSize != 0) {
					unified = false;
					break;
				}
			}
			if (!unified) {
				defined = 1;
			}
			int position = 0;
			for (;;) {
				if (position >= this.styles.length) {
					break;
				}
				if (this.styles[position].intValue() == defined) {
					break;
				}
				position++;
			}
			// A style outside 1 to 13 falls back to the first item.
			if (position >= this.styles.length) {
				position = 0;
			}
			setSelection(position);
		}
	}

	@Override
	protected void onFinishInflate() {
		styles = new Integer[13];

		int styleIndex = 0 + 1;
		this.styles[0] = 1;
		while (styleIndex < this.styles.length) {
			this.styles[styleIndex] = this.styles[styleIndex - 1] + 1;
			styleIndex++;
		}
		this.previews = new Drawable[this.styles.length];
		int styleIndex2 = 0;
		while (styleIndex2 < this.previews.length) {
			this.previews[styleIndex2] = getResources().getDrawable(ResourceHelper.getDrawableId("brd_line_" + this.styles[styleIndex2]));
			styleIndex2++;
		}
		setAdapter(new BorderAdapter(getContext(), this.styles, this.previews, true));
		// Registers itself so each selection reaches onItemSelected.
		setOnItemSelectedListener(this);
		super.onFinishInflate();
	}

	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		if (this.listener != null) {
			// Requires the holder's model and its bordersChooser to be set; the style only affects
			// later edits made on the chooser.
			this.listener.model.bordersChooser.setLineStyle(this.styles[position].intValue());
		}
	}

	public void onNothingSelected(AdapterView parent) {
	}

	public BordersSpinner(Context context) {
		super(context);
	}

	public BordersSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BordersSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
