/*
 * Keeps a shared TextFormatState in step with the font and size selectors and four style check
 * boxes. setFontData fills the selectors from the state's name and size arrays, checks each box
 * whose field is 1, and selects the current font and size. After that, every box click and every
 * pick from a selector list changes one field of fontData in place. When the state then differs
 * from a snapshot taken just before the change, the StyleChangeListener gets the snapshot and the
 * live fontData. setFontData must run before any user edit, since every handler reads fontData.
 */
package com.qo.android.quickcommon.toolbox;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.qo.android.base.ResourceHelper;

import java.util.ArrayList;

import unnamed.FontSettable;
import unnamed.ItemSelectedListener;
import unnamed.StyleChangeListener;
import unnamed.TextFormatState;

/**
 * Binds the font selectors and style check boxes in the given view to a TextFormatState. Each user edit
 * is reported to the listener as an old/new pair.
 */
public class QOGEDFontControl implements View.OnClickListener, FontSettable
{
	/**
	 * Shared with the caller and changed in place by every handler; the listener's new-state
	 * argument is this same object.
	 */
	public TextFormatState	fontData;
	StyleChangeListener	listener;
	private View		view;

	QOSelectorView		fontSpinner;
	QOSelectorView		sizeSpinner;
	private CheckBox		boldBox;
	private CheckBox		underlineBox;
	private CheckBox		italicBox;
	private CheckBox		strikeBox;

	/**
	 * Looks up all six widgets by resource name, so the view must contain them; the check boxes
	 * report to this object at once, while the selectors get adapters and listeners only in
	 * setFontData.
	 */
	public QOGEDFontControl(View view)
	{
		this.view = view;
		fontSpinner = (QOSelectorView)view.findViewById(ResourceHelper.getViewId("font_spinner"));
		fontSpinner.setClickable(true);
		fontSpinner.setUnknownItemTextRes(ResourceHelper.getStringId("font_face"));
		sizeSpinner = (QOSelectorView)view.findViewById(ResourceHelper.getViewId("size_spinner"));
		sizeSpinner.setClickable(true);
		sizeSpinner.setUnknownItemTextRes(ResourceHelper.getStringId("font_size"));

		boldBox = (CheckBox)view.findViewById(ResourceHelper.getViewId("bold_button"));
		boldBox.setOnClickListener(this);
		underlineBox = (CheckBox)view.findViewById(ResourceHelper.getViewId("underline_button"));
		underlineBox.setOnClickListener(this);
		italicBox = (CheckBox)view.findViewById(ResourceHelper.getViewId("italic_button"));
		italicBox.setOnClickListener(this);
		strikeBox = (CheckBox)view.findViewById(ResourceHelper.getViewId("strike_button"));
		strikeBox.setOnClickListener(this);
	}

	/**
	 * Linear search for the first entry equal to size; when none matches, pos stays -1 and the
	 * selector shows its font_size placeholder, e.g. size 13 against [10, 12, 14] gives -1.
	 */
	private void selectSize(int size)
	{
		int pos = -1;
		for (int i = 0; i < sizeSpinner.getCount(); i++)
		{
			int curSize = (Integer)sizeSpinner.getItemAtPosition(i);
			if (curSize == size)
			{
				pos = i;
				break;
			}
		}
		sizeSpinner.setSelection(pos);
	}

	/**
	 * Unlike selectSize, an unknown or null font falls back to position 0, so the first listed
	 * font is shown rather than a placeholder.
	 */
	private void selectFont(String font)
	{
		int pos = 0;
		for (int i = 0; i < fontSpinner.getCount(); i++)
		{
			if (fontSpinner.getItemAtPosition(i).equals(font))
			{
				pos = i;
				break;
			}
		}
		fontSpinner.setSelection(pos);
	}

	/**
	 * ArrayAdapter needs objects, so the int sizes are boxed into an Integer array; selectSize and
	 * SizeSelectedListener later cast items back to Integer.
	 */
	private void setSizes(int[] sizes)
	{
		ArrayList<Integer> arr = new ArrayList<Integer>(sizes.length);
		Integer[] data = new Integer[sizes.length];

		for (int i = 0; i < sizes.length; i++)
		{
			data[i] = sizes[i];
		}

		ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(view.getContext(), ResourceHelper.getLayoutId("styles_listitem_size"), data);
		sizeSpinner.setAdapter(adapter);
		sizeSpinner.setOnClickListener(new SizeSelectorClickListener(this));
		sizeSpinner.setItemSelectedListener(new SizeSelectedListener(this));
		sizeSpinner.setAdapter(adapter);
	}

