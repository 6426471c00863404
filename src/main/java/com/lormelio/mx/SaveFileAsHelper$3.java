package com.lormelio.mx;

import android.content.DialogInterface;

/**
 * Cancel of the "extension removed" dialog. It puts the original name back, selected, so the user
 * starts over.
 */
class SaveFileAsHelper$3 implements DialogInterface.OnClickListener {

    private SaveFileAsHelper helper;

    SaveFileAsHelper$3(SaveFileAsHelper saveHelper) {
        helper = saveHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        helper.restoreOriginalName();
    }
}
