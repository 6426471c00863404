/*
 * Supplies a list adapter that shows a search summary grouped by file system: for each file system
 * that is not a search-results folder, one header row, up to three result rows, then one status
 * row. Rows are addressed by walking the file systems in order and subtracting each group's size,
 * so getCount, getItem and getPos must agree on that same layout. Result lists and finished flags
 * are read from the shared results model each time a row is asked for, while refresh can re-read
 * the file system list before notifying observers. File-system badge bitmaps are requested from
 * the engine asynchronously and kept in a small access-ordered cache keyed by root URI.
 */
package com.lormelio.mx;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.qo.android.R;
import com.lormelio.mx.engine.FileSystem.Capability;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxResponseListener;
import com.lormelio.mx.engine.SearchResultFileSystem;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;

import unnamed.UpdateChecker;

public class SearchListAdapter extends BaseAdapter implements ListAdapter {
    /**
     * Caps result rows per group in this summary; extra results still count toward the status
     * text, which uses the full list size.
     */
    public static final int MAX_RESULTS_PER_FS = 3;
    public static final int ICON_CACHE_SIZE = 20;
    private MxEngine engine;
    private Context context;
    private SearchResultsModel resultsModel;
    /**
     * Access order (third argument true) moves an entry to the end on each get, so
     * removeEldestEntry drops the least recently used badge rather than the oldest inserted one.
     */
    LinkedHashMap iconCache = new LinkedHashMap(ICON_CACHE_SIZE + 1, 1.1f, true) {
        @Override
        protected boolean removeEldestEntry(java.util.Map.Entry eldest) {
            // Checked after each put: adding a 21st root URI evicts the least recently used entry,
            // keeping at most 20 bitmaps.
            return size() > ICON_CACHE_SIZE;
        }
    };
    private FileSystemInfo[] fileSystems;
    private DateFormat mediumDateFormat;
    private DateFormat timeFormat;

    public SearchListAdapter(Context context, MxEngine mxEngine, SearchResultsModel resultsModel) {
        this.context = context;
        this.engine = mxEngine;
        this.resultsModel = resultsModel;
        // Same fetch and filter as refresh(true); both must stay in step or the group list differs
        // after a rebuild.
        fileSystems = engine.getFileSystems(EnumSet.noneOf(Capability.class));
        // Filter out search result file systems
        ArrayList<FileSystemInfo> filtered = new ArrayList<FileSystemInfo>();
        for (FileSystemInfo fs : fileSystems) {
            if (!SearchResultFileSystem.isSearchResultsFolder(fs.m_rootUri)) {
                filtered.add(fs);
            }
        }
        fileSystems = filtered.toArray(new FileSystemInfo[filtered.size()]);
        // Formats come from the context's user settings and are reused for every file row's
        // modified time.
        mediumDateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
        timeFormat = android.text.format.DateFormat.getTimeFormat(context);
    }

    /**
     * Shows the cached badge at once, or starts an engine icon request whose bitmap is cached
     * under the root URI and then applied to the view.
     */
    private void loadBadge(final RequestImageView view, final FileSystemInfo info) {
        // Start loading icons
        Bitmap bitmap = (Bitmap) iconCache.get(info.m_rootUri);
        // A recycled view may still hold a request from the row it showed before, so that request
        // is cancelled before the new image is set.
        view.cancelRequest();
        // On a cache miss this sets null, clearing the previous row's badge while the request
        // runs.
        view.setImageBitmap(bitmap);
        if (bitmap == null) {
            view.setRequest(engine.requestIcon(info, new MxResponseListener<Bitmap>() {
                @Override
                public void handleResponse(Bitmap bitmap) {
                    // Only successful responses are cached; after an error no entry exists, so the
                    // next bind requests the icon again.
                    iconCache.put(info.m_rootUri, bitmap);
                    view.requestCompleted();
                    view.setImageBitmap(bitmap);
                }

                @Override
                public void handleError(Exception e) {
                    view.requestCompleted();
                }
            }));
        }
    }

