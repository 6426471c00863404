/*
 * Declares what the activities do with an action bar: add items and sub-items under a parent id,
 * look up, enable, relabel, re-icon, hide or remove them by their int id, and show, update, reset
 * or restyle the bar and its vertical toolbox.
 */
package com.qo.android.quickcommon.actionbar;

import android.view.View;

import java.util.List;

/**
 * An action bar of toolbox items: the static bar of wide screens (QOStaticActionBar) and the
 * scrolling popup bar (QOScrollPopupActionBar) both are one.
 */
public interface QOActionBar {

    public void appendItem(QOToolboxItem item);

    /**
     * The sub-item goes under the item whose id is parentId.
     */
    public void appendSubItem(int parentId, QOToolboxItem item);

    public View createGetView();

    public void dismissVerticalToolbox();

    public void enableItem(int id, boolean enable);

    public QOToolboxItem getItem(int id);

    public View getItemViewById(int id);

    /**
     * A raw List, so callers cast each element themselves.
     */
    public List getItems();

    public boolean isActive();

    public boolean isVerticalToolboxActive();

    public void onConfigurationChanged();

    public void removeItem(int id);

    public void resetContent();

    public void setBackgroundColor(int color);

    public void setBackgroundColorRes(int resId);

    public void setHasSeparators(boolean hasSeparators);

    public void setItemIcon(int id, int resourceId);

    public void setItemText(int id, String text);

    public void setItemVisibility(int id, int visibility);

    public void setItemsVisibility(int visibility);

    public void setmAnimStyle(int style);

    public void show();

    public void update();
}
