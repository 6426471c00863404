/*
 * A Gallery subclass that adds only the plain context constructor, so it behaves as the platform's
 * Gallery.
 */
package com.lormelio.mx.coverflow;

import android.content.Context;
import android.widget.Gallery;

/**
 * The full-screen carousel of CoverFlowActivity.
 */
@SuppressWarnings("deprecation")
public class CoverFlow extends Gallery {
    public CoverFlow(Context context) {
        super(context);
    }
}