    @Override
    public int getCount() {
        // Every group adds a header and a status row even with no results; for example, groups
        // with 5 and 0 results give 2*2 + 3 + 0 = 7 rows.
        int count = fileSystems.length * 2; // group header view + status view
        for (FileSystemInfo fs : fileSystems) {
            ArrayList<MxFile> results = resultsModel.getResults(fs);
            count += Math.min(results == null ? 0 : results.size(), MAX_RESULTS_PER_FS);
        }
        return count;
    }

    /**
     * Within a group, offset 0 is the header, 1..n the shown results and n+1 the status row. With
     * groups of 5 and 0 results: position 4 passes the header, exceeds n = 3, drops to 0 and
     * returns the first status row; position 5 becomes 0 in the second group and returns its
     * header; position 6 returns the second status row.
     */
    @Override
    public Object getItem(int position) {
        assert position >= 0;
        for (FileSystemInfo fs : fileSystems) {
            if (position == 0) {
                return fs;
            }
            ArrayList<MxFile> results = resultsModel.getResults(fs);
            int n = Math.min(results == null ? 0 : results.size(), MAX_RESULTS_PER_FS);
            if (position <= n) {
                // Results are non-null here, since n is above zero only for a non-null list and
                // position is at least 1.
                return results.get(position - 1);
            }
            position -= n + 1;
            if (position == 0) {
                // A new Pair is built on each call, so getPos, which compares by identity, matches
                // headers and result files but not status rows.
                return new Pair<FileSystemInfo, ArrayList<MxFile>>(fs, results);
            }
            position--;
        }
        // Reached only for a position at or beyond getCount().
        assert false;
        return null;
    }

    /**
     * Linear scan that calls getItem for each row, and getItem itself walks the groups, so the
     * cost grows with rows times groups; returns -1 when no row holds this exact object.
     */
    public int getPos(Object obj) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (obj == getItem(i)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows are added above.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three TYPE_ constants so the list only hands back a convertView of the
        // same kind as the row.
        return 3;
    }

    private static final int TYPE_GROUP_HEADER = 0;
    private static final int TYPE_FILE_ITEM = 1;
    private static final int TYPE_STATUS_VIEW = 2;

    @Override
    public int getItemViewType(int position) {
        // The type is derived from the same object getView uses, keeping view types and recycled
        // layouts consistent.
        Object data = getItem(position);
        if (data instanceof FileSystemInfo) {
            return TYPE_GROUP_HEADER;
        } else if (data instanceof MxFile) {
            return TYPE_FILE_ITEM;
        } else if (data instanceof Pair<?, ?>) {
            return TYPE_STATUS_VIEW;
        } else {
            assert false;
            return -1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object data = getItem(position);
        if (data instanceof FileSystemInfo) {
            return getGroupHeaderView((FileSystemInfo) data, convertView, parent);
        } else if (data instanceof MxFile) {
            return getFileView((MxFile) data, convertView, parent);
        } else if (data instanceof Pair<?, ?>) {
            // Unchecked cast; the only Pairs that reach here are those built by getItem with a
            // file system and its result list.
            return getStatusView((Pair<FileSystemInfo, ArrayList<MxFile>>) data, convertView,
                    parent);
        } else {
            assert false;
            return null;
        }
    }

    public View getFileView(final MxFile file, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.search_summary_item_view, null);
        }

        ImageView fileIconView = (ImageView) view.findViewById(R.id.file_icon);
        RequestImageView fileIconBadgeView = (RequestImageView) view.findViewById(R.id.file_badge);
        TextView fileNameView = (TextView) view.findViewById(R.id.file_name);
        TextView fileModifiedView = (TextView) view.findViewById(R.id.file_modified);
        TextView fileSizeView = (TextView) view.findViewById(R.id.file_size);

