package com.qo.android.quickcommon.zoom;

import android.view.View;

import unnamed.ZoomControlHelper;

public class ZoomInClickListener implements View.OnClickListener {
    private ZoomControlHelper zoomHost;

    public ZoomInClickListener(ZoomControlHelper zoomHost) {
        this.zoomHost = zoomHost;
    }

    @Override
    public void onClick(View view) {
        // A custom zoom (index 100) is first snapped to the nearest level. A message is sent only
        // when the model can still zoom in.
        if (zoomHost.zoomModel.getCurrentIndex() == 100) {
            zoomHost.zoomModel.setCurrentIndex(zoomHost.zoomModel.findIndexFor(zoomHost.zoomModel.customZoom));
        }
        if (zoomHost.zoomModel.canZoomIn()) {
            zoomHost.sendZoomMessage(9, 1);
        }
    }
}
