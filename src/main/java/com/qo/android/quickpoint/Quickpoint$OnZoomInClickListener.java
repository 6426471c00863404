/*
 * Click handler that zooms in one step. It resets and updates the owner's zoom state, then takes
 * the first entry in the controller's scale list that exceeds the current zoom and applies it.
 */
package com.qo.android.quickpoint;

import android.view.View;

import unnamed.SlideZoomController;

class Quickpoint$OnZoomInClickListener implements View.OnClickListener {
    private Quickpoint owner;

    Quickpoint$OnZoomInClickListener(Quickpoint owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        Quickpoint.resetZoomState(this.owner);
        Quickpoint.getZoomState(this.owner).update();

        SlideZoomController zoomController = this.owner.zoomController;
        float currentZoom = zoomController.currentZoomScale;
        float[] zoomScales = zoomController.zoomScales;
        int length = zoomScales.length;
        int i;
        float zoomScale = 0f;
        // first step above the current zoom, else the largest step
        for (i = 0; i < length; ++i) {
            if (zoomScales[i] > currentZoom) {
                zoomScale = zoomScales[i];
                break;
            }
        }
        // No larger step was found, e.g. scales {1, 2, 4} at current 4 leave i = 3, so zoom stays
        // at 4; an empty list throws ArrayIndexOutOfBoundsException here.
        if (i >= length) {
            zoomScale = zoomScales[length - 1];
        }
        zoomController.setZoomScale(zoomScale, true);
    }
}
