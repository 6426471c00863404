package com.lormelio.mx;

import com.qo.logger.Log;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxResponseListener;
import com.lormelio.mx.engine.SearchListener;
import com.lormelio.mx.exceptions.MxServerException;

import java.util.ArrayList;

import unnamed.UpdateChecker;

/**
 * Runs a search against one file system and reports each change through the owner.
 */
class SearchResultsModel$FsSearch implements MxResponseListener<Void>, SearchListener {

    private boolean finished;
    final FileSystemInfo fileSystem;
    private MxEngine.Request request;

    private ArrayList resultList;
    private SearchResultsModel owner;

    //the exception, if there was one
    private Exception error;

    public SearchResultsModel$FsSearch(SearchResultsModel owner, FileSystemInfo fileSystem) {
        this.owner = owner;
        this.finished = false;
        this.fileSystem = fileSystem;
        this.resultList = new ArrayList();
    }

    public void cancel() {
        if (request != null) {
            request.cancel();
        }
    }

    public Exception getException() {
        return error;
    }

    @Override
    public void handleError(Exception e) {
        Log.d(SearchResultsModel.TAG, "Search failed. FS = " + fileSystem + " Exception = " + e);
        // An error also counts as finished, so use getException to tell a failure from a success.
        finished = true;
        this.error = e;

        // A credentials error also raises the authentication callback, before the usual change
        // notification.
        if ( (e instanceof MxServerException) && ((MxServerException)e).isEcomCredentialsError()) {
            //handle the authentication error
            if( owner.listener != null ){
                owner.listener.notifySearchResultsAuthenticationError();
            }
        }

        owner.notifyChanged(false);
    }

    @Override
    public void handleResponse(Void void1) {
        finished = true;
        owner.notifyChanged(false);
    }

    @Override
    public void handleSearchResult(MxFile mxfs) {
        owner.notifyChanging();
        // With no filter every result is kept. A rejected result still triggers a changing/changed
        // pair.
        if (owner.mimeTypeFilter != null) {
            if (owner.mimeTypeFilter.accept(mxfs.getMimeType())) {
                resultList.add(mxfs);
            }
        } else {
            resultList.add(mxfs);
        }
        owner.notifyChanged(false);
    }

    public boolean isFinished() {
        return finished;
    }

    public ArrayList results() {
        return resultList;
    }

    public void search(String term) {
        // Any earlier request is cancelled first. The stored error is not cleared by a new search.
        cancel();
        resultList.clear();
        boolean needNetwork = this.fileSystem.isRemoteFs();
        // A remote file system with no network is marked finished, with no results and no error,
        // and no request is sent.
        if (needNetwork && !UpdateChecker.isNetworkConnected(owner.context)) {
            handleResponse(null);
        } else {
            this.finished = false;
            this.request = owner.engine.search(this.fileSystem.m_rootUri, term, this, this);
        }
    }

    public void setResults(ArrayList results) {
        // This replaces the list reference, so a list returned earlier by results() stops
        // receiving updates.
        resultList = results != null ? results : new ArrayList();
    }

}
