package com.qo.android.quickcommon.zoom;

import android.view.View;

import unnamed.ZoomControlHelper;

public class ZoomListener$2 implements View.OnClickListener {

    private ZoomControlHelper zoomHost;

    public ZoomListener$2(ZoomControlHelper zoomHost) {
        this.zoomHost = zoomHost;
    }

    @Override
    public void onClick(View view) {
        // At exactly 100 percent, the model first moves to its defaultScale percent. A message is
        // sent only when zoomOut returns true.
        if (zoomHost.zoomModel.getZoomPercent() == 100) {
            zoomHost.zoomModel.setZoomPercent(zoomHost.zoomModel.toZoomPercent(zoomHost.zoomModel.defaultScale));
        }
        if (zoomHost.zoomModel.zoomOut()) {
            zoomHost.sendZoomMessage(10, -1);
        }
    }
}
