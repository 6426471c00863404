/*
 * Drives the on-screen find-and-replace bar over the document. show() finds or inflates the bar's
 * view, looks up its fields and buttons, and wires listeners that call back into this object.
 * searchNext, searchPrevious, replaceOnce and replaceAll pass the field text to the shared
 * SearchController. The search button and the prev/next pair swap visibility: editing the query
 * brings back the search button, and hideButtons brings in prev/next, so a later searchNext steps
 * through matches instead of starting over. show() must run before any method that touches the
 * views, since they are only assigned there.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.dialogs.ReplacePanel;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.search.SearchFieldActionListener;
import com.qo.android.quickword.search.ReplaceFieldActionListener;
import com.qo.android.quickword.search.PreviousMatchListener;
import com.qo.android.quickword.search.NextMatchListener;
import com.qo.android.quickword.search.StartSearchListener;
import com.qo.android.quickword.search.ReplaceOnceListener;
import com.qo.android.quickword.search.ReplaceAllListener;
import com.qo.logger.Log;

public final class SearchBar implements PanelListener, SearchDialog
{
    public Activity activity = null;

    public EditText searchField;

    protected ImageButton searchButton;

    private ImageButton replaceButton;

    private ImageButton replaceAllButton;

    protected ImageButton prevButton;

    protected ImageButton nextButton;

    public EditText replaceField;

    private ReplacePanel replacePanel;

    /**
     * Shared with the page; every search, step and replacement goes through it, and its active
     * flag decides whether highlights are drawn.
     */
    private SearchController controller;

    /**
     * Kept so the same watcher can be removed again by dismiss() or by a repeated show().
     */
    private SearchTextWatcher searchTextWatcher = null;

    /**
     * Null before show() and after dismiss(); both isPopupShowing() and the dismiss() guard read
     * it.
     */
    private View searchBarView = null;

    public SearchBar(Activity activity)
    {
        this.activity = activity;
        // The controller comes from the application singleton, so it is shared rather than owned;
        // setActive(true) also marks the page control as finished loading.
        this.controller = Quickword.getInstance().getLoadingState();
        this.controller.setActive(true);
    }

    @Override
    public final int getType()
    {
        // Height in pixels: the search field plus the replace field while the replace panel is
        // open, else plus 5. Example: two 40-pixel fields give 80 when open and 45 when closed.
        return searchField.getHeight() + (replacePanel.isOpen() ? replaceField.getHeight() : 5);
    }

    @Override
    public final void setType(int type)
    {
        // Any nonzero value enables the replace button; zero disables it.
        replaceButton.setEnabled(type != 0);
    }

    @Override
    public final void onPanelOpened(ReplacePanel panel)
    {
        // Focus goes back to the query field, then the event is forwarded to the activity only if
        // it also listens for panel changes.
        searchField.requestFocus();
        if (activity instanceof PanelListener)
        {
            ((PanelListener) activity).onPanelOpened(panel);
        }
    }

    @Override
    public final void onPanelClosed(ReplacePanel panel)
    {
        if (activity instanceof PanelListener)
        {
            ((PanelListener) activity).onPanelClosed(panel);
        }
    }

    public final boolean searchNext()
    {
        boolean result;

        String query = searchField.getText().toString();
        if (query == null || query.length() == 0)
        {
            result = false;
        }
        else
        {
            // A visible prev button means a search already ran for this text, because the text
            // watcher hides it on every edit. So step to the next match, otherwise start a new
            // search. An empty query returns false without touching the controller.
            if (prevButton.getVisibility() == View.VISIBLE)
            {
                controller.findNext();
            }
            else
            {
                controller.startSearch(query);
            }
            result = true;
        }
        return result;
    }

    public final boolean searchPrevious()
    {
        boolean result;

        String query = searchField.getText().toString();
        if (query == null || query.length() == 0)
        {
            result = false;
        }
        else
        {
            // There is no fallback to startSearch; with no matches movePrevious does nothing, but
            // the page model is still refreshed.
            controller.findPrevious();
            result = true;
        }
        return result;
    }

    @Override
    public final void hideButtons()
    {
        prevButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.GONE);
    }

    @Override
    public final void showButtons()
    {
        searchButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
        prevButton.setVisibility(View.GONE);
    }

    @Override
    public final boolean isPopupShowing()
    {
        return searchBarView != null && searchBarView.getVisibility() == View.VISIBLE;
    }

    @Override
    public final void dismiss()
    {
        // disregard a second request to dismiss the bar
        if (searchBarView != null)
        {
            // Hides the soft keyboard using the search field's window token.
            InputMethodManager imm = (InputMethodManager) searchField.getContext().getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);

            // Deactivating clears the controller's matches, so no highlights remain after the bar
            // closes.
            controller.setActive(false);
            replacePanel.setOpen(false, false);

            searchField.setText("");
            replaceField.setText("");
            // The next bar adds its own watcher to the same field.
            searchField.removeTextChangedListener(searchTextWatcher);

            // Restores the state of a fresh search, so the next show() starts with the search
            // button.
            searchButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
            prevButton.setVisibility(View.GONE);

            searchBarView.setVisibility(View.INVISIBLE);
            // Clearing the view makes a repeated dismiss() a no-op and makes isPopupShowing() false.
            // show() looks the view up again.
            searchBarView = null;
        }
    }

    @Override
    public final void show()
    {
        // If no view with the bar's id exists yet, the stub is inflated to create it.
        searchBarView = activity.findViewById(ResourceHelper.getViewId("searchBar"));
        if (searchBarView == null)
        {
            ViewStub searchBarStub = (ViewStub) activity.findViewById(ResourceHelper.getViewId("searchBarStub"));
            searchBarView = searchBarStub.inflate();
        }

        final SoftKeyboardUtil util = SoftKeyboardUtil.getInstance();

        searchField = (EditText) searchBarView.findViewById(ResourceHelper.getViewId("dlg_search_edit_field"));
        searchButton = (ImageButton) searchBarView.findViewById(ResourceHelper.getViewId("dlg_search_ok_button"));
        prevButton = (ImageButton) searchBarView.findViewById(ResourceHelper.getViewId("dlg_search_prev"));
        nextButton = (ImageButton) searchBarView.findViewById(ResourceHelper.getViewId("dlg_search_next"));

        replaceField = (EditText) searchBarView.findViewById(ResourceHelper.getViewId("dlg_replace_edit_field"));
        replaceButton = (ImageButton) searchBarView.findViewById(ResourceHelper.getViewId("dlg_replace_ok_button"));
        replaceAllButton = (ImageButton) searchBarView.findViewById(ResourceHelper.getViewId("dlg_replace_all_ok_button"));

        replacePanel = (ReplacePanel) searchBarView.findViewById(ResourceHelper.getViewId("replacePanel"));
        // The replace controls are shown only when the feature check returns true; otherwise the
        // panel takes no space.
        replacePanel.setVisibility(WordFormatUtils.isFeatureEnabled() ? View.VISIBLE : View.GONE);
        replacePanel.setOnPanelListener(this);

        searchField.setOnEditorActionListener(new SearchFieldActionListener(this, util));

        // Without removing the previous watcher, repeated show() calls without dismiss() would
        // stack watchers on the same field.
        if (searchTextWatcher != null)
        {
            searchField.removeTextChangedListener(searchTextWatcher);
        }
        searchTextWatcher = new SearchTextWatcher(this);
        searchField.addTextChangedListener(searchTextWatcher);

        replaceField.setOnEditorActionListener(new ReplaceFieldActionListener(this, util));

        prevButton.setOnClickListener(new PreviousMatchListener(this, util));

        nextButton.setOnClickListener(new NextMatchListener(this, util));

        searchButton.setOnClickListener(new StartSearchListener(this, util));

        replaceButton.setOnClickListener(new ReplaceOnceListener(this, util));

        replaceAllButton.setOnClickListener(new ReplaceAllListener(this, util));

        // Reactivates the controller, because dismiss() deactivated it.
        controller.setActive(true);
        searchBarView.setVisibility(View.VISIBLE);
        searchBarView.bringToFront();
        searchField.requestFocus();
        // Focus is placed first, so the soft keyboard opens for the query field.
        AlertDialogBuilder.showSoftInput(searchField);
        Log.verbose("TESTPOINT: search bar appears");
    }

    /**
     * Needs a non-empty query; an empty replacement is accepted, so the occurrence is deleted. The
     * work runs as a scheduled task on the controller.
     */
    public static void replaceOnce(SearchBar searchDialog)
    {
        String query = searchDialog.searchField.getText().toString();
        String replaceWith = searchDialog.replaceField.getText().toString();
        if (query != null && query.length() != 0 && replaceWith != null)
        {
            SearchController searchController = searchDialog.controller;
            new ParagraphReplaceOnceTask(searchController, "replace once", query, replaceWith).schedule();
            Log.verbose("TESTPOINT: Replace once occured");
        }
    }

    public static void replaceAll(SearchBar searchDialog)
    {
        String query = searchDialog.searchField.getText().toString();
        String replaceWith = searchDialog.replaceField.getText().toString();
        if (query != null && query.length() != 0 && replaceWith != null)
        {
            // The indeterminate progress indicator is switched on before the controller starts the
            // replacement on its own thread; resetState() switches it off.
            searchDialog.activity.getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS,
                    Window.PROGRESS_VISIBILITY_ON);
            searchDialog.controller.replaceAll(query, replaceWith);
            Log.verbose("TESTPOINT: Replace all occured");
        }
    }

    @Override
    public final void resetState()
    {
        // Only the progress indicator is reset; the fields, buttons and matches stay as they are.
        activity.getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS,
                Window.PROGRESS_VISIBILITY_OFF);
    }
}
