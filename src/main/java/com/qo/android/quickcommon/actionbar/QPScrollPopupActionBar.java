/*
 * Builds the popup toolbar's row of item views and keeps its undo and redo items in step with
 * UndoManager. createItemsList turns each QOToolboxItem into a view in mTrack, with a long-click
 * listener and a click listener that either fires the item or opens its sub-items. A click on undo
 * or redo leaves the bar open and registers undoRedoListener with UndoManager. When an undo action
 * finishes, that listener messages undoHandler, which calls updateToolbox to enable or disable
 * both items from canUndo and canRedo.
 */
package com.qo.android.quickcommon.actionbar;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qo.android.base.ResourceHelper;

import unnamed.UndoAction;
import unnamed.UndoActionListener;
import unnamed.UndoManager;

public class QPScrollPopupActionBar extends QOScrollPopupActionBar {
    /**
     * Made with the default Handler constructor while the bar is built, so it is tied to the
     * looper of the constructing thread; updateToolbox therefore runs there, not on the thread
     * that finishes the undo action.
     */
    Handler undoHandler = new ToolboxUpdateHandler(this);

    /**
     * Only registered with UndoManager when undo or redo is clicked; its finish callback hops to
     * undoHandler instead of touching views directly.
     */
    UndoActionListener undoRedoListener = new UndoRedoFinishListener(this);

    public QPScrollPopupActionBar(View parent, QOToolboxClickListener listener) {
        super(parent, listener);
    }

    @Override
    protected void createItemsList() {
        // Views are appended in list order, so the toolbar shows items left to right exactly as
        // mItemsList holds them.
        for (int i = 0; i < mItemsList.size(); i++) {
            final QOToolboxItem item = (QOToolboxItem) mItemsList.get(i);
            final int parentId = item.getId();
            String text = item.getText();
            Drawable icon = item.getIcon();
            int layoutOrientation = item.getLayoutOrientation();

            final int itemId = item.getId();

            View subItemView = item.getCustomView();
            // A custom view from the item wins; otherwise a plain text-and-icon view is built for
            // it.
            if (subItemView == null) {
                subItemView = buildViewNoSelector(text, icon, layoutOrientation);
            }
            if (subItemView != null) {
                subItemView.setFocusable(true);
                subItemView.setClickable(true);

                subItemView.setEnabled(item.isEnabled());
                subItemView.setVisibility(item.getVisibility());

                // The view id must equal the item id, because enableItem and the click listeners
                // look items up by that id.
                subItemView.setId(itemId);
                mTrack.addView(subItemView);
                subItemView.setOnLongClickListener(new ItemLongClickListener(this, itemId));

                // Ids that are keys in mSubItemsMap open a drop-down of sub-items instead of
                // reporting a click.
                if (mSubItemsMap.containsKey(parentId) == false) {
                    subItemView.setOnClickListener(new ItemClickListener(this, itemId));
                } else {
                    subItemView.setOnClickListener(new SubItemsClickListener(this, itemId));
                }

                // if end of list reached do not add separator
                if (mHasSeparators && i < mItemsList.size() - 1) {
                    // Separators go only between items: with 3 items, i = 0 and 1 pass the test
                    // and 2 separators are added.
                    View separator = QOActionBarHelper.getSelectorView(parentView.getContext(),
                            ResourceHelper.getDrawableId("sm_toolbar_delimeter"));
                    if (separator != null) {
                        // Id -1 keeps separators from matching any item id used by enableItem.
                        separator.setId(-1);
                        mTrack.addView(separator);
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged() {
        // Only the drop-down toolbox is told; the row of items is not rebuilt here.
        verticalToolbox.onConfigurationChanged();
    }

    /**
     * Each item gets its enabled state straight from canUndo and canRedo, so calling this again
     * with no change leaves both items as they are.
     */
    protected void updateToolbox() {
        if (UndoManager.getInstance().canUndo()) {
            enableItem(ResourceHelper.getMenuItemId("menu_quickpoint_undo"), true);
        } else {
            enableItem(ResourceHelper.getMenuItemId("menu_quickpoint_undo"), false);
        }
        if (UndoManager.getInstance().canRedo()) {
            enableItem(ResourceHelper.getMenuItemId("menu_quickpoint_redo"), true);
        } else {
            enableItem(ResourceHelper.getMenuItemId("menu_quickpoint_redo"), false);
        }

    }

    /**
     * Brings the undo and redo items up to date on the UI thread once an undo or redo action ended.
     */
    static class ToolboxUpdateHandler
        extends Handler
    {
        private QPScrollPopupActionBar bar;

        ToolboxUpdateHandler(QPScrollPopupActionBar bar)
        {
            this.bar = bar;
        }

        @Override
        public void handleMessage(Message msg)
        {
            // The message content is ignored; any message means the undo and redo items need
            // refreshing.
            bar.updateToolbox();
        }
    }

    static class UndoRedoFinishListener
        implements UndoActionListener
    {
        private QPScrollPopupActionBar bar;

        UndoRedoFinishListener(QPScrollPopupActionBar bar)
        {
            this.bar = bar;
        }

        @Override
        public void onUndoActionFinished(UndoAction action)
        {
            // Message code 0 carries nothing; handleMessage does not read it.
            bar.undoHandler.sendEmptyMessage(0);
        }

        @Override
        public void onUndoAtionStarted(UndoAction action) {}
    }

    /**
     * A long press on an item shows its text.
     */
    static class ItemLongClickListener
        implements View.OnLongClickListener
    {
        private QPScrollPopupActionBar bar;
        private int itemId;

        ItemLongClickListener(QPScrollPopupActionBar bar, int itemId)
        {
            this.bar = bar;
            this.itemId = itemId;
        }

        @Override
        public boolean onLongClick(View view)
        {
            bar.showToast(itemId);
            // Returning true consumes the long press, so the view does not also run its click
            // listener.
            return true;
        }
    }

    static class ItemClickListener
        implements View.OnClickListener
    {
        private QPScrollPopupActionBar bar;
        private int itemId;

        ItemClickListener(QPScrollPopupActionBar bar, int itemId)
        {
            this.bar = bar;
            this.itemId = itemId;
        }

        @Override
        public void onClick(View view)
        {
            // Item ids are resolved by resource name at each click, so undo and redo are
            // recognised by the ids ResourceHelper returns now.
            boolean isUndoRedo = (itemId == ResourceHelper.getMenuItemId("menu_quickpoint_undo")) || (itemId == ResourceHelper.getMenuItemId("menu_quickpoint_redo"));
            if (!isUndoRedo) {
                bar.dismiss();
            } else {
                // keep the bar open and refresh it once the undo/redo action finishes
                UndoManager.getInstance().addActionListener(bar.undoRedoListener);
            }
            // The listener is told in both cases, after the bar has been dismissed for any item
            // other than undo and redo.
            bar.mListener.onToolboxItemClicked(itemId);
        }
    }

    /**
     * A click on an item with sub-items opens them in a drop-down toolbox; one open at a time.
     */
    static class SubItemsClickListener
        implements View.OnClickListener
    {
        private QPScrollPopupActionBar bar;
        private int itemId;

        SubItemsClickListener(QPScrollPopupActionBar bar, int itemId)
        {
            this.bar = bar;
            this.itemId = itemId;
        }

        @Override
        public void onClick(View view)
        {
            // Closing the open drop-down first keeps at most one sub-item toolbox on screen.
            if (bar.isVerticalToolboxActive()) {
                bar.verticalToolbox.dismiss();
            }
            bar.createSubItemsList(itemId);
        }
    }
}
