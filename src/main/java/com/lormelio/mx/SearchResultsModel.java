/*
 * Runs one search per file system that can search and keeps the hits for each file system
 * separately, for a tablet file list. Each FsSearch is both the hit sink and the completion
 * listener of its engine request. It applies the optional MIME filter and reports through the
 * owning model, which forwards change and authentication events to one listener. Each change is
 * bracketed by a "changing" call and then a "changed" call. Interface methods that do not apply to
 * search results return fixed empty, null, zero or false values.
 */
package com.lormelio.mx;

import android.content.Context;
import android.net.Uri;

import com.qo.logger.Log;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MimeTypeFilter;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxResponseListener;
import com.lormelio.mx.engine.SearchListener;
import com.lormelio.mx.engine.UriComparator;
import com.lormelio.mx.exceptions.MxServerException;
import com.lormelio.mx.tablet.BaseTabletFileListModel;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;

import unnamed.UpdateChecker;

public class SearchResultsModel implements BaseTabletFileListModel {

    /**
     * Told before and after the search results change, and when a search needs new credentials.
     */
    public static interface Listener {
        public void notifySearchResultsChanging();

        public void notifySearchResultsChanged(boolean newDataAvailable);

        public void notifySearchResultsAuthenticationError();
    }

    static final String TAG = SearchResultsModel.class.getSimpleName();


    /**
     * Holds one FsSearch per searchable file system, in the engine's order.
     * purgeResultsStartingWith is the only method that removes entries.
     */
    private ArrayList searches;

    Context context;

    SearchResultsModel.Listener listener;

    final MimeTypeFilter mimeTypeFilter;

    final MxEngine engine;

    /**
     *
     * @param engine The file system engine to use.
     * @param fileFilter A filter of mime types to restrict the search.  Null means allow all the types.
     */
    public SearchResultsModel(MxEngine engine, MimeTypeFilter fileFilter, Context context) {
        this.engine = engine;
        this.mimeTypeFilter = fileFilter;
        this.context = context;

        this.searches = new ArrayList();

        // The set of searches is decided once here, from the file systems that report the SEARCH
        // capability.
        ArrayList fileSystems = new ArrayList(java.util.Arrays.asList(this.engine.getFileSystems(EnumSet.of(FileSystem.Capability.SEARCH))));

        for (int i = 0; i < fileSystems.size(); i++) {
            FileSystemInfo fsInfo = (FileSystemInfo) fileSystems.get(i);
            FsSearch search = new FsSearch(this, fsInfo);
            searches.add(search);
        }
    }


    /**
     * The flag is passed through unchanged. Only a purge reports true; result updates report
     * false.
     */
    final void notifyChanged(boolean b) {
        if (listener != null) {
            listener.notifySearchResultsChanged(b);
        }
    }

    final void notifyChanging() {
        if (listener != null) {
            listener.notifySearchResultsChanging();
        }
    }


    @Override
    public void setTrackUri(Uri uri) {

    }


    @Override
    public boolean canCreateFile() {
        return false;
    }

    @Override
    public boolean canCreateFolder() {
        return false;
    }


    /**
     * Cancels each pending engine request. Collected hits and finished flags are left as they are.
     */
    public void cancel() {
        for (int i = 0; i < searches.size(); i++) {
            FsSearch search = (FsSearch) searches.get(i);
            search.cancel();
        }
    }


    /**
     * Matches the file system by reference. Returns that search's last error, or null when there
     * was none or the file system is not searched.
     */
    public Exception getException(FileSystemInfo fileSystem) {
        for (int i = 0; i < searches.size(); i++) {
            FsSearch search = (FsSearch) searches.get(i);
            if( search.fileSystem == fileSystem ){
                return search.getException();
            }
        }

        return null;
    }


    @Override
    public MxFile[] getFiles() {
        return new MxFile[0];
    }



    @Override
    public MxFile getItem(int position) {
        return null;
    }

    @Override
    public int getItemPosition(Uri uri) {
        return 0;
    }

    /**
     * Returns the live list held by the search, so callers see later hits. Null means the file
     * system is not searched.
     */
    public ArrayList getResults(FileSystemInfo fileSystem) {
        for (int i = 0; i < searches.size(); i++) {
            FsSearch search = (FsSearch) searches.get(i);
            if (search.fileSystem.equals(fileSystem))
                return search.results();
        }
        return null;
    }


    @Override
    public String getRootName() {
        return null;
    }

    @Override
    public Uri getRootUri() {
        return null;
    }






