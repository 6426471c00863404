package com.lormelio.mx.tablet;

/**
 * Told when a resizable panel starts or stops being resized.
 */
public interface ResizeStateListener {
    void onResizeStateChanged(boolean resizing);
}
