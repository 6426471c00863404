package com.qo.android.quickcommon.zoom;

import android.view.View;

import unnamed.ZoomControlHelper;

public class ZoomOutClickListener implements View.OnClickListener {

    private ZoomControlHelper zoomHost;

    public ZoomOutClickListener(ZoomControlHelper zoomHost) {
        this.zoomHost = zoomHost;
    }

    @Override
    public void onClick(View view) {
        // A custom zoom (index 100) is first snapped to the nearest level. A message is sent only
        // when the model can still zoom out.
        if (zoomHost.zoomModel.getCurrentIndex() == 100) {
            zoomHost.zoomModel.setCurrentIndex(zoomHost.zoomModel.findIndexFor(zoomHost.zoomModel.customZoom));
        }
        if (zoomHost.zoomModel.canZoomOut()) {
            zoomHost.sendZoomMessage(10, -1);
        }
    }
}