    @Override
    public Uri getTrackUri() {
        return null;
    }

    /**
     * True only when every search has finished, and also true when there are no searches. The loop
     * stops at the first unfinished search.
     */
    public boolean isFinished() {
        boolean result = true;

        for (int i = 0; result && (i < searches.size()); i++) {
            FsSearch search = (FsSearch) searches.get(i);
            result = result && search.isFinished();
        }

        return result;
    }

    public boolean isFinished(FileSystemInfo fileSystem) {
        for (int i = 0; i < searches.size(); i++) {
            FsSearch search = (FsSearch) searches.get(i);
            if (search.fileSystem.equals(fileSystem))
                return search.isFinished();
        }

        //It is not in the search list, so just say it is finished.
        return true;
    }



    /**
     * Drops the first search whose root URI equals uri. Its request is cancelled, then it is
     * removed between a changing call and a changed(true) call. The break matters because the list
     * was just modified inside the loop.
     */
    public void purgeResultsStartingWith(Uri uri) {

        for (int i = 0; i < searches.size(); i++) {
            FsSearch search = (FsSearch) searches.get(i);
            if (!UriComparator.equals(search.fileSystem.m_rootUri, uri)) {
                continue;
            }
            search.cancel();

            notifyChanging();

            this.searches.remove(search);

            notifyChanged(true);
            break;
        }
    }




    public void search(String term) {
        for (int i = 0; i < searches.size(); i++) {
            FsSearch search = (FsSearch) searches.get(i);
            search.search(term);
        }
    }

    public void setListener(SearchResultsModel.Listener listener) {
        this.listener = listener;
    }


    /**
     * Replaces the matching search's list with the one given, which is kept rather than copied. A
     * null list becomes an empty list.
     */
    public void setResults(FileSystemInfo fileSystem, ArrayList results) {
        notifyChanging();
        for (int i = 0; i < searches.size(); i++) {
            FsSearch search = (FsSearch) searches.get(i);
            if (search.fileSystem.equals(fileSystem)) {
                search.setResults(results);
                break;
            }
        }
        notifyChanged(false);
    }


    /**
     * Spreads one mixed list across the searches by URI prefix. Each list is cleared, then files
     * whose URI string starts with that search's root move into it and are removed from the
     * argument. With roots "r" and "r/sub", the file "r/sub/f" goes to whichever search comes
     * first. Files matching no root stay in the argument.
     */
    public void setResults(ArrayList results) {
        notifyChanging();

        for (int i = 0; i < this.searches.size(); i++) {
            FsSearch search = (FsSearch) searches.get(i);

            search.results().clear();

            for (Iterator iterator = results.iterator(); iterator.hasNext();) {
                MxFile mxfs = (MxFile) iterator.next();
                if (mxfs.getUri().toString().startsWith(search.fileSystem.m_rootUri.toString())) {
                    search.results().add(mxfs);
                    iterator.remove();
                }
            }
        }

        notifyChanged(false);
    }

    /**
     * Search state for one file system. The engine calls handleSearchResult for each hit and
     * handleResponse or handleError when the search ends, and each of these reports through the
     * owner.
     */
    static class FsSearch implements MxResponseListener<Void>, SearchListener {

        /**
         * Starts false, so a search that was never started counts as unfinished. It becomes true
         * on completion, on error, or when a remote search is skipped for lack of network.
         */
        private boolean finished;
        final FileSystemInfo fileSystem;
        private MxEngine.Request request;

        private ArrayList resultList;
        private SearchResultsModel owner;

        //the exception, if there was one
        private Exception error;

        public FsSearch(SearchResultsModel owner, FileSystemInfo fileSystem) {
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
            finished = true;
            this.error = e;

            // A credentials error also raises the listener's authentication callback, before the
            // general changed notice.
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
            // Each hit is bracketed by changing and changed calls, even when the filter rejects
            // it.
            owner.notifyChanging();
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
            // Any earlier request is cancelled and its hits are cleared before the new request
            // starts.
            cancel();
            resultList.clear();
            boolean needNetwork = this.fileSystem.isRemoteFs();
            // A remote file system with no network counts as a finished search with no hits, not
            // as an error.
            if (needNetwork && !UpdateChecker.isNetworkConnected(owner.context)) {
                handleResponse(null);
            } else {
                this.finished = false;
                this.request = owner.engine.search(this.fileSystem.m_rootUri, term, this, this);
            }
        }

        public void setResults(ArrayList results) {
            resultList = results != null ? results : new ArrayList();
        }

    }
}
