/*
 * Click handler that toggles the owning Quickpoint's font toolbox each time its view is clicked.
 */
package com.qo.android.quickpoint;

import android.view.View;

class Quickpoint$FontToolboxClickListener implements View.OnClickListener {
    private Quickpoint owner;

    Quickpoint$FontToolboxClickListener(Quickpoint posted) {
        this.owner = posted;
    }

    public void onClick(View v) {
        this.owner.fontToolbox.toggle();
    }
}
