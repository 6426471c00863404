package com.lormelio.mx;

import android.content.DialogInterface;

/**
 * Positive choice of the "extension removed" dialog. It saves the name without an extension, as typed.
 */
class SaveFileAsHelper$2 implements DialogInterface.OnClickListener {

    private SaveFileAsHelper helper;
    private String fileName;

    SaveFileAsHelper$2(SaveFileAsHelper saveHelper, String newFileName) {
        helper = saveHelper;
        fileName = newFileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        helper.saveAs(fileName);
    }
}
