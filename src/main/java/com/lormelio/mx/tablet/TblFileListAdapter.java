/*
 * Adapts the tablet file list model to a ListView. Each row shows a file's icon, name, size and
 * either its last opened or its modified date. A row gets the highlighted background when it is
 * the model's tracked row, and a checkbox layout when the multiselect mode calls for one. The
 * adapter registers itself as the model's change listener, so model changes and selection changes
 * both end in notifyDataSetChanged and a redraw. Touches near a row's checkbox toggle that file's
 * marked state in the model. The static createPropertiesView builds the file properties view shown
 * in the file manager's properties dialog.
 */
package com.lormelio.mx.tablet;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.lormelio.mx.FileListModel.FileListChangeListener;
import com.lormelio.mx.FileListModel.MultiselectMode;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;

/**
 * ListAdapter for file list.
 */
public class TblFileListAdapter extends BaseAdapter implements ListAdapter, FileListChangeListener,
        BaseTabletModelListAdapter {
    /**
     * Read by the nested listeners to change the marked state for their row.
     */
    final TabletFileListModel model;

    private final Context context;
    private final MxEngine engine;
    /**
     * When true, files that have a last opened time show it instead of the modified time.
     */
    private final boolean showLastOpened;
    /**
     * Date and time formats are taken once from the context's user settings at construction and
     * reused for every row.
     */
    private java.text.DateFormat dateFormat;
    private java.text.DateFormat timeFormat;

    private FileHorizontalScrollView horizontalScrollView;

    /**
     * Constructor.
     *
     * @param context
     *            Context requesting the view.
     * @param engine
     *            Backing file system, used for getting file icons.
     * @param model
     *            Model of files to display.
     */
    public TblFileListAdapter(final Context context, final MxEngine engine,
            final BaseTabletFileListModel model, final boolean showLastOpened) {
        this.context = context;
        this.engine = engine;
        // The model must be a TabletFileListModel; any other BaseTabletFileListModel fails this
        // cast.
        this.model = (TabletFileListModel) model;
        this.showLastOpened = showLastOpened;
        // Registering here routes the model's change notifications through notifyFileListChanged
        // to the ListView.
        this.model.setFileListChangeListener(this);
        dateFormat = DateFormat.getMediumDateFormat(context);
        timeFormat = DateFormat.getTimeFormat(context);
    }

    public TblFileListAdapter(final Context context, final MxEngine engine,
            final BaseTabletFileListModel model, final boolean showLastOpened,
            final FileHorizontalScrollView horizontalScrollView) {
        this(context, engine, model, showLastOpened);
        this.horizontalScrollView = horizontalScrollView;
    }

    /**
     * Creates view containing an file's properties.
     *
     * @param file
     *            File for properties in view.
     * @param context
     *            Context creating the view.
     * @return View whose elements reflect the file's properties.
     */
    public static View createPropertiesView(final MxFile file, final FileManagerActivity context) {
        // Each call inflates a fresh tbl_file_properties view; the date label text is replaced
        // only in recent documents mode, so elsewhere the layout's own label stays.
        View view = LayoutInflater.from(context).inflate(
                ResourceHelper.getLayoutId("tbl_file_properties"), null);

        // Icon in properties view
        ((ImageView) view.findViewById(ResourceHelper.getViewId("file_type_icon")))
                .setImageDrawable(context.getEngine().getIcon(file));

        // Name in properties view
        ((TextView) view.findViewById(ResourceHelper.getViewId("file_name"))).setText(file.getName());

        // Last modified / last opened date and time in properties view
        if (context.isRecentDocuments()) {
            ((TextView) view.findViewById(ResourceHelper.getViewId("last_modified_label")))
                    .setText(ResourceHelper.getStringId("tbl_last_opened"));
            ((TextView) view.findViewById(ResourceHelper.getViewId("last_modified")))
                    .setText(file.getLastOpenedString(DateFormat.getMediumDateFormat(context),
                            DateFormat.getTimeFormat(context)));
        } else {
            ((TextView) view.findViewById(ResourceHelper.getViewId("last_modified")))
                    .setText(file.getModifiedString(DateFormat.getMediumDateFormat(context),
                            DateFormat.getTimeFormat(context)));
        }
        String fileSize = file.getSizeString(context.getResources());
        // An empty size string hides the whole size_holder row instead of showing a blank value.
        if (fileSize.equals("")) {
            ((LinearLayout) view.findViewById(ResourceHelper.getViewId("size_holder")))
                .setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(ResourceHelper.getViewId("file_size"))).setText(fileSize);
        }

        Button browse = (Button) view.findViewById(ResourceHelper.getViewId("browse_to_btn"));
        // The browse button is made visible and given a handler only for recent documents and
        // search results; otherwise it keeps the layout's visibility.
        if (context.isRecentDocuments() || context.isSearchResult()) {
            browse.setVisibility(View.VISIBLE);
            browse.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss properties dialog
                    context.dismissDialog(FileManagerActivity.PROPERTIES_DIALOG_ID);

                    // Browse to the file's path
                    Uri parentUri = file.getParentUri();
                    // The dialog is dismissed first, then the parent folder is listed with this
                    // file passed as the selection.
                    context.listFilesWithSelection(parentUri, file);
                }
            });
        }

        return view;
    }

    public void cancelAllThumbnailRequests() {
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // Row count and items come straight from the model, so the adapter holds no copy of the
        // file list.
        return model.getCount();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public MxFile getItem(final int position) {
        return model.getItem(position);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(final int position) {
        // Ids are plain positions, so they do not stay with a file when the list is re-sorted.
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        // Example: in MULTISELECT_FILES_ONLY a folder row is type 0 and a document row is type 1;
        // in MULTISELECT_ALL every row is type 1.
        int type = 0;
        // Rows with a checkbox get type 1. Everything else is type 0.
        if (model.getMultiselectMode() == MultiselectMode.MULTISELECT_ALL ||
                (model.getMultiselectMode() == MultiselectMode.MULTISELECT_FILES_ONLY &&
                !getItem(position).isDirectory())) {
            // Add checkbox.
            type = 1;
        }
        return type;
    }

    @Override
    public BaseTabletFileListModel getModel() {
        return model;
    }

    /**
     * Gets user-selected position.
     *
     * @return position user selected.
     */
    public int getSelPosition() {
        return model.getSelPosition();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        MxFile file = getItem(position);

        // Discarding a mismatched row forces a fresh inflate below; setPressed(false) clears
        // pressed state left over from the view's previous row.
        if (convertView != null) {
            // Don't reuse a row whose check state differs from the file's marked state.
            CheckBox fileMarked = (CheckBox) convertView.findViewById(ResourceHelper.getViewId("file_marked"));
            if (fileMarked != null) {
                fileMarked.setPressed(false);
                if (fileMarked.isChecked() != file.getMarked()) {
                    convertView = null;
                }
            }
        }

        if (convertView == null) {
            // Decide which layout to inflate based on the multiselect mode
            int viewId = ResourceHelper.getLayoutId("tbl_file_item_view");
            // The layout choice mirrors getItemViewType: the multiselect layout exactly for type 1
            // rows, the plain layout otherwise.
            switch (model.getMultiselectMode()) {
                // Only inflate checkboxes for the files in this multiselect mode
                case MULTISELECT_FILES_ONLY:
                    if (!file.isDirectory()) {
                        viewId = ResourceHelper.getLayoutId("tbl_file_item_view_mutiselect");
                    }
                    break;
                case MULTISELECT_ALL:
                    // Everything has checkboxes in this mode
                    viewId = ResourceHelper.getLayoutId("tbl_file_item_view_mutiselect");
                    break;
            }
            convertView = LayoutInflater.from(parent.getContext()).inflate(viewId, null);
        }

        ImageView icon = (ImageView) convertView.findViewById(ResourceHelper.getViewId("file_icon"));
        TextView name = (TextView) convertView.findViewById(ResourceHelper.getViewId("file_name"));
        TextView date = (TextView) convertView.findViewById(ResourceHelper.getViewId("file_modified"));
        TextView fileSize = (TextView) convertView.findViewById(ResourceHelper.getViewId("file_size"));

        String dateStr;

        // The model's tracked row gets the selected_file_bkg drawable; every other row is reset to
        // white, which also clears a highlight left on a recycled view.
        if (getSelPosition() == position) {
            convertView.setBackgroundDrawable(context.getResources().getDrawable(
                    ResourceHelper.getDrawableId("selected_file_bkg")));
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }

        icon.setImageDrawable(engine.getIcon(file));
        name.setText(file.getName());

        // The last opened time is used only when the file has one and the adapter was created with
        // showLastOpened; otherwise the modified time is shown.
        if (file.getLastOpened() != null && showLastOpened) {
            // Recent Documents folder
            dateStr = file.getLastOpenedString(
                    dateFormat,
                    timeFormat);
        } else {
            // Any other folder
            dateStr = file.getModifiedString(
                    dateFormat,
                    timeFormat);
        }
        date.setText(dateStr);
        fileSize.setText(file.getSizeString(context.getResources()));

        // A new listener is attached on every bind so the touch handler carries this row's current
        // position, not the position from an earlier use of the view.
        convertView.setOnTouchListener(new MarkTouchListener(this, convertView, position));

        CheckBox markedBox = (CheckBox) convertView.findViewById(ResourceHelper.getViewId("file_marked"));
        // Rows from the plain layout have no checkbox, so the marked state is applied only where
        // one exists.
        if (markedBox != null) {
            markedBox.setChecked(file.getMarked());
        }

        switch (model.getMultiselectMode()) {
            case MULTISELECT_FILES_ONLY:
                file.isDirectory();
                break;
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, matching the values 0 and 1 from getItemViewType, so recycled views are
        // only handed back to rows that need the same layout.
        return 2;
    }

    /*
     * (non-Javadoc)
     * @see com.lormelio.mx.FileListModel.FileListChangeListener#
     * notifyFileListChanged()
     */
    @Override
    public void notifyFileListChanged() {
        notifyDataSetChanged();
    }


    /**
     * Sets model selection position.
     *
     * @param index
     *            of selected item in listview.
     */
    public void setSelPosition(final int index) {
        setSelPosition(index, true);
    }

    @Override
    public void setSelPosition(final int index, boolean checkSelectedIndex) {
        // With checkSelectedIndex false the model is updated and the list redrawn even if the
        // index is unchanged; with true, repeating the current index does nothing.
        if (!checkSelectedIndex || index != getSelPosition()) {
            model.setSelPosition(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Forwards a checkbox change for one fixed row position to the model's checked state.
     */
    static class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
        private TblFileListAdapter adapter;
        private int position;

        CheckBoxListener(TblFileListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            adapter.model.setItemChecked(position, isChecked);
        }
    }

    /**
     * Holds the row view and position captured at bind time, so a touch toggles the file that row
     * showed when it was bound.
     */
    static class MarkTouchListener implements View.OnTouchListener {
        private TblFileListAdapter adapter;
        private View itemView;
        private int position;

        MarkTouchListener(TblFileListAdapter adapter, View view, int position) {
            this.adapter = adapter;
            this.itemView = view;
            this.position = position;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            CheckBox checkBox = (CheckBox) itemView.findViewById(ResourceHelper.getViewId("file_marked"));
            // The hit zone starts 20 pixels left of the checkbox's left edge: with the checkbox at
            // x 400, a touch at x 385 toggles the mark and one at x 370 does not. Returning false
            // leaves the event unconsumed, so other handlers still receive it.
            if (checkBox != null && event.getX() > checkBox.getLeft() - 20) {
                adapter.model.toggleItemChecked(position);
            }
            return false;
        }
    }
}