	@Override
	public void onClick(View sender)
	{
		// Built from fontData before any field changes, so it can be reported as the old state.
		TextFormatState oldStyle = new TextFormatState(fontData);

		if (sender == boldBox)
		{
			// Check state is stored as 1 or 0, the same encoding setFontData tests with == 1, so
			// any other stored value shows as unchecked.
			fontData.bold = boldBox.isChecked() ? 1 : 0;
		}
		else if (sender == underlineBox)
		{
			fontData.underline = underlineBox.isChecked() ? 1 : 0;
		}
		else if (sender == italicBox)
		{
			fontData.backgroundColor = italicBox.isChecked() ? 1 : 0;
		}
		else if (sender == strikeBox)
		{
			fontData.foregroundColor = strikeBox.isChecked() ? 1 : 0;
		}

		// A click that leaves the state equal to the snapshot, or an unset listener, reports
		// nothing.
		if (listener != null && !oldStyle.equals(fontData))
		{
			listener.onStyleChanged(oldStyle, fontData);
		}
	}

	@Override
	public void setFontData(TextFormatState fontData)
	{
		this.fontData = fontData;

		String[] data = this.fontData.fontNames;

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.view.getContext(), ResourceHelper.getLayoutId("styles_listitem"), data);

		fontSpinner.setAdapter(adapter);
		fontSpinner.setOnClickListener(new FontSelectorClickListener(this));
		fontSpinner.setItemSelectedListener(new FontSelectedListener(this));
		setSizes(this.fontData.fontSizes);

		int b = this.fontData.bold;
		int i = this.fontData.backgroundColor;
		int u = this.fontData.underline;
		int s = this.fontData.foregroundColor;

		boldBox.setChecked(b == 1);
		italicBox.setChecked(i == 1);
		underlineBox.setChecked(u == 1);
		strikeBox.setChecked(s == 1);

		// Selection from code goes through setSelection, which does not call the item listeners,
		// so filling the controls raises no style change.
		selectFont(this.fontData.fontName);
		selectSize(this.fontData.fontSize);
	}

	@Override
	public void setListener(StyleChangeListener listener)
	{
		this.listener = listener;
	}

	/**
	 * A click on the font selector opens its list.
	 */
	static class FontSelectorClickListener implements View.OnClickListener
	{
		private QOGEDFontControl	control;

		FontSelectorClickListener(QOGEDFontControl control)
		{
			this.control = control;
		}

		@Override
		public final void onClick(View view)
		{
			control.fontSpinner.onClick();
		}
	}

	/**
	 * Handles a pick from the font list: stores the chosen name in fontData and reports the change
	 * the same way onClick does.
	 */
	static class FontSelectedListener implements ItemSelectedListener
	{
		private QOGEDFontControl	control;

		FontSelectedListener(QOGEDFontControl control)
		{
			this.control = control;
		}

		@Override
		public final void onItemSelected(int itemPos)
		{
			TextFormatState oldStyle = new TextFormatState(control.fontData);
			control.fontData.fontName = (String)control.fontSpinner.getItemAtPosition(itemPos);

			if ((control.listener != null) && !oldStyle.equals(control.fontData))
			{
				control.listener.onStyleChanged(oldStyle, control.fontData);
			}
		}
	}

	/**
	 * A click on the size selector opens its list.
	 */
	static class SizeSelectorClickListener implements View.OnClickListener
	{
		private QOGEDFontControl	control;

		SizeSelectorClickListener(QOGEDFontControl control)
		{
			this.control = control;
		}

		@Override
		public final void onClick(View view)
		{
			control.sizeSpinner.onClick();
		}
	}

	/**
	 * Size counterpart of FontSelectedListener; the picked item is cast back to the Integer boxed
	 * in setSizes.
	 */
	static class SizeSelectedListener implements ItemSelectedListener
	{
		private QOGEDFontControl c;

		SizeSelectedListener(QOGEDFontControl c)
		{
			this.c = c;
		}

		@Override
		public final void onItemSelected(int itemPos)
		{
			TextFormatState oldStyle = new TextFormatState(c.fontData);
			c.fontData.fontSize = (Integer)c.sizeSpinner.getItemAtPosition(itemPos);

			if (c.listener != null && !oldStyle.equals(c.fontData))
			{
				c.listener.onStyleChanged(oldStyle, c.fontData);
			}
		}
	}
}
