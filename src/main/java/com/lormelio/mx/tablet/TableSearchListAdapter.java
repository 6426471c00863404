/*
 * Flattens per-file-system search results into one list. Each file system, except those rooted at
 * a search-results folder, gets a header row, at most three result rows and a status row. getCount
 * and getItem both derive positions from that layout, and getView and getItemViewType dispatch on
 * the item's class to one of three row builders. File-system icons are loaded asynchronously
 * through the engine into a small bounded cache that header and result rows share. refresh
 * rebuilds the file-system list when asked and notifies the list.
 */
package com.lormelio.mx.tablet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.qo.android.R;
import com.qo.android.base.ResourceHelper;
import com.lormelio.mx.Pair;
import com.lormelio.mx.RequestImageView;
import com.lormelio.mx.SearchResultsModel;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxResponseListener;
import com.lormelio.mx.engine.SearchResultFileSystem;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.UpdateChecker;

public class TableSearchListAdapter extends BaseAdapter implements ListAdapter, BaseTabletModelListAdapter
{
    public static final int ICON_CACHE_SIZE = 20;
    public static final int MAX_RESULTS_PER_FS = 3;

    /**
     * Keyed by file-system root URI. The map keeps insertion order, so after each insert the
     * oldest inserted entry is dropped once more than ICON_CACHE_SIZE are held.
     */
    LinkedHashMap iconCache = new LinkedHashMap()
    {
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest)
        {
            return this.size() > ICON_CACHE_SIZE;
        }
    };

    private MxEngine engine;
    private SearchResultsModel searchResults;
    private Context context;
    private DateFormat timeFormat;
    private DateFormat dateFormat;
    private FileSystemInfo[] fileSystems;
    private FileHorizontalScrollView scrollView;

    public TableSearchListAdapter(FileManagerActivity activity, SearchResultsModel searchResults, FileHorizontalScrollView scrollView)
    {
        this.context = activity;
        this.engine = activity.getEngine();
        this.searchResults = searchResults;
        this.scrollView = scrollView;

        this.fileSystems = this.engine.getFileSystems(EnumSet.noneOf(FileSystem.Capability.class));

        // Search-results folders are excluded so they get no group; refresh repeats this filter.
        ArrayList fs = new ArrayList();

        for (FileSystemInfo f : fileSystems)
        {
            if (!SearchResultFileSystem.isSearchResultsFolder(f.m_rootUri))
            {
                fs.add(f);
            }
        }
        fileSystems = (FileSystemInfo[]) fs.toArray(new FileSystemInfo[fs.size()]);
        timeFormat = android.text.format.DateFormat.getTimeFormat(activity);
        dateFormat = android.text.format.DateFormat.getMediumDateFormat(activity);
    }

    /**
     * Shows the cached bitmap at once, or null on a miss so a recycled view does not keep another
     * file system's icon. On a miss the engine request is attached to the view. A response fills
     * both the cache and the view, while an error leaves the cache empty, so the next bind
     * requests again.
     */
    private void loadIcon(final RequestImageView view, final FileSystemInfo info)
    {
        final Bitmap cachedIcon = (Bitmap) iconCache.get(info.m_rootUri);
        view.cancelRequest();
        view.setImageBitmap(cachedIcon);
        
        if (cachedIcon == null)
        {
            view.setRequest(engine.requestIcon(info, new MxResponseListener()
            {

                @Override
                public void handleError(Exception e)
                {
                    view.requestCompleted();
                }

                @Override
                public void handleResponse(Object result)
                {
                    handleResponse((Bitmap) result);
                }

                public void handleResponse(Bitmap result)
                {
                    iconCache.put(info.m_rootUri, result);
                    view.requestCompleted();
                    view.setImageBitmap(result);
                }
            }));
        }
    }

    @Override
    public int getCount()
    {
        // Each file system contributes a header and a status row plus up to MAX_RESULTS_PER_FS
        // results: two systems with 5 and 1 results give 4 + 3 + 1 = 8 rows.
        int count = fileSystems.length * 2;

        for (FileSystemInfo f : fileSystems)
        {
            ArrayList data = searchResults.getResults(f);
            count += Math.min(data != null ? data.size() : 0, MAX_RESULTS_PER_FS);
        }

        return count;
    }

    /**
     * Builds a result row; the badge shows the icon of the file system that owns the file and is
     * not updated when the engine finds none.
     */
    public View getFileView(MxFile item, View convertView, ViewGroup itemGroup)
    {

        View view;

        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(itemGroup.getContext());

            view = inflater.inflate(ResourceHelper.getLayoutId("tbl_search_summary_item_view"), null);
        }
        else
        {
            view = convertView;
        }

        ImageView img = (ImageView) view.findViewById(ResourceHelper.getViewId("file_icon"));
        RequestImageView badge = (RequestImageView) view.findViewById(ResourceHelper.getViewId("file_badge"));
        TextView nameView = (TextView) view.findViewById(ResourceHelper.getViewId("file_name"));
        TextView modifiedView = (TextView) view.findViewById(ResourceHelper.getViewId("file_modified"));
        TextView sizeView = (TextView) view.findViewById(ResourceHelper.getViewId("file_size"));

        Drawable drw = engine.getIcon(item);

        img.setImageDrawable(drw);

        nameView.setText(item.getName());

        modifiedView.setText(item.getModifiedString(dateFormat, timeFormat));

        sizeView.setText(item.getSizeString(context.getResources()));

        FileSystemInfo fs = engine.getFileSystemForUri(item.getUri());

        if (fs != null)
        {
            loadIcon(badge, fs);
        }

        return view;
    }

    public View getGroupHeaderView(final FileSystemInfo item, View convertView, ViewGroup itemGroup)
    {

        View view;

        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(itemGroup.getContext());

            view = inflater.inflate(ResourceHelper.getLayoutId("search_summary_group_header_view"), null);
        }
        else
        {
            view = convertView;
        }

        TextView name = (TextView) view.findViewById(ResourceHelper.getViewId("file_system_name"));
        name.setText(item.getName(itemGroup.getContext()));

        final RequestImageView view2 = (RequestImageView) view.findViewById(ResourceHelper.getViewId("file_system_icon"));
        loadIcon(view2, item);

        // The progress bar shows while the file system supports search and its search has not
        // finished; INVISIBLE keeps its space reserved.
        boolean showProgress = engine.getContainerCapabilities(item.m_rootUri).contains(FileSystem.Capability.SEARCH) && !(searchResults.isFinished(item));

        View progressBar = view.findViewById(ResourceHelper.getViewId("search_progress_bar"));
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.INVISIBLE);

        return view;
    }

    @Override
    public Object getItem(int position)
    {
        // Walks the groups, subtracting each group's row count (size + 2) until the position falls
        // inside one. With the 8-row example, position 4 is the first group's status Pair and
        // position 5 the second group's header.
        assert position >= 0;
        int nextPos = position;

        for (FileSystemInfo f : fileSystems)
        {

            if (nextPos == 0)
            {
                return f;
            }
            ArrayList data = searchResults.getResults(f);
            int size = Math.min(data != null ? data.size() : 0, MAX_RESULTS_PER_FS);

            // 0 is the group

            if (nextPos <= size)
            {
                // Positions 1 to size map to result indices 0 to size - 1, so only the first three
                // results are reachable.
                return data.get(nextPos - 1);
            }

            nextPos -= size + 1;

            // We are in the summary view.
            if (nextPos == 0)
            {
                // A new Pair is built on every call, holding the full result list for the status
                // row.
                return new Pair(f, data);
            }

            nextPos--;
        }

        // Too big.
        assert (false);
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // Positions double as ids, so an id names a row slot, not a particular item.
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Type numbers must stay below getViewTypeCount (3), so that the list hands each builder
        // only a convertView inflated from its own layout.
        Object obj = getItem(position);

        int type;

        if (obj instanceof FileSystemInfo)
        {
            type = 0;
        }
        else if (obj instanceof MxFile)
        {
            type = 1;
        }
        else if (obj instanceof Pair)
        {
            type = 2;
        }
        else
        {
            assert (false);
            type = -1;
        }

        return type;
    }

    @Override
    public BaseTabletFileListModel getModel()
    {
        return searchResults;
    }

    public int getPos(Object child)
    {
        // Linear scan comparing by reference against each getItem result; returns -1 when none
        // matches.
        int count = getCount();

        for (int looper = 0; looper < count; looper++)
        {
            if (child == getItem(looper))
            {
                return looper;
            }
        }
        return -1;
    }

    public View getStatusView(Pair eitherStatusAndResultsOrError, View convertView, ViewGroup itemGroup)
    {
        View view;

        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(itemGroup.getContext());

            view = inflater.inflate(ResourceHelper.getLayoutId("search_summary_status_view"), null);
        }
        else
        {
            view = convertView;
        }

        FileSystemInfo fs = (FileSystemInfo) eitherStatusAndResultsOrError.getLeft();

        ArrayList data = (ArrayList) eitherStatusAndResultsOrError.getRight();

        TextView textView = (TextView) view.findViewById(ResourceHelper.getViewId("search_status"));

        // This is the full number of results, not the three rows shown.
        int actualCount = data == null ? 0 : data.size();
        String statusText;

        // Cases in order: no search capability; finished on a remote file system while offline,
        // giving a connection error; finished with no or some matches; still running with no or
        // some matches.
        if (!engine.getContainerCapabilities(fs.m_rootUri).contains(FileSystem.Capability.SEARCH))
        {

            statusText = context.getString(R.string.text_search_status_not_supported);

        }
        else if (searchResults.isFinished(fs))
        {
            if (fs.isRemoteFs() && !UpdateChecker.isNetworkConnected(context))
            {
                statusText = context.getString(R.string.error_could_not_connect);
            }
            else if (actualCount == 0)
            {
                statusText = context.getString(R.string.text_search_status_no_matches);
            }
            else
            {
                statusText = context.getString(R.string.text_search_status_done, actualCount);
            }
        }
        else
        {
            if (actualCount == 0)
            {
                statusText = context.getString(R.string.text_search_status_searching);
            }
            else
            {
                statusText = context.getString(R.string.text_search_status_in_progress, actualCount);
            }
        }

        textView.setText(statusText);

        // The "view more" text and icon appear only for a finished search that found something,
        // and are GONE otherwise.
        boolean showArrows = searchResults.isFinished(fs) && actualCount > 0;

        view.findViewById(ResourceHelper.getViewId("search_view_more_text")).setVisibility(showArrows ? View.VISIBLE : View.GONE);
        view.findViewById(ResourceHelper.getViewId("search_view_more_icon")).setVisibility(showArrows ? View.VISIBLE : View.GONE);

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup itemGroup)
    {
        View view;

        Object obj = getItem(position);

        if (obj instanceof FileSystemInfo)
        {
            view = getGroupHeaderView((FileSystemInfo) obj, convertView, itemGroup);
        }
        else if (obj instanceof MxFile)
        {
            view = getFileView((MxFile) obj, convertView, itemGroup);
        }
        else if (obj instanceof Pair)
        {
            view = getStatusView((Pair) obj, convertView, itemGroup);
        }
        else
        {
            assert (false);
            view = null;
        }

        return view;
    }

    
    @Override
    public int getViewTypeCount()
    {
    	return 3;
    }

    @Override
    public void notifyFileListChanged()
    {
    }

    public void refresh(boolean refreshDirIcons)
    {
        // The file-system list, with the same exclusion as in the constructor, is rebuilt only
        // when refreshDirIcons is true; the list is notified either way.
        if (refreshDirIcons)
        {
            fileSystems = this.engine.getFileSystems(EnumSet.noneOf(FileSystem.Capability.class));
            ArrayList fs = new ArrayList();
            for (FileSystemInfo f : fileSystems)
            {
                if (!SearchResultFileSystem.isSearchResultsFolder(f.m_rootUri))
                {
                    fs.add(f);
                }
            }
            fileSystems = (FileSystemInfo[]) fs.toArray(new FileSystemInfo[fs.size()]);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void setSelPosition(int position, boolean animated)
    {
    }
}
