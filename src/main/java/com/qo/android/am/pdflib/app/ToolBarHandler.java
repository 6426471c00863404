/*
 * Handles ToolBar's delayed hide message (what == 1, MSG_HIDE) by fading the toolbar out.
 */
package com.qo.android.am.pdflib.app;

import android.os.Handler;
import android.os.Message;

class ToolBarHandler extends Handler{
    final ToolBar toolBar;

    ToolBarHandler(ToolBar toolBar){
        super();
        this.toolBar = toolBar;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            toolBar.show(false);
        }
    }
}