        fileIconView.setImageDrawable(engine.getIcon(file));
        fileNameView.setText(file.getName());
        fileModifiedView.setText(file.getModifiedString(mediumDateFormat, timeFormat));
        fileSizeView.setText(file.getSizeString(context.getResources()));
        {
            // A badge is loaded only when the engine maps the file's URI to a file system.
            FileSystemInfo fsInfo = engine.getFileSystemForUri(file.getUri());
            if (fsInfo != null) {
                loadBadge(fileIconBadgeView, fsInfo);
            }
        }

        return view;
    }

    public View getGroupHeaderView(FileSystemInfo fs, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.search_summary_group_header_view, null);
        }
        {
            TextView fsNameView = (TextView) view.findViewById(R.id.file_system_name);
            fsNameView.setText(fs.getName(parent.getContext()));
            loadBadge((RequestImageView) view.findViewById(R.id.file_system_icon), fs);
        }
        {
            // The spinner shows only while the file system supports search and the model has not
            // marked it finished; INVISIBLE keeps its layout space.
            boolean searching = engine.getContainerCapabilities(fs.m_rootUri).contains(
                    Capability.SEARCH)
                    && !resultsModel.isFinished(fs);
            view.findViewById(R.id.search_progress_bar).setVisibility(
                    searching ? View.VISIBLE : View.INVISIBLE);
        }
        return view;
    }

    public View getStatusView(Pair<FileSystemInfo, ArrayList<MxFile>> pair, View convertView,
            ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.search_summary_status_view, null);
        }
        {
            FileSystemInfo fs = pair.getLeft();
            ArrayList<MxFile> results = pair.getRight();
            int numResults = results == null ? 0 : results.size();
            String searchStatus;

            TextView searchStatusView = (TextView) view.findViewById(R.id.search_status);
            // Status cases: unsupported search; finished on a remote file system without network,
            // which reports a connection error even if results exist; finished with no matches or
            // with a count; still running with no results or with a count. A running search with 7
            // results reports 7 even though only 3 rows are shown.
            if (!engine.getContainerCapabilities(fs.m_rootUri).contains(Capability.SEARCH)) {
                searchStatus = context.getString(R.string.text_search_status_not_supported);
            } else if (resultsModel.isFinished(fs)) {
                if ((fs.isRemoteFs()) && (!UpdateChecker.isNetworkConnected(context))) {
                    searchStatus = context.getString(R.string.error_could_not_connect);
                } else {
                    searchStatus = numResults == 0 ? context
                            .getString(R.string.text_search_status_no_matches) : context.getString(
                            R.string.text_search_status_done, numResults);
                }
            } else {
                searchStatus = numResults == 0 ? context
                        .getString(R.string.text_search_status_searching) : context.getString(
                        R.string.text_search_status_in_progress, numResults);
            }
            searchStatusView.setText(searchStatus);
        }
        {
            FileSystemInfo fs = pair.getLeft();
            ArrayList<MxFile> results = pair.getRight();
            int numResults = results == null ? 0 : results.size();
            // "View more" appears only after the search is finished with at least one result; GONE
            // removes the space it would take.
            boolean viewMoreEnabled = resultsModel.isFinished(fs) && numResults > 0;
            view.findViewById(R.id.search_view_more_text).setVisibility(
                    viewMoreEnabled ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.search_view_more_icon).setVisibility(
                    viewMoreEnabled ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    /**
     * With rebuild the file system list is fetched and filtered again; without it only observers
     * are notified, which still picks up new results because counts are read from the model.
     */
    public void refresh(boolean rebuild) {
        if (rebuild) {
            fileSystems = engine.getFileSystems(EnumSet.noneOf(Capability.class));
            // Filter out search result file systems
            ArrayList<FileSystemInfo> filtered = new ArrayList<FileSystemInfo>();
            for (FileSystemInfo fs : fileSystems) {
                if (!SearchResultFileSystem.isSearchResultsFolder(fs.m_rootUri)) {
                    filtered.add(fs);
                }
            }
            fileSystems = filtered.toArray(new FileSystemInfo[filtered.size()]);
        }
        notifyDataSetChanged();
    }
}
