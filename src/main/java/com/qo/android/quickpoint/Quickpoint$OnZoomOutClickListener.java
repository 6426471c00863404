/*
 * Click handler that zooms out one step. It resets and updates the owner's zoom state, then scans
 * the controller's scale list from the end for the first entry below the current zoom and applies
 * it.
 */
package com.qo.android.quickpoint;

import android.view.View;

import unnamed.SlideZoomController;

class Quickpoint$OnZoomOutClickListener implements View.OnClickListener {
    private Quickpoint owner;

    Quickpoint$OnZoomOutClickListener(Quickpoint owner) {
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
        // first step below the current zoom, else the smallest step
        for (i = length - 1; i >= 0; --i) {
            if (zoomScales[i] < currentZoom) {
                zoomScale = zoomScales[i];
                break;
            }
        }
        // No smaller step was found, e.g. scales {1, 2, 4} at current 1 leave i = -1, so zoom
        // stays at 1; an empty list throws ArrayIndexOutOfBoundsException here.
        if (i < 0) {
            zoomScale = zoomScales[0];
        }
        zoomController.setZoomScale(zoomScale, true);
    }
}
