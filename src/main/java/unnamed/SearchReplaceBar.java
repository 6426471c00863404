/*
 * Drives a find-and-replace bar placed in the activity's layout. show inflates or reuses the bar
 * view, registers this object with both engines, and wires its fields and buttons; dismiss removes
 * the registrations and hides the bar. Searches and replacements run on background threads. Their
 * results return through the listener callbacks, which post small tasks to a handler so that
 * toasts and button changes run on the handler's thread. searchEngine and searchController must be
 * assigned before show or dismiss, and show must run before the search methods, which read the
 * fields it looks up.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageButton;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.dialogs.ReplacePanel;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.search.ReplaceClickListener;
import com.qo.android.quicksheet.search.ReplaceAllClickListener;
import com.qo.android.quicksheet.search.FindFieldActionListener;
import com.qo.android.quicksheet.search.ReplaceFieldActionListener;
import com.qo.android.quicksheet.search.PreviousClickListener;
import com.qo.android.quicksheet.search.NextClickListener;
import com.qo.android.quicksheet.search.FindClickListener;

import java.util.regex.Pattern;

public final class SearchReplaceBar implements SearchUiListener, SearchResultListener, SearchDialog
{
    public EditText findField;
    public EditText replaceField;
    public SearchEngine searchEngine;
    public ReplaceEngine searchController;
    
    public Activity activity = null;
    private View barView = null;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the bar. Results from worker threads are routed through it.
     */
    private final Handler handler = new Handler();
    private ImageButton prevButton;
    private ImageButton nextButton;
    private ImageButton findOkButton;
    private ImageButton replaceButton;
    private ImageButton replaceAllButton;
    private ReplacePanel replacePanel;
    
    /**
     * Sends message code 88 to the activity's handler, but only when the activity is a Quicksheet.
     * A new Message is built per call, because one Message cannot be queued twice.
     */
    private void notifyQuicksheetOpened()
    {
        Message msg = new Message();
        msg.what = 88;
        if (this.activity != null && this.activity instanceof Quicksheet)
        {
            ((Quicksheet) this.activity).getHandler().sendMessage(msg);
        }
    }
    
    public SearchReplaceBar(Activity activity)
    {
        this.activity = activity;
    }
    
    /**
     * Replaces text in the focused cell only when that cell currently matches. It registers the
     * replace engine on its search engine and starts a thread whose forward search reports back to
     * ReplaceEngine, which edits the cell and unregisters itself. When the focus does not match,
     * listeners hear that nothing was replaced and no search runs.
     */
    public static void replaceOnce(SearchReplaceBar controller)
    {
        String findText = controller.findField.getText().toString();
        String replaceText = controller.replaceField.getText().toString();
        // Only an empty find text returns early. An empty replacement passes and deletes the
        // matched text.
        if (findText == null || findText.length() == 0 || replaceText == null)
        {
            return; // nothing to search for;
        }
        controller.notifyQuicksheetOpened();
        
        // ReplaceEngine reads these fields while editing, so they are set before any thread
        // starts.
        controller.searchController.pattern = findText;
        controller.searchController.replacement = replaceText;
        ReplaceEngine replaceCtrl = controller.searchController;
        // Uses the same matching rules as the engines, so "ab" matches a cell showing "xAB".
        Pattern pattern = Pattern.compile(findText, Pattern.LITERAL | Pattern.CASE_INSENSITIVE);
        int row = replaceCtrl.sheet.getFocusRow();
        int col = replaceCtrl.sheet.getFocusCol();
        // This match check runs on the calling thread, before any search thread starts.
        if (replaceCtrl.matchesAt(pattern, row, col))
        {
            // handle case where we're at a match right now.
            replaceCtrl.engine.addListener(replaceCtrl);
            Thread t = new Thread(new ReplaceOnceTask(replaceCtrl, findText));
            t.setName("Replace Once Thread");
            t.start();
        }
        else
        {
            // not at a match, report that nothing was replaced;
            replaceCtrl.notifyNotFound();
        }
    }
    
    /**
     * Replaces every match in the sheet on a new thread. The batch is opened here and closed by
     * ReplaceAllTask once its scan ends, whether or not anything matched.
     */
    public static void replaceAll(SearchReplaceBar controller)
    {
        String findText = controller.findField.getText().toString();
        String replaceText = controller.replaceField.getText().toString();
        if (findText == null || findText.length() == 0 || replaceText == null)
        {
            return; // nothing to search for;
        }
        controller.notifyQuicksheetOpened();
        
        controller.searchController.pattern = findText;
        controller.searchController.replacement = replaceText;
        // Without a batch editor, the edits still collect in the shared history; only the begin
        // and end calls are skipped.
        if (controller.searchController.batch != null)
        {
            controller.searchController.batch.beginBatch();
        }
        Thread t = new Thread(new ReplaceAllTask(controller.searchController, findText));
        t.setName("Replace All Thread");
        t.start();
    }
    
    @Override
    public final int getType()
    {
        return 0;
    }
    
    @Override
    public final void onReplacedCount(int row, int column, int count)
    {
        // May be called from a worker thread, so the UI work is posted. After a single replace the
        // count is 1, so the posted task only restores the buttons and state.
        this.handler.post(new ReplaceAllCountTask(this, count));
    }
    
    /**
     * Returns false only for empty text. true means a forward search was requested, even if the
     * engine dropped it because another search was running.
     */
    public final boolean searchNext()
    {
        String findText = this.findField.getText().toString();
        if (findText == null || findText.length() == 0)
        {
            return false; // nothing to search for
        }
        notifyQuicksheetOpened();
        
        // Asynchronous, so the search runs on its own thread and the result arrives through
        // onMatchFound or onSearchNotFound.
        this.searchEngine.search(findText, true);
        return true;
    }
    
    /**
     * Shows the previous and next buttons and removes the find-OK button from the layout. dismiss
     * restores the reverse arrangement.
     */
    @Override
    public final void hideButtons()
    {
        this.prevButton.setVisibility(View.VISIBLE);
        this.nextButton.setVisibility(View.VISIBLE);
        this.findOkButton.setVisibility(View.GONE);
    }
    
    @Override
    public final void onMatchFound(int row, int col)
    {
        this.handler.post(new MatchFoundTask(this));
    }
    
    /**
     * Starts a backward search on its own thread. Returns false only for empty text.
     */
    public final boolean searchPrevious()
    {
        String findText = this.findField.getText().toString();
        if (findText == null || findText.length() == 0)
        {
            return false; // nothing to search for;
        }
        notifyQuicksheetOpened();
        
        // Same guard as SearchEngine.search. The flag is set before the thread starts, so a
        // repeated tap while the search runs starts nothing. performSearch clears it on both a
        // match and a miss.
        if (!this.searchEngine.searching)
        {
            this.searchEngine.searching = true;
            Thread t = new Thread(new BackwardSearchTask(this.searchEngine, findText));
            t.setName("Search Thread");
            t.start();
        }
        return true;
    }
    
    @Override
    public final void setType(int type)
    {
        
    }
    
    @Override
    public final void showButtons()
    {
        
    }
    
    @Override
    public final boolean isPopupShowing()
    {
        // barView is null after dismiss, so a dismissed bar reports false.
        return this.barView != null && this.barView.getVisibility() == View.VISIBLE;
    }
    
    @Override
    public final void dismiss()
    {
        // Unregisters from both engines even when the bar was never shown; view cleanup happens
        // only when a view is present.
        this.searchController.listeners.remove(this);
        this.searchEngine.removeListener(this);
        if (this.barView != null)
        {
            // Clears both fields and returns the buttons to the pre-search layout, with OK visible
            // and prev/next gone.
            replacePanel.setOpen(false, false);
            findField.setText("");
            replaceField.setText("");
            findOkButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
            prevButton.setVisibility(View.GONE);
            this.barView.setVisibility(View.INVISIBLE);
            // Dropping the reference makes isPopupShowing false and makes show look the view up
            // again.
            this.barView = null;
            SoftKeyboardUtil util = SoftKeyboardUtil.getInstance();
            util.hideKeyboard(findField);
        }
    }
    
    @Override
    public final void resetState()
    {
        // Sends message code 89 to the activity's handler, but only when the activity is a
        // Quicksheet. A new Message is built for each call.
        Message msg = new Message();
        msg.what = 89;
        if (activity != null && activity instanceof Quicksheet)
        {
            ((Quicksheet) this.activity).getHandler().sendMessage(msg);
        }
    }
    
    @Override
    public final void onSearchNotFound()
    {
        this.handler.post(new SearchNotFoundTask(this));
    }
    
    @Override
    public final void onReplaceNotFound()
    {
        this.handler.post(new ReplaceNotFoundTask(this));
    }
    
    @Override
    public final void show()
    {
        // Reuses a bar that is already in the layout; otherwise it is inflated from the stub.
        this.barView = this.activity.findViewById(ResourceHelper.getViewId("searchBar"));
        if (this.barView == null)
        {
            ViewStub stub = (ViewStub) this.activity.findViewById(ResourceHelper.getViewId("searchBarStub"));
            this.barView = stub.inflate();
        }
        // Both listener collections are sets, so calling show again does not register this bar
        // twice.
        this.searchEngine.addListener(this);
        this.searchController.addListener(this);
        SoftKeyboardUtil util = SoftKeyboardUtil.getInstance();
        this.findField = ((EditText) this.barView.findViewById(ResourceHelper
                .getViewId("dlg_search_edit_field")));
        this.findOkButton = ((ImageButton) this.barView.findViewById(ResourceHelper
                .getViewId("dlg_search_ok_button")));
        this.prevButton = ((ImageButton) this.barView.findViewById(ResourceHelper
                .getViewId("dlg_search_prev")));
        this.nextButton = ((ImageButton) this.barView.findViewById(ResourceHelper
                .getViewId("dlg_search_next")));
        this.replaceField = ((EditText) this.barView.findViewById(ResourceHelper
                .getViewId("dlg_replace_edit_field")));
        this.replaceButton = ((ImageButton) this.barView.findViewById(ResourceHelper
                .getViewId("dlg_replace_ok_button")));
        this.replaceAllButton = ((ImageButton) this.barView.findViewById(ResourceHelper
                .getViewId("dlg_replace_all_ok_button")));
        this.replacePanel = ((ReplacePanel) this.barView.findViewById(ResourceHelper
                .getViewId("replacePanel")));
        
        // The replace panel is visible only while the shared flag is enabled; otherwise it is
        // removed from the layout.
        this.replacePanel.setVisibility(FlagStateHolder.INSTANCE.isEnabled() ? View.VISIBLE
                : View.GONE);
        // The panel gets a listener only when the activity implements PanelListener.
        if (this.activity instanceof PanelListener)
        {
            this.replacePanel.setOnPanelListener((PanelListener) this.activity);
        }
        
        // Each handler gets this bar and the keyboard helper, so actions can call back into the
        // search and replace methods.
        this.findField.setOnEditorActionListener(new FindFieldActionListener(this, util));
        this.replaceField.setOnEditorActionListener(new ReplaceFieldActionListener(this, util));
        this.prevButton.setOnClickListener(new PreviousClickListener(this, util));
        this.nextButton.setOnClickListener(new NextClickListener(this, util));
        this.findOkButton.setOnClickListener(new FindClickListener(this, util));
        this.replaceButton.setOnClickListener(new ReplaceClickListener(this, util));
        this.replaceAllButton.setOnClickListener(new ReplaceAllClickListener(this, util));
        this.barView.setVisibility(View.VISIBLE);
        this.barView.bringToFront();
        // Focus and the keyboard go to the find field, ready for typing.
        this.findField.requestFocus();
        AlertDialogBuilder.showKeyboard(this.findField);
    }
}
