package com.lormelio.mx.mbrowser;

import android.view.View;

/**
 * Told when a dragged item is dropped on a view.
 */
public interface MbDnDListener {
    void onDrop(Object dataObject, View dropToView);
}
