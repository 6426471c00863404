package com.lormelio.mx.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.ui.FloatingToolbar;

/**
 * A floating toolbar whose buttons sit in one horizontal row, with a delimiter image between each
 * neighbouring pair.
 */
public class ButtonsFloatingToolbar extends FloatingToolbar
{

   private LinearLayout buttonContainer;

   /**
    * @param context
    *           Context.
    * @param attrs
    *           AttributeSet.
    */
   public ButtonsFloatingToolbar(final Context context, final AttributeSet attrs)
   {
      super(context, attrs);
   }

   /**
    * Rebuilds the delimiters after every change. Plain ImageViews are removed, matched by exact
    * class so ImageButtons stay. The remaining children are restyled, then one delimiter goes
    * between each pair. For example, three buttons become B D B D B.
    */
   private void refreshButtons()
   {
      for (int i = 0; i < buttonContainer.getChildCount(); ++i)
      {
         View child = buttonContainer.getChildAt(i);
         if (child.getClass() == ImageView.class)
         {
            buttonContainer.removeViewAt(i);
            // Removal shifts the next child into index i, so i is visited again.
            --i;
         }
         else
         {
            child.setBackgroundResource(ResourceHelper.getDrawableId("floating_toolbar_btn"));
         }
      }
      // Inserting from the end backwards keeps the lower indices valid. Index i + 1 places the
      // delimiter right after child i.
      for (int i = buttonContainer.getChildCount() - 2; i >= 0; --i)
      {
         ImageView delimiter = new ImageView(buttonContainer.getContext());
         delimiter
            .setBackgroundResource(ResourceHelper.getDrawableId("floating_toolbar_delimiter"));
         buttonContainer.addView(delimiter, i + 1);
      }
   }

   /**
    * Add button with given resource string ID.
    * 
    * @param resourceID
    *           String resource ID.
    * @return Button that has been added to the floating toolbar.
    */
   public Button addButton(final int resourceID)
   {
      return addButton(getContext().getResources().getString(resourceID),
         buttonContainer.getChildCount());
   }

   /**
    * Add button with given text.
    * 
    * @param text
    *           Button text.
    * @return Button that has been added to the floating toolbar.
    */
   public Button addButton(final String text)
   {
      return addButton(text, buttonContainer.getChildCount());
   }

   /**
    * Add button with given text at given index.
    * 
    * @param text
    *           Button text.
    * @param index
    *           Button's index.
    * @return Button that has been added to the floating toolbar.
    */
   public Button addButton(final String text, final int index)
   {
      Button buttonItem = new Button(getContext());
      buttonItem.setText(text);

      // The index counts delimiter views too. With children B D B, index 2 inserts before the
      // second button.
      buttonContainer.addView(buttonItem, index);

      refreshButtons();

      return buttonItem;
   }

   public ImageButton addButtonWithImage(final int resourceID, final View.OnClickListener onClickListener)
   {
      ImageButton buttonItem = new ImageButton(getContext());
      buttonItem.setImageDrawable(getContext().getResources().getDrawable(
         resourceID));
      buttonItem.setOnClickListener(onClickListener);
      buttonContainer.addView(buttonItem, buttonContainer.getChildCount());
      refreshButtons();
      return buttonItem;
   }

   /*
    * (non-Javadoc)
    * 
    * @see android.view.View#onDraw(android.graphics.Canvas)
    */
   @Override
   public void onDraw(final Canvas canvas)
   {
      super.onDraw(canvas);
   }

   /**
    * The container exists only after inflation, so buttons can be added or removed only after this
    * runs.
    */
   @Override
   public void onFinishInflate()
   {
      super.onFinishInflate();

      // Add button container
      buttonContainer = new LinearLayout(getContext());
      FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(
         ViewGroup.LayoutParams.WRAP_CONTENT,
         ViewGroup.LayoutParams.WRAP_CONTENT);
      buttonContainer.setLayoutParams(linearLayoutParams);

      buttonContainer.setOrientation(LinearLayout.HORIZONTAL);

      // Add container to the toolbar.
      addCustomView(buttonContainer);
   }

   /**
    * Remove all buttons.
    */
   public void removeAllButtons()
   {
      // Delimiters are removed too, so no refresh is needed.
      buttonContainer.removeAllViews();
   }

   /**
    * Remove given button from floating toolbar.
    * 
    * @param button
    *           Button to remove.
    */
   public void removeButton(final Button button)
   {
      buttonContainer.removeView(button);

      refreshButtons();
   }
}
