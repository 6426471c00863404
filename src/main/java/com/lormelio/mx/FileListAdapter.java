package com.lormelio.mx;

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
import com.lormelio.mx.engine.MxFile;

import unnamed.FeatureFlags;

/**
 * Rows of one folder listing, backed by a FileListModel: icon, name, size and date (the date last
 * opened in the recent documents list), with a check box where the multiselect mode allows it.
 * It redraws whenever the model reports a change.
 */
public class FileListAdapter extends BaseAdapter implements ListAdapter, FileListModel.FileListChangeListener {
    final FileListModel model;
    private final MxActivity activity;
    private final boolean recent;
    private QOScrollPopupActionBar.UpdateToolboxListener updateToolboxListener;

    public FileListAdapter(MxActivity activity, FileListModel model, boolean recent) {
        this.activity = activity;
        this.model = model;
        this.recent = recent;
        model.setFileListChangeListener(this);
    }

    public int getCount() {
        return model.getCount();
    }

    public MxFile getItem(int position) {
        return model.getItem(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private boolean isCheckable(MxFile file) {
        switch (model.getMultiselectMode()) {
            case MULTISELECT_ALL:
                return true;
            case MULTISELECT_FILES_ONLY:
                return !file.isDirectory();
            default:
                return false;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isCheckable(getItem(position)) ? 1 : 0;
    }

    public void notifyFileListChanged() {
        notifyDataSetChanged();
        if (updateToolboxListener != null) {
            updateToolboxListener.onToolboxUpdate();
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        MxFile file = getItem(position);
        boolean checkable = isCheckable(file);
        View v = convertView;
        if (v == null) {
            int resId = checkable ? R.layout.file_item_view_mutiselect
                    : (recent ? R.layout.recent_doc_item : R.layout.file_item_view);
            v = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
        }
        v.setTag(file);

        ImageView icon = (ImageView) v.findViewById(R.id.file_icon);
        TextView name = (TextView) v.findViewById(R.id.file_name);
        TextView modified = (TextView) v.findViewById(R.id.file_modified);
        TextView size = (TextView) v.findViewById(R.id.file_size);

        icon.setImageDrawable(activity.getEngine().getIcon(file));
        name.setText(file.getName());
        if (recent && file.getLastOpened() != null) {
            modified.setText(file.getLastOpenedString(activity.getDateFormatter(), activity.getTimeFormatter()));
        } else {
            modified.setText(file.getModifiedString(activity.getDateFormatter(), activity.getTimeFormatter()));
        }
        size.setText(file.isDirectory() ? "" : file.getSizeString(activity.getResources()));

        CheckBox checkBox = (CheckBox) v.findViewById(R.id.file_marked);
        if (checkBox != null) {
            // The old listener is bound to the row's earlier position: detached before setChecked.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(file.getMarked());
            checkBox.setOnCheckedChangeListener(new CheckBoxListener(this, position));
        }
        return v;
    }

    /**
     * Writes a checkbox change back to the model for the row position it was created with.
     */
    static class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
        private final FileListAdapter adapter;
        private final int position;

        CheckBoxListener(FileListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (FeatureFlags.clickOnItemSelect) {
                button.playSoundEffect(SoundEffectConstants.CLICK);
            }
            adapter.model.setItemChecked(position, isChecked);
        }
    }

    public void setUpdateToolboxListener(QOScrollPopupActionBar.UpdateToolboxListener listener) {
        updateToolboxListener = listener;
    }

    /**
     * Cancels the preview requests still running for rows of this listing: the rows show type
     * icons and request no previews, so there are none.
     */
    public void cancelAllThumbnailRequests() {
    }
}
