package com.qo.android.quicksheet.search;

import com.qo.android.quicksheet.Quicksheet;

import unnamed.SearchDialog;

/**
 * Stand-in for the search bar built on HTC's search box view (a device's own widget, reached only
 * when FeatureFlags.usesHTCSearchBoxView is set, which it is not). It keeps the state the
 * SearchDialog calls read and shows nothing.
 */
public final class QSHTCSearchBar implements SearchDialog {
    private final Quicksheet sheet;
    private final String action;
    private int type;
    private boolean showing;

    public QSHTCSearchBar(Quicksheet sheet, String action) {
        this.sheet = sheet;
        this.action = action;
    }

    @Override
    public void dismiss() {
        showing = false;
    }

    @Override
    public void hideButtons() {
    }

    @Override
    public void resetState() {
    }

    @Override
    public void setType(int searchDialogType) {
        type = searchDialogType;
    }

    @Override
    public void show() {
        showing = true;
    }

    @Override
    public void showButtons() {
    }

    @Override
    public boolean isPopupShowing() {
        return showing;
    }

    @Override
    public int getType() {
        return type;
    }
}
