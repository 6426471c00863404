package com.lormelio.mx.tablet;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Receives the folder chain found by a BrowseToTask, or its error.
 */
public interface IBrowseToListener {
    void handleBrowseToResult(ArrayList result, Uri uri);
    void handleBrowseToError(Exception error, Uri uri);
}
