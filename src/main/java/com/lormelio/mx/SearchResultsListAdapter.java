/*
 * Adapts a FileListModel to a list of search results, one row per file, with a checkbox in
 * multiselect layouts. The constructor registers the adapter as the model's change listener, so
 * model changes call notifyDataSetChanged and then an optional toolbox listener. Row layout
 * follows the model's multiselect mode, and checkbox changes are written back into the model by
 * position through CheckBoxListener. File-system badges are requested from the engine and kept in
 * a 20-entry access-ordered cache keyed by root URI.
 */
package com.lormelio.mx;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.qo.android.R;
import com.qo.android.quickcommon.actionbar.QOScrollPopupActionBar;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxResponseListener;

import java.text.DateFormat;
import java.util.LinkedHashMap;

import unnamed.FeatureFlags;

public class SearchResultsListAdapter extends BaseAdapter implements ListAdapter,
        FileListModel.FileListChangeListener {
    public static final int BADGE_CACHE_SIZE = 20;
    public static final int ICON_CACHE_SIZE = 20;
    public static final int INVALID_POSITION = -1;

    FileListModel fileListModel;
    private Context context;
    private QOScrollPopupActionBar.UpdateToolboxListener updateToolboxListener;
    private MxEngine engine;

    /**
     * Access-ordered map; a get moves the entry to the end, and after a put that makes 21 entries
     * the least recently used badge is evicted.
     */
    LinkedHashMap badgeCache = new LinkedHashMap(BADGE_CACHE_SIZE + 1, 1.1f, true) {
        @Override
        protected boolean removeEldestEntry(java.util.Map.Entry eldest) {
            return size() > BADGE_CACHE_SIZE;
        }
    };


    private DateFormat dateFormat;

    private DateFormat timeFormat;

    public SearchResultsListAdapter(Context context, MxEngine mxEngine, FileListModel mListModel) {
        this.context = context;
        this.engine = mxEngine;
        this.fileListModel = mListModel;
        // The model reports its changes through notifyFileListChanged on this adapter from here
        // on.
        this.fileListModel.setFileListChangeListener(this);
        this.timeFormat = android.text.format.DateFormat.getTimeFormat(this.context);
        this.dateFormat = android.text.format.DateFormat.getMediumDateFormat(this.context);
    }

    public int getCount() {
        return fileListModel.getCount();
    }

    public MxFile getItem(int position) {
        return this.fileListModel.getItem(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 1 marks files in files-only multiselect mode; other layout differences between recycled
     * rows are caught by the staleness check in getView.
     */
    public int getItemViewType(int position) {
        if (fileListModel.getMultiselectMode() == FileListModel.MultiselectMode.MULTISELECT_FILES_ONLY
                && !getItem(position).isDirectory()) {
            return 1;
        }

        return 0;
    }

    /**
     * The toolbox listener runs after the list is told to redraw; it may be null when never set.
     */
    public void notifyFileListChanged() {
        this.notifyDataSetChanged();

        if (this.updateToolboxListener != null) {
            this.updateToolboxListener.onToolboxUpdate();
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        MxFile file = getItem(position);
        int resId = 0;

        View v = convertView;
        boolean isStale = false;

        // check the view to see if it's properly initialized
        if (v != null) {
            // A recycled row may still carry the pressed state and mark of the file it showed
            // before. If its checkbox disagrees with this file's mark, the row counts as stale and
            // a fresh layout is inflated. Rows without a checkbox are stale when this file needs one.
            CheckBox checkBox = (CheckBox) v.findViewById(R.id.file_marked);
            if (checkBox != null) {
                checkBox.setPressed(false);
                boolean markedChanged = checkBox.isChecked() == file.getMarked() ? false : true;
                if (markedChanged) {
                    isStale = true;
                }
            } else if (fileListModel.getMultiselectMode() == FileListModel.MultiselectMode.MULTISELECT_ALL
                    || (fileListModel.getMultiselectMode() == FileListModel.MultiselectMode.MULTISELECT_FILES_ONLY
                            && !file.isDirectory())) {
                isStale = true;
            }
        }

        // Layout choice: in files-only mode a directory gets the plain layout and a file the
        // multiselect one; in select-all mode every row gets the multiselect layout.
        if ((v == null) || (isStale)) {

            // if the convert view is null or stale we should inflate a new one
            switch (fileListModel.getMultiselectMode()) {
                case MULTISELECT_FILES_ONLY:
                    resId = file.isDirectory() ? R.layout.search_results_item_view
                            : R.layout.search_results_item_view_multiselect;
                    break;
                case MULTISELECT_ALL:
                    resId = R.layout.search_results_item_view_multiselect;
                    break;
                default:
                    resId = R.layout.search_results_item_view;
                    break;
            }
            LayoutInflater li = LayoutInflater.from(parent.getContext());
            // Inflated without a parent, so the row is not attached here; the list attaches the
            // returned view.
            v = li.inflate(resId, null);
        }

        ImageView fileIconView = (ImageView) v.findViewById(R.id.file_icon);
        RequestImageView fileIconBadgeView = (RequestImageView) v.findViewById(R.id.file_badge);
        TextView fileNameView = (TextView) v.findViewById(R.id.file_name);
        TextView fileModifiedView = (TextView) v.findViewById(R.id.file_modified);
        TextView fileSizeView = (TextView) v.findViewById(R.id.file_size);

        fileIconView.setImageDrawable(engine.getIcon(file));
        fileNameView.setText(file.getName());
        fileModifiedView.setText(file.getModifiedString(dateFormat, timeFormat));
        fileSizeView.setText(file.getSizeString(context.getResources()));
        {
            // Start loading badges
            final FileSystemInfo fsInfo = engine.getFileSystemForUri(file.getUri());
            if (fsInfo != null) {
                // Same cache-then-request logic as the summary adapter: a hit shows the bitmap, a
                // miss clears the badge and requests the icon.
                Bitmap bitmap = (Bitmap) badgeCache.get(fsInfo.m_rootUri);
                fileIconBadgeView.cancelRequest();
                fileIconBadgeView.setImageBitmap(bitmap);
                if (bitmap == null) {
                    final RequestImageView view = fileIconBadgeView;
                    fileIconBadgeView.setRequest(engine.requestIcon(fsInfo, new MxResponseListener<Bitmap>() {
                        @Override
                        public void handleResponse(Bitmap bitmap) {
                            badgeCache.put(fsInfo.m_rootUri, bitmap);
                            view.requestCompleted();
                            view.setImageBitmap(bitmap);
                        }

                        @Override
                        public void handleError(Exception e) {
                            view.requestCompleted();
                        }
                    }));
                }
            } else {
                // With no file system the badge is cancelled and cleared so a recycled row does
                // not keep the earlier file's badge.
                fileIconBadgeView.cancelRequest();
                fileIconBadgeView.setImageBitmap(null);
            }
        }

        if (fileListModel.getMultiselectMode() == FileListModel.MultiselectMode.MULTISELECT_ALL
                || (fileListModel.getMultiselectMode() == FileListModel.MultiselectMode.MULTISELECT_FILES_ONLY && !file
                        .isDirectory())) {
            CheckBox checkBox = (CheckBox) v.findViewById(R.id.file_marked);
            // The listener is removed before setChecked so binding the mark does not fire
            // onCheckedChanged and write it into the model.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(file.getMarked());
            // A new listener per bind captures the current position, since a recycled checkbox may
            // have belonged to another row.
            checkBox.setOnCheckedChangeListener(new CheckBoxListener(this, position));
        }

        return v;
    }

    /**
     * Carries the row position fixed at bind time and forwards checkbox changes to the model.
     */
    static class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {

        private SearchResultsListAdapter adapter;
        private final int position;

        public CheckBoxListener(SearchResultsListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // The click sound plays only when the feature flag is set.
            if (FeatureFlags.clickOnItemSelect) {
                button.playSoundEffect(SoundEffectConstants.CLICK);
            }
            // The model updates the mark for that position.
            adapter.fileListModel.setItemChecked(position, isChecked);
        }
    }

    /**
     * Passing null is allowed; notifyFileListChanged skips the call then.
     */
    public void setUpdateToolboxListener(QOScrollPopupActionBar.UpdateToolboxListener listener) {
        this.updateToolboxListener = listener;
    }
}
