/*
 * Floating toolbar whose buttons sit in a LinearLayout that onFinishInflate inflates and attaches
 * as the custom view. Every add and remove method uses that container, so they work only after
 * inflation has finished.
 */
package com.lormelio.mx.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.ui.FloatingToolbar;

/**
 * An implementation of a floating toolbar. Inherits from the quickcommon
 * FloatingToolbar.
 * 
 */
public class NewItemFloatingToolbar extends FloatingToolbar {


    /** The layout that contains the toolbar's buttons */
    private LinearLayout buttonContainer;
	
	public NewItemFloatingToolbar(Context context, AttributeSet attrs) {
			super(context, attrs);
	}

	/**
	 * Inserts the button at the given child index; the other overloads append it by passing the
	 * current child count.
	 */
	public Button addButton(String text, int position) {
		Button result = new Button(getContext());
		result.setText(text);
		result.setBackgroundResource(ResourceHelper.getDrawableId("createnew_item"));

		buttonContainer.addView(result, position);
		return result;
	}
	
	public Button addButton(int resourceId) {
		// Resolves the string resource and appends the button after the existing ones.
		return addButton(getContext().getResources().getString(resourceId), buttonContainer.getChildCount());
	}
	
	public Button addButton(String text) {
		return addButton(text, buttonContainer.getChildCount());
	}
	
	public void removeAllButtons() {
		buttonContainer.removeAllViews();
	}
	
	public void removeButton(Button button) {
	    buttonContainer.removeView(button);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		 LayoutInflater inflater = LayoutInflater.from(getContext());
		 buttonContainer = (LinearLayout) inflater.inflate(
                 ResourceHelper.getLayoutId("tbl_newitem_layout"), null);
         addCustomView(buttonContainer);
	}
	
}
