package com.lormelio.mx.common;

/**
 * Told when a drag starts or ends.
 */
public interface DnDStateListener {
    void onDragStateChanged(boolean dragging);
}
