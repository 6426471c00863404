package com.qo.android.quickcommon.actionbar;

/**
 * Told the id of the toolbox item that was clicked.
 */
public interface QOToolboxClickListener {

    public void onToolboxItemClicked(int id);
}
