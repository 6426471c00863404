/*
 * Shows search results grouped by file system, with a SearchResultsModel feeding a
 * SearchListAdapter and calling back into this activity as results change. handleIntent reads an
 * optional MIME filter from the search app data, cancels any earlier model, builds a new model and
 * adapter, and starts a search for ACTION_SEARCH intents. Tapping a file opens it. Tapping a
 * finished file-system group with results hands its list to SearchResultsActivity through
 * MxApplication, and onActivityResult copies the list left there back into the model. A
 * context-menu "browse to" item looks up the file's parent through the engine and opens
 * FileListActivity there.
 */
package com.lormelio.mx;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.qo.android.R;
import com.qo.logger.Log;
import com.lormelio.mx.engine.FileSystemEventObserver;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.LocalFileSystems;
import com.lormelio.mx.engine.MimeTypeFilter;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxResponseListener;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.MxServerException;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

public class SearchActivity extends MxActivity implements SearchResultsModel.Listener, FileSystemEventObserver {
    /**
     * The tag is taken from SearchResultsActivity's class name, and ParentLookupResponseListener
     * also logs under it.
     */
    static final String TAG = SearchResultsActivity.class.getSimpleName();
    /**
     * Read from the SearchManager.APP_DATA bundle in handleIntent, and reused as the extra key
     * when FileListActivity is started for a parent folder.
     */
    public static final String EXTRA_KEY_MIME_TYPE_FILTER = "com.lormelio.mx.MimeTypeFilter";

    /**
     * Replaced on every handleIntent; the previous instance is cancelled first, and onDestroy
     * cancels the current one.
     */
    SearchResultsModel resultsModel;

    /**
     * Stays null until an ACTION_SEARCH intent arrives; until then startSearch does nothing.
     */
    String query;

    /**
     * Only reassigned when the intent carries an app-data bundle, so a later intent without one
     * builds its model with the earlier filter.
     */
    MimeTypeFilter mimeTypeFilter;

    /**
     * Pending parent lookup. The response listener clears it on success or error, and onDestroy
     * cancels it if it is still set.
     */
    MxEngine.Request request;

    /**
     * The item selected before the search results change, so that it can be
     * selected again once the view has been refreshed.
     */
    private Object selectedItem;

    /**
     * Also called by ErrorDismissListener to run the same query again after a missing file is
     * dropped from the recent files.
     */
    final void startSearch() {
        if(query != null) {
            Log.d(TAG, "Starting search for \"" + query + "\"");
            resultsModel.search(query);
        }
    }

    private void handleIntent(Intent intent) {
        {
            // The inner block limits args to the filter lookup.
            Bundle args = intent.getBundleExtra(SearchManager.APP_DATA);
            if(args != null) {
                mimeTypeFilter = (MimeTypeFilter)args.getParcelable(SearchActivity.EXTRA_KEY_MIME_TYPE_FILTER);
            }
        }

        // The old model is cancelled before it is dropped, so it stops reporting to this listener.
        if(resultsModel != null) {
            resultsModel.cancel();
        }
        resultsModel = new SearchResultsModel(getEngine(), mimeTypeFilter, getApplicationContext());
        resultsModel.setListener(this);
        // Every intent gets a fresh adapter bound to the new model, so results from an earlier
        // query are not kept.
        mListView.setAdapter(new SearchListAdapter(this, getEngine(), resultsModel));
        registerForContextMenu(mListView);

        if(Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // Newlines are stripped so pasted multi-line text becomes one query, e.g. "foo\nbar"
            // becomes "foobar".
            query = intent.getStringExtra(SearchManager.QUERY).replaceAll("\n", "");
            startSearch();
        }
    }

    @Override
    protected void initCarouselView() {
    }

    /*
     * Overridden to set the selection mode of the list view
     */
    @Override
    protected void initListView() {
        mListView = (ListView) findViewById(R.id.file_list);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Row taps go through ResultItemClickListener.
        mListView.setOnItemClickListener(new ResultItemClickListener(this));
    }

    @Override
    protected void changeViewMode(int mode) {
        // XXX noop
    }

