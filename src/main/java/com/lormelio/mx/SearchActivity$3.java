package com.lormelio.mx;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxFile;

import java.util.ArrayList;

/**
 * Handles list taps. It behaves like SearchActivity.onListItemClick and uses the same request
 * codes.
 */
class SearchActivity$3 implements android.widget.AdapterView.OnItemClickListener {
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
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
                // Only a finished file system search with results opens the results list. The
                // results are passed through MxApplication.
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
    
    SearchActivity$3(SearchActivity searchactivity) {
        activity = searchactivity;
    }
}
