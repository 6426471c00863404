/*
 * Click handler that asks the owner to remove the currently shown slide, passed by its index.
 */
package com.qo.android.quickpoint;

import android.view.View;

class Quickpoint$RemoveSlideClickListener implements View.OnClickListener {
    private Quickpoint owner;

    Quickpoint$RemoveSlideClickListener(Quickpoint owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        this.owner.removeSlide(Quickpoint.getCurrentSlideIndex(this.owner));
    }
}