    @Override
    public void onToolboxItemClicked(int itemId) {
        // XXX noop
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = info.position;
        MxFile file = (MxFile) mListView.getAdapter().getItem(position);
        // Only "browse to" is handled; any other item returns false and passes on to other
        // handlers.
        if (item.getItemId() == R.id.menu_item_browse_to) {
            final Uri uri = file.getUri();
            // The last two arguments make the dialog indeterminate and cancelable; cancelling it
            // cancels the lookup through ParentLookupCancelListener.
            ProgressDialog progressDialog = ProgressDialog.show(this, null,
                    getString(R.string.progress_finding_parent), true, true);
            MxEngine.Request parentRequest = getEngine().getParent(uri,
                    new ParentLookupResponseListener(this, progressDialog, uri));
            
            progressDialog.setOnCancelListener(new ParentLookupCancelListener(this, parentRequest));
            // Stored so onDestroy can cancel a lookup that is still in flight.
            request = parentRequest;
            return true;
        }
        return false;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int position = info.position;
        Object item = mListView.getAdapter().getItem(position);
        // Only file rows get a menu; file-system group rows get none.
        if (item instanceof MxFile) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.search_activity_context_menu, menu);
            menu.setHeaderTitle(((MxFile) item).getName());
        }
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false reports that no search was started, so the search key does not open the
        // search UI from this screen.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets a new search replace the current one in this same instance.
        handleIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        // Must run before handleIntent, which installs the adapter on mListView.
        initListView();
        // Paired with removeObserver in onDestroy; while registered, unmount events purge results.
        LocalFileSystems.getInstance(this).addObserver(this);
        handleIntent(getIntent());
    }

    /*
     * Handles list item clicks
     */
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Object item = mListView.getAdapter().getItem(position);
        if(item instanceof MxFile) {
            MxFile mxFile = (MxFile)item;
            // Request code 1 is for opened files; code 0 below is for SearchResultsActivity.
            OpenActivity.startActivityForResult(this, mxFile,
                    getIntent().getStringExtra("com.lormelio.android.UpdatesURL"), 1);
        } else if(item instanceof Pair) {
            Pair pair = (Pair)item;
            FileSystemInfo fileSystem = (FileSystemInfo) pair.getLeft();
            ArrayList results = (ArrayList) pair.getRight();
            // A group opens only once that file system's search has finished and it has at least
            // one result.
            if(resultsModel.isFinished(fileSystem)
                    && results != null && results.size() > 0) {
                ((MxApplication)getApplication()).setSearchResults(results);
                Intent intent = new Intent(Intent.ACTION_VIEW, null, getBaseContext(), SearchResultsActivity.class);
                intent.putExtra(SearchManager.QUERY, query);
                intent.putExtra(SearchResultsActivity.EXTRA_KEY_FILE_SYSTEM, fileSystem);
                startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(request != null) {
            request.cancel();
        }
        if(resultsModel != null) {
            resultsModel.cancel();
        }
        LocalFileSystems.getInstance(this).removeObserver(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 3 and 4 from a child return to the app's launch intent with CLEAR_TOP, pass the
        // same code to this activity's caller, and finish. This activity sets code 3 itself on
        // authentication errors.
        if(resultCode == 3 || resultCode == 4) {
            Intent intent = new Intent(((MxApplication)getApplication()).getLaunchIntent());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            setResult(resultCode);
            finish();
        } else {
            if(requestCode == 0) {
                // The file-system extra echoes the one sent when the group was opened; the list
                // SearchResultsActivity left in MxApplication is copied back only if that search
                // has finished.
                FileSystemInfo previousFileSystem = (FileSystemInfo)data.getSerializableExtra(SearchResultsActivity.EXTRA_KEY_FILE_SYSTEM);
                if(previousFileSystem != null) {
                    if(resultsModel.isFinished(previousFileSystem)) {
                        resultsModel.setResults(
                                previousFileSystem, ((MxApplication)getApplication()).getSearchResults());
                    }
                } else {
                    // The search results activity may have saved a list of results after finishing.
                    // If so, then pick up the resultsModel's current file system results.
                    if(resultsModel.isFinished()) {
                        // With no file system in the result, the stored list goes to the model's
                        // current results, again only once the search has finished.
                        ArrayList<MxFile> results = ((MxApplication)getApplication()).getSearchResults();
                        resultsModel.setResults(results);
                    }
                }
            }
            ((MxApplication)getApplication()).setSearchResults(null);
        }
    }

    @Override
    public void fileSystemMounted(Uri path) {
        // Do nothing, do not start a file search by default.
    }

    @Override
    public void fileSystemUnmounted(Uri path) {
        if (path != null) {
            // Results whose URIs start with the unmounted path are removed; a null path changes
            // nothing.
            resultsModel.purgeResultsStartingWith(path);
        }
    }

    @Override
    public void notifySearchResultsChanged(boolean newDataAvailable) {
        SearchListAdapter adapter;
        ListAdapter listAdapter = mListView.getAdapter();
        // The list wraps the adapter in a HeaderViewListAdapter when it has header or footer
        // views, so the SearchListAdapter is unwrapped before refreshing.
        if(listAdapter instanceof HeaderViewListAdapter) {
            adapter = (SearchListAdapter)((HeaderViewListAdapter)listAdapter).getWrappedAdapter();
        } else {
            adapter = (SearchListAdapter)listAdapter;
        }

        adapter.refresh(newDataAvailable);
        // selectedItem was captured in notifySearchResultsChanging; its position in the refreshed
        // adapter is selected again.
        if (selectedItem != null) {
            int position = adapter.getPos(selectedItem);
            mListView.setSelection(position);
        }
    }
    

    @Override
    public void notifySearchResultsChanging() {
        selectedItem = mListView.getSelectedItem();
    }

    @Override
    public void notifySearchResultsAuthenticationError() {
        // Result code 3 is the same code onActivityResult forwards upward from child activities.
        setResult(3);
        finish();
    }

    /**
     * Receives the parent URI for the "browse to" lookup. On success it opens FileListActivity at
     * the parent with the current MIME filter. On failure it shows an error dialog, unless the
     * lookup was cancelled.
     */
    static class ParentLookupResponseListener implements MxResponseListener {

        final SearchActivity activity;
        final Uri uri;
        private ProgressDialog progressDialog;

        @Override
        public void handleResponse(Object object) {
            // The untyped engine callback casts to Uri and delegates to the typed overload.
            handleResponse((Uri)object);
        }

        ParentLookupResponseListener(SearchActivity searchactivity1, ProgressDialog progressdialog, Uri uri1) {
            activity = searchactivity1;
            progressDialog = progressdialog;
            uri = uri1;
        }

        public void handleResponse(Uri uri1) {
            // Cleared first so onDestroy does not cancel a request that has already answered.
            activity.request = null;
            progressDialog.dismiss();
            if (uri1 != null) {
                Intent intent = new Intent(activity.getBaseContext(), FileListActivity.class);
                intent.setData(uri1);
                intent.putExtra(SearchActivity.EXTRA_KEY_MIME_TYPE_FILTER, activity.mimeTypeFilter);
                activity.startActivityForResult(intent, 2);
            } else {
                // A null parent is treated as an error with no exception; null is not a
                // CancellationException, so the error dialog is shown.
                handleError(null);
            }
        }

        @Override
        public void handleError(Exception e) {
            activity.request = null;
            progressDialog.dismiss();
            // Cancelling the progress dialog cancels the request, which ends here with no dialog.
            if (!(e instanceof CancellationException)) {
                Log.e(SearchActivity.TAG, "Could not find a parent for uri=" + uri, e);
                String text = activity.getString(R.string.error_could_not_find_parent);
                ErrorHandler.showErrorDialog(activity, e, text,
                        new ErrorDismissListener(this, e));
            }
        }

        /**
         * Acts once the error dialog closes, depending on the error type.
         */
        static class ErrorDismissListener implements DialogInterface.OnDismissListener {
            private ParentLookupResponseListener listener;
            private Exception error;

            ErrorDismissListener(ParentLookupResponseListener listener, Exception e) {
                this.listener = listener;
                this.error = e;
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                // A missing file is removed from the recent files and the search runs again.
                if (error instanceof FileNotFoundException) {
                    listener.activity.getRecentFiles().remove(listener.uri);
                    listener.activity.startSearch();
                }
                // A credentials error ends the activity with result code 3, as
                // notifySearchResultsAuthenticationError does.
                if (error instanceof MxServerException
                        && ((MxServerException) error).isEcomCredentialsError()) {
                    listener.activity.setResult(3);
                    listener.activity.finish();
                }
            }
        }
    }

    static class ParentLookupCancelListener implements android.content.DialogInterface.OnCancelListener {

        private SearchActivity activity;
        private MxEngine.Request request;

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling the engine request makes the response listener receive its error, which
            // dismisses the dialog quietly when it is a CancellationException.
            request.cancel();
        }

        ParentLookupCancelListener(SearchActivity searchactivity, MxEngine.Request request1) {
            activity = searchactivity;
            request = request1;
        }
    }

    static class ResultItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // Dispatches the same way as onListItemClick: file rows open through OpenActivity, and
            // finished non-empty groups open SearchResultsActivity.
            Object item = activity.mListView.getAdapter().getItem(position);
            if (item instanceof MxFile) {
                MxFile mxfile = (MxFile) item;
                OpenActivity.startActivityForResult(activity, mxfile, 
                        activity.getIntent().getStringExtra("com.lormelio.android.UpdatesURL"), 
                        1);
            } else {
                if (item instanceof Pair) {
                    Pair pair = (Pair) item;
                    FileSystemInfo fileSystem = (FileSystemInfo) pair.getLeft();
                    ArrayList results = (ArrayList) pair.getRight();
                    // The result list is handed over through MxApplication instead of the intent.
                    if (activity.resultsModel.isFinished(fileSystem) 
                            && results != null && results.size() > 0) {
                        ((MxApplication) activity.getApplication()).setSearchResults(results);
                        Intent intent = new Intent("android.intent.action.VIEW", null, 
                                activity.getBaseContext(), com.lormelio.mx.SearchResultsActivity.class);
                        intent.putExtra(SearchManager.QUERY, activity.query);
                        intent.putExtra(SearchResultsActivity.EXTRA_KEY_FILE_SYSTEM, fileSystem);
                        activity.startActivityForResult(intent, 0);
                    }
                }
            }
        }

        private SearchActivity activity;

        ResultItemClickListener(SearchActivity searchactivity) {
            activity = searchactivity;
        }
    }
}
