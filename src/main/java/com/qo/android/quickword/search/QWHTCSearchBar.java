/*
 * Adapts a SearchBar to the SearchDialog interface. Every method except show passes straight
 * through to the bar. show opens the bar, puts the starting query into its search field when one
 * was given, and then asks the page control to redraw.
 */
package com.qo.android.quickword.search;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

import unnamed.SearchBar;
import unnamed.SearchDialog;

/**
 * The search box of the HTC flavour: the word search bar, opened with the text to look for
 * already in its field.
 */
public class QWHTCSearchBar implements SearchDialog {
    private final SearchBar bar;
    private final PageControl pageControl;
    /**
     * May be null or empty; then the field is left as the bar set it.
     */
    private final String query;

    public QWHTCSearchBar(Quickword activity, PageControl pageControl, String query) {
        this.bar = new SearchBar(activity);
        this.pageControl = pageControl;
        this.query = query;
    }

    @Override
    public void show() {
        bar.show();
        if (query != null && query.length() > 0) {
            bar.searchField.setText(query);
            // Puts the cursor after the last character, so typing extends the query.
            bar.searchField.setSelection(query.length());
        }
        // Runs whether or not a query was filled in. postInvalidate may be called from any thread.
        pageControl.postInvalidate();
    }

    @Override
    public void dismiss() {
        bar.dismiss();
    }

    @Override
    public void hideButtons() {
        bar.hideButtons();
    }

    @Override
    public void resetState() {
        bar.resetState();
    }

    @Override
    public void setType(int searchDialogType) {
        bar.setType(searchDialogType);
    }

    @Override
    public void showButtons() {
        bar.showButtons();
    }

    @Override
    public boolean isPopupShowing() {
        return bar.isPopupShowing();
    }

    @Override
    public int getType() {
        return bar.getType();
    }
}
