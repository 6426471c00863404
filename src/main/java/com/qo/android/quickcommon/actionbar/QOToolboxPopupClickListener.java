package com.qo.android.quickcommon.actionbar;

/**
 * Told the id of the toolbox item with a popup that was clicked.
 */
public interface QOToolboxPopupClickListener {

    public void onPopupItemClicked(int id);
}
