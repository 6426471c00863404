/*
 * Starts speech for the selection manager's page control, then hides the selection UI.
 */
package com.qo.android.quickword.editors;

import android.view.View;

import unnamed.TextSelectionManager;
import unnamed.SpeechManager;
/**
 * Read-aloud button of the selection's floating toolbar: reads the page control's text.
 */
public final class SelectionReadAloudListener implements View.OnClickListener {
    public final TextSelectionManager selectionManager;

    public SelectionReadAloudListener(TextSelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }
    @Override
    public void onClick(View v) {
        // The page control is fetched through a static accessor that takes the manager as its
        // argument.
        SpeechManager.speak(TextSelectionManager.getPageControl(selectionManager));
        // Runs after speech has been requested; stopping is then left to the stop-reading
        // controls.
        selectionManager.hideSelectionUi();
    }
}
