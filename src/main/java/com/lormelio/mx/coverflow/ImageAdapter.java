/*
 * Supplies a gallery with one square icon view per file in a FileListModel, asking the model for
 * count and items on every call rather than keeping its own copy. Each view shows the icon for the
 * file's MIME type and carries the file as its tag. The model's change callback forwards to
 * notifyDataSetChanged so the gallery queries again.
 */
package com.lormelio.mx.coverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lormelio.mx.FileListModel;
import com.lormelio.mx.MxActivity;
import com.lormelio.mx.engine.MxFile;

import unnamed.MimeTypes;

/**
 * The carousel's items: one type icon per file of the model, the file kept as the view's tag.
 */
public class ImageAdapter extends BaseAdapter implements FileListModel.FileListChangeListener {
    private final MxActivity activity;
    private final FileListModel model;
    private final boolean highDpi;

    public ImageAdapter(MxActivity activity, FileListModel model, boolean highDpi) {
        this.activity = activity;
        this.model = model;
        this.highDpi = highDpi;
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

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView; any other view type is replaced
        // by a new one.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        MxFile file = getItem(position);
        // High-density screens get 192-pixel squares, others 128-pixel squares.
        int size = highDpi ? 192 : 128;
        view.setLayoutParams(new android.widget.Gallery.LayoutParams(size, size));
        view.setImageDrawable(MimeTypes.getIconForMime(file.getMimeType(), activity));
        view.setTag(file);
        return view;
    }

    public void notifyFileListChanged() {
        notifyDataSetChanged();
    }
}
