/*
 * Click handler that asks the owner to insert a slide, passing the index of the currently shown
 * slide.
 */
package com.qo.android.quickpoint;

import android.view.View;

class Quickpoint$InsertSlideClickListener implements View.OnClickListener {
    private Quickpoint owner;

    Quickpoint$InsertSlideClickListener(Quickpoint owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        this.owner.insertSlide(Quickpoint.getCurrentSlideIndex(this.owner));
    }
}
