/*
 * Supplies one image view per file of a FileListModel. Each view first shows the file's type icon,
 * then asks the MxEngine for a 160 by 160 thumbnail that replaces the icon when it arrives. Each
 * request goes into a list so that cancelAllThumbnailRequests can stop every one still pending and
 * empty the list.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxResponseListener;

import java.util.ArrayList;

import unnamed.MimeTypes;

/**
 * Items of CoverFlowActivity: each file's type icon, replaced by its preview once the engine has
 * made it.
 */
public class CoverFlowAdapter extends BaseAdapter {
    private static final int THUMB_SIZE = 160;

    private final Activity activity;
    private final MxEngine engine;
    private final FileListModel model;
    /**
     * Grows by one request per getView call until cancelAllThumbnailRequests empties it.
     */
    private final ArrayList<MxEngine.Request> requests = new ArrayList<MxEngine.Request>();

    public CoverFlowAdapter(Activity activity, MxEngine engine, FileListModel model) {
        this.activity = activity;
        this.engine = engine;
        this.model = model;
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
        final ImageView view = new ImageView(activity);
        MxFile file = getItem(position);
        view.setImageDrawable(MimeTypes.getIconForMime(file.getMimeType(), activity));
        view.setTag(file);
        // Modification time in milliseconds, or 0 when the file reports none; it goes with the
        // thumbnail request.
        long modified = file.getModified() == null ? 0 : file.getModified().getTime();
        requests.add(engine.requestThumbnail(file, THUMB_SIZE, THUMB_SIZE, modified, new MxResponseListener<Bitmap>() {
            public void handleResponse(Bitmap bitmap) {
                // A null bitmap leaves the type icon in place; the view captured here is the one
                // this call returned.
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
            }

            public void handleError(Exception e) {
            }
        }));
        return view;
    }

    public void cancelAllThumbnailRequests() {
        for (MxEngine.Request request : requests) {
            request.cancel();
        }
        requests.clear();
    }
}
