/*
 * Click handler that starts the owner's slideshow through Quickpoint's static helper on each
 * click.
 */
package com.qo.android.quickpoint;

import android.view.View;

class Quickpoint$StartSlideshowClickListener implements View.OnClickListener {
    private Quickpoint owner;

    Quickpoint$StartSlideshowClickListener(Quickpoint owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        Quickpoint.startSlideshow(this.owner);
    }
}
