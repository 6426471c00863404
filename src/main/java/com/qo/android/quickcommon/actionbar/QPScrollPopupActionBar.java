package com.qo.android.quickcommon.actionbar;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.qo.android.base.ResourceHelper;

import unnamed.UndoActionListener;
import unnamed.UndoManager;

/**
 * Scroll popup toolbar whose undo and redo items follow the state of UndoManager.
 */
public class QPScrollPopupActionBar extends QOScrollPopupActionBar {
    Handler undoHandler = new QPScrollPopupActionBar$1(this);

    /**
     * Registered by the click listener of an undo or redo item. When that action finishes, it
     * passes the toolbox refresh to undoHandler as a message.
     */
    UndoActionListener undoRedoListener = new QPScrollPopupActionBar$2(this);

    public QPScrollPopupActionBar(View parent, QOToolboxClickListener listener) {
        super(parent, listener);
    }

    @Override
    protected void createItemsList() {
        // Each item gets a view (its custom view, or a built one), its id as the view id, and
        // long-click and click listeners bound to that id. An item whose view is still null is
        // skipped, along with its separator.
        for (int i = 0; i < mItemsList.size(); i++) {
            final QOToolboxItem item = (QOToolboxItem) mItemsList.get(i);
            final int parentId = item.getId();
            String text = item.getText();
            Drawable icon = item.getIcon();
            int layoutOrientation = item.getLayoutOrientation();

            final int itemId = item.getId();

            View subItemView = item.getCustomView();
            if (subItemView == null) {
                subItemView = buildViewNoSelector(text, icon, layoutOrientation);
            }
            if (subItemView != null) {
                subItemView.setFocusable(true);
                subItemView.setClickable(true);

                subItemView.setEnabled(item.isEnabled());
                subItemView.setVisibility(item.getVisibility());

                subItemView.setId(itemId);
                mTrack.addView(subItemView);
                subItemView.setOnLongClickListener(new QPScrollPopupActionBar$3(this, itemId));

                // Items with an entry in mSubItemsMap get a different click listener from plain
                // items.
                if (mSubItemsMap.containsKey(parentId) == false) {
                    subItemView.setOnClickListener(new QPScrollPopupActionBar$4(this, itemId));
                } else {
                    subItemView.setOnClickListener(new QPScrollPopupActionBar$5(this, itemId));
                }

                // if end of list reached do not add separator
                if (mHasSeparators && i < mItemsList.size() - 1) {
                    View separator = QOActionBarHelper.getSelectorView(parentView.getContext(),
                            ResourceHelper.getDrawableId("sm_toolbar_delimeter"));
                    if (separator != null) {
                        separator.setId(-1);
                        mTrack.addView(separator);
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged() {
        verticalToolbox.onConfigurationChanged();
    }

    /**
     * Sets the undo and redo items' enabled state from UndoManager; call it whenever that state
     * may have changed.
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

}
