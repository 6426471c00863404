/*
 * Click handler that inserts a shape named by the clicked view's tag.
 */
package com.qo.android.quickpoint;

import android.view.View;

import unnamed.ActionBarController;

public class InsertShapeListener implements View.OnClickListener {
    private ActionBarController control;

    public InsertShapeListener(ActionBarController control) {
        this.control = control;
    }

    public void onClick(View v) {
        // A tag that is not a String throws ClassCastException.
        control.quickpoint.insertShape((String) v.getTag());
    }
}
