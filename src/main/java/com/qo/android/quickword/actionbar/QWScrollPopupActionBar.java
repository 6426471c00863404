package com.qo.android.quickword.actionbar;

import android.view.View;

import com.qo.android.quickcommon.actionbar.QOScrollPopupActionBar;
import com.qo.android.quickcommon.actionbar.QOToolboxClickListener;

/**
 * The word viewer's scroll popup toolbar, filled from its menu; items and clicks are handled by
 * QOScrollPopupActionBar.
 */
public class QWScrollPopupActionBar extends QOScrollPopupActionBar {

    public QWScrollPopupActionBar(View parent, QOToolboxClickListener listener) {
        super(parent, listener);
    }
}
