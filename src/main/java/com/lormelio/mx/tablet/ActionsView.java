/*
 * A drop-target bar, shown in a popup while a list item is dragged, offers one button per action
 * and hides the ones the listener does not permit for the dragged item. onStartDrag records the
 * item and shows or moves the popup beside the anchor view. onDragging highlights the button under
 * the pointer, and onFinishDrop runs the action at the drop point, dismisses the popup and forgets
 * the item. Button slot i pairs with action code ACTIONS_AVAILABLE[i], and the slots are filled
 * only in onFinishInflate, so the bar must come from inflation, as create does.
 */
package com.lormelio.mx.tablet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.qo.android.base.ResourceHelper;
import com.lormelio.mx.common.ActionsListener;
import com.lormelio.mx.common.DnDListViewListener;
import com.lormelio.mx.common.DragExecutor;

public class ActionsView extends LinearLayout implements DnDListViewListener
{
   /**
    * Action codes handed to the listener; their order must match the button slots filled in
    * onFinishInflate.
    */
   private static final int[] ACTIONS_AVAILABLE = { 2, 1, 0 };

   /**
    * Per instance, so each bar holds its own buttons. Its inflation fills the entries.
    */
   private final ImageView[] ACTIONS_BUTTONS = new ImageView[ACTIONS_AVAILABLE.length];

   private PopupWindow popupWindow = null;
   private ActionsListener actionsListener = null;
   private Object draggedItem;
   private View anchorView = null;

   public ActionsView(final Context context)
   {
      this(context, null);
   }

   public ActionsView(final Context context, final AttributeSet attrs)
   {
      super(context, attrs);
   }

   /**
    * Screen-coordinate hit test that includes the left and top edges and excludes the right and
    * bottom. For a view at (100, 50) sized 40 by 30, x from 100 to 139 and y from 50 to 79 count
    * as inside.
    */
   private static boolean isPointInView(final View view, final int rawX,
      final int rawY)
   {
      int[] pos = new int[2];
      view.getLocationOnScreen(pos);
      System.out.println("!!!! checkRawCoordinates [" + pos[0] + ", " + pos[1]
         + " , " + view.getWidth() + ", " + view.getHeight() + " ]  ["
         + rawX + ", " + rawY + "]");
      return rawX >= pos[0] && rawY >= pos[1]
         && rawX < pos[0] + view.getWidth()
         && rawY < pos[1] + view.getHeight();
   }

   /**
    * Inflates a fresh bar and wraps it in a wrap-content, outside-touchable popup with a
    * transparent background; the anchor is kept to place the popup when a drag starts.
    */
   public static ActionsView create(final Context context, final View anchorView)
   {
      LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      ActionsView menuBar = (ActionsView)layoutInflater.inflate(ResourceHelper.getLayoutId("tbl_actionsview_layout"), null);

      menuBar.anchorView = anchorView;
      if (menuBar.popupWindow == null)
      {
         PopupWindow window = new PopupWindow(context);
         window.setTouchable(true);
         window.setOutsideTouchable(true);
         window.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);

         window.setContentView(menuBar);
         window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
         window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
         window.setBackgroundDrawable(context.getResources().getDrawable(
            ResourceHelper.getDrawableId("transparent_background")));
         window.update();
         menuBar.popupWindow = window;
      }

      return menuBar;
   }

   public ActionsListener getActionsListener()
   {
      return actionsListener;
   }

   @Override
   public boolean onDragging(final AdapterView parent, final int position,
      final int rawX, final int rawY)
   {
      // Every button is visited rather than stopping at a hit, so the one highlighted before gets
      // deselected; the result is true if any button contains the point.
      boolean result = false;
      for (ImageView button : ACTIONS_BUTTONS)
      {
         boolean isInside = isPointInView(button, rawX, rawY);
         result |= isInside;
         button.setSelected(isInside);
      }

      return result;
   }

   @Override
   public boolean onFinishDrop(final AdapterView parent, final int position,
      final int rawX, final int rawY)
   {
      boolean dragCompleted = false;

      if (actionsListener != null)
      {
         // Only the first button that both contains the drop point and is permitted for the item
         // acts, and the loop stops there.
         for (int i = 0; i < ACTIONS_AVAILABLE.length; ++i)
         {
            if (isPointInView(ACTIONS_BUTTONS[i], rawX, rawY)
               && actionsListener.isActionPermitted(
                  ACTIONS_AVAILABLE[i], draggedItem))
            {
               actionsListener.performAction(ACTIONS_AVAILABLE[i],
                  draggedItem);
               dragCompleted = true;
               break;
            }
         }
      }
      actionsListener.actionsCancelled();
      if (popupWindow != null)
      {
         popupWindow.dismiss();
      }
      draggedItem = null;
      return dragCompleted;
   }

   @Override
   protected void onFinishInflate()
   {
      super.onFinishInflate();

      ACTIONS_BUTTONS[0] = (ImageView)findViewById(ResourceHelper.getViewId("rename_button"));
      ACTIONS_BUTTONS[1] = (ImageView)findViewById(ResourceHelper.getViewId("send_button"));
      ACTIONS_BUTTONS[2] = (ImageView)findViewById(ResourceHelper.getViewId("delete_button"));
   }

   @Override
   public void onPauseDragging()
   {
      // do nothing
   }

   @Override
   public boolean onStartDrag(final AdapterView adapterView, final int position,
      final DragExecutor dragExecutor)
   {
      draggedItem = adapterView.getItemAtPosition(position);

      boolean canDrag = false;
      if (actionsListener != null)
      {
         for (int i = 0; i < ACTIONS_AVAILABLE.length; ++i)
         {
            boolean show = actionsListener.isActionPermitted(
               ACTIONS_AVAILABLE[i], draggedItem);

            // GONE rather than INVISIBLE lets the bar shrink to the permitted buttons; dragging
            // starts only if at least one action is permitted.
            ACTIONS_BUTTONS[i].setVisibility(show ? View.VISIBLE : View.GONE);
            canDrag |= show;
         }
      }
      if (canDrag)
      {
         actionsListener.actionsStarted();

         int[] pos = new int[2];
         anchorView.getLocationOnScreen(pos);
         // The popup sits at the window's top right, 5 pixels below the anchor's top edge on
         // screen. If it is already showing it is only moved, with -1 keeping its size, and old
         // highlights are cleared.
         int y = pos[1] + 5;
         if (!popupWindow.isShowing())
         {
            popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, 0, y);
         }
         else
         {
            popupWindow.update(0, y, -1, -1);
            resetState();
         }
      }
      return canDrag;
   }

   public boolean pointInsideView(final int x, final int y)
   {
      int[] pos = new int[2];
      getLocationOnScreen(pos);
      // Unlike isPointInView, the right and bottom edges count as inside here while the top edge
      // does not.
      return x >= pos[0] && x <= pos[0] + getWidth()
         && y > pos[1] && y <= pos[1] + getHeight();
   }

   public void resetState()
   {
      for (ImageView button : ACTIONS_BUTTONS)
      {
         button.setSelected(false);
      }
   }

   public void setActionsListener(final ActionsListener actionsListener)
   {
      this.actionsListener = actionsListener;
   }
}
