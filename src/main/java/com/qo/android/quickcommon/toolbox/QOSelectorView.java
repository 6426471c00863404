/*
 * Acts as a drop-down: it shows the text of the selected adapter item and, on onClick, opens a
 * single-choice dialog listing every item with the current one checked. Each dialog entry is an
 * ItemOption holding its index; selecting one updates the text, then the stored position, then the
 * ItemSelectedListener. setSelection changes the same display from code but never calls the
 * listener.
 */
package com.qo.android.quickcommon.toolbox;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlertDialogBuilder;
import unnamed.DialogOption;
import unnamed.ItemSelectedListener;
import unnamed.OptionDialogClickListener;

public class QOSelectorView extends TextView
{
	private String dropdownTitle;

	private ArrayAdapter adapter;
	int selectedPosition;
	ItemSelectedListener itemSelectedListener;
	/**
	 * -1 means no placeholder text has been set.
	 */
	private int unknownItemTextRes = -1;

	public QOSelectorView(Context context)
	{
		super(context);
	}

	public QOSelectorView(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
	}

	public QOSelectorView(Context context, AttributeSet attributeSet, int defStyle)
	{
		super(context, attributeSet, defStyle);
	}

	public Adapter getAdapter()
	{
		return adapter;
	}

	public int getCount()
	{
		if (adapter == null)
		{
			return 0;
		}
		else
		{
			return adapter.getCount();
		}
	}

	/**
	 * Requires an adapter; unlike getCount, this has no null check.
	 */
	public Object getItemAtPosition(int index)
	{
		return adapter.getItem(index);
	}

	public int getSelectedItemPosition()
	{
		return selectedPosition;
	}

	public void onClick()
	{
		// With no adapter or no items there is nothing to offer, so no dialog opens.
		if (adapter == null || adapter.getCount() == 0)
		{
			return;
		}

		int itemsCnt = adapter.getCount();
		List<DialogOption> options = new ArrayList<DialogOption>();

		for (int i = 0; i < itemsCnt; i++)
		{
			String item = adapter.getItem(i).toString();

			DialogOption opt = new ItemOption(this, item, i);

			options.add(opt);
		}

		DialogOption[] optionsArray = options.toArray(new DialogOption[options.size()]);

		String[] names = DialogOption.getLabels(optionsArray);
		OptionDialogClickListener listener = new OptionDialogClickListener(QOSelectorView.this, optionsArray);

		Dialog dialog = AlertDialogBuilder.from(this.getContext()).setSingleChoiceItems(names, selectedPosition, listener).create();

		if (dropdownTitle != null)
		{
			dialog.setTitle(dropdownTitle);
		}

		dialog.show();
	}

	public void setAdapter(ArrayAdapter adapter)
	{
		this.adapter = adapter;
	}

	public void setDropdownTitle(int textId)
	{
		dropdownTitle = this.getResources().getString(textId);
	}

	public void setItemSelectedListener(ItemSelectedListener listener)
	{
		itemSelectedListener = listener;
	}

	/**
	 * An out-of-range index such as -1 is still stored as the position; it shows the placeholder
	 * in light gray if one is set, and otherwise leaves the current text.
	 */
	public void setSelection(int index)
	{
		selectedPosition = index;
		if (index >= 0 && index < adapter.getCount())
		{
			String item = adapter.getItem(index).toString();
			setText(item);
			setTextColor(Color.BLACK);
		}
		else
		{
			if (unknownItemTextRes != -1)
			{
				setText(unknownItemTextRes);
				setTextColor(Color.LTGRAY);
			}
		}
	}

	public void setUnknownItemTextRes(int unknownItemTextId)
	{
		unknownItemTextRes = unknownItemTextId;
	}

	static class ItemOption extends DialogOption
	{
		private QOSelectorView selectorView;
		private int position;

		ItemOption(QOSelectorView selectorView, String label, int position)
		{
			super(label);
			this.selectorView = selectorView;
			this.position = position;
		}

		/**
		 * Sets the text and position before the listener runs, so the listener sees the selector
		 * already showing the new item.
		 */
		@Override
		public final void select()
		{
			this.selectorView.setText(this.label);
			this.selectorView.setTextColor(Color.BLACK);
			this.selectorView.selectedPosition = this.position;
			if (this.selectorView.itemSelectedListener != null)
				this.selectorView.itemSelectedListener.onItemSelected(this.position);
		}
	}
}
