/*
 * Keeps a horizontal row of text, image and image-with-text buttons inside the floating toolbar,
 * with a delimiter image between each neighbouring pair. The row is built in onFinishInflate and
 * added through addCustomView, so every other method needs inflation to have finished. Each change
 * to the row ends in refreshDelimiters, which strips and re-adds all delimiters, and text buttons
 * are found by their label.
 */
package com.qo.android.quickcommon.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;

public class ButtonsFloatingToolbar extends FloatingToolbar {
	private LinearLayout buttonsLayout;

	public ButtonsFloatingToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns the child index of the first Button whose text equals buttonText, or -1. The index
	 * counts delimiters too.
	 */
	private int indexOfButton(final String buttonText) {
		for (int i = 0; i < buttonsLayout.getChildCount(); i++) {
			final View child = buttonsLayout.getChildAt(i);
			// delimiters and image buttons are not text buttons
			if (child instanceof Button && ((Button) child).getText().equals(buttonText)) {
				return i;
			}
		}
		return -1;
	}

	private void refreshDelimiters() {
		for (int i = 0; i < buttonsLayout.getChildCount(); i++) {
			final View currentView = buttonsLayout.getChildAt(i);
			// An exact class test is needed because ImageButton extends ImageView, so instanceof
			// would also strip image buttons. Stepping i back rechecks the child that shifts into
			// slot i.
			if (currentView.getClass() == ImageView.class) {
				buttonsLayout.removeViewAt(i);
				i--;
			} else {
				currentView.setBackgroundResource(ResourceHelper.getDrawableId("floating_toolbar_btn"));
			}
		}

		// Inserting from the back keeps lower indices valid. With children A,B,C, i=1 gives
		// A,B,|,C and i=0 gives A,|,B,|,C, so n children get n-1 delimiters and none at either
		// end.
		for (int i = buttonsLayout.getChildCount() - 2; i >= 0; i--) {
			final ImageView delimiter = new ImageView(buttonsLayout.getContext());
			delimiter.setBackgroundResource(ResourceHelper.getDrawableId("floating_toolbar_delimiter"));
			buttonsLayout.addView(delimiter, i + 1);
		}
	}

	/**
	 * Returns false and adds nothing if a text button with this label already exists. The index is
	 * a child index that includes delimiters.
	 */
	private boolean insertButton(String buttonText, OnClickListener listener, int index) {
		if (indexOfButton(buttonText) != -1) {
			return false;
		}
		final Button button = new Button(getContext());
		button.setText(buttonText);
		button.setOnClickListener(listener);

		buttonsLayout.addView(button, index);
		refreshDelimiters();
		return true;
	}

	public boolean addButton(final String buttonText, OnClickListener listener) {
		return insertButton(buttonText, listener, buttonsLayout.getChildCount());
	}

	public View addButtonWithImage(final String buttonText, int resourceid, OnClickListener listener) {
		final View buttonView = View.inflate(getContext(), ResourceHelper.getLayoutId("floating_toolbar_img_button"),
				null);
		final ImageView imageView = (ImageView) buttonView.findViewById(ResourceHelper
				.getViewId("floating_toolbar_image_button_imageview"));
		final TextView textView = (TextView) buttonView.findViewById(ResourceHelper
				.getViewId("floating_toolbar_image_button_textview"));

		imageView.setImageResource(resourceid);
		textView.setText(buttonText);
		buttonView.setOnClickListener(listener);

		buttonsLayout.addView(buttonView, buttonsLayout.getChildCount());
		refreshDelimiters();

		return buttonView;

	}

	/**
	 * The id lets getButton find this button later.
	 */
	public ImageButton addButtonWithImage(int id, int imageId, OnClickListener listener) {
		final ImageButton imageButton = new ImageButton(getContext());
		imageButton.setId(id);
		imageButton.setImageDrawable(getContext().getResources().getDrawable(imageId));
		imageButton.setOnClickListener(listener);

		buttonsLayout.addView(imageButton, buttonsLayout.getChildCount());
		refreshDelimiters();

		return imageButton;
	}

	public ImageButton addButtonWithImage(int imageId, OnClickListener listener) {
		final ImageButton imageButton = new ImageButton(getContext());
		imageButton.setImageDrawable(getContext().getResources().getDrawable(imageId));
		imageButton.setOnClickListener(listener);

		buttonsLayout.addView(imageButton, buttonsLayout.getChildCount());
		refreshDelimiters();

		return imageButton;
	}

	public void addCenterButton(final String buttonText, OnClickListener listener) {
		int index = indexOfButton(buttonText);
		// A button at either end is removed and put back before the last child. One in the middle
		// stays, because insertButton then refuses the duplicate. On an empty row, -1 equals
		// getChildCount() - 1, and addView with -1 appends.
		if (index == 0 || index == buttonsLayout.getChildCount() - 1) {
			removeButton(buttonText);
		}

		insertButton(buttonText, listener, buttonsLayout.getChildCount() - 1);
	}

	@Override
	public void draw(Canvas canvas) {
		// With no buttons nothing of the toolbar is drawn, children included.
		if (buttonsLayout.getChildCount() == 0) {
			return;
		}

		super.draw(canvas);
	}

	public ImageButton getButton(int id) {
		return (ImageButton) buttonsLayout.findViewById(id);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		buttonsLayout = new LinearLayout(getContext());
		buttonsLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);

		addCustomView(buttonsLayout);

	}

	public void removeAllButtons() {
		buttonsLayout.removeAllViews();
	}

	public void removeButton(final String buttonText) {
		int index = indexOfButton(buttonText);
		if (index != -1) {
			buttonsLayout.removeViewAt(index);
			refreshDelimiters();
		}
	}

	public void setFirstButton(final String buttonText, OnClickListener listener) {
		int index = indexOfButton(buttonText);
		// A button already first is left alone, because insertButton below rejects it as a
		// duplicate.
		if (index != -1 && index != 0) {
			removeButton(buttonText);
		}

		insertButton(buttonText, listener, 0);
	}

	public void setLastButton(final String buttonText, OnClickListener listener) {
		int index = indexOfButton(buttonText);
		// When the button is absent or already last, one insert covers both cases: it appends the
		// new button or rejects the duplicate.
		if (index == -1 || index == buttonsLayout.getChildCount() - 1) {
			insertButton(buttonText, listener, buttonsLayout.getChildCount());
		} else {
			removeButton(buttonText);
			insertButton(buttonText, listener, buttonsLayout.getChildCount());
		}
	}

}
