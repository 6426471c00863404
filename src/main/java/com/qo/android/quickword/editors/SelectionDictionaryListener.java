/*
 * Looks up a word, fixed when the listener is built, in the dictionary of the running Quickword
 * instance.
 */
package com.qo.android.quickword.editors;

import android.view.View;

import unnamed.TextSelectionManager;
import com.qo.android.quickword.Quickword;
/**
 * Dictionary button of the selection's floating toolbar: looks the selected word up.
 */
public final class SelectionDictionaryListener implements View.OnClickListener {
    public final TextSelectionManager selectionManager;
    /**
     * Final and captured at construction, so later changes to the selection do not change what is
     * looked up.
     */
    private final String word;

    public SelectionDictionaryListener(TextSelectionManager selectionManager, String word) {
        this.selectionManager = selectionManager;
        this.word = word;
    }
    @Override
    public void onClick(View v) {
        // Looks the word up through Quickword.getInstance(), not through the selection manager.
        Quickword.getInstance().getDioDictionary().lookup(word);
    }
}
