package com.lormelio.mx;

import android.content.DialogInterface;

/**
 * Negative choice of the "extension added" dialog. It saves the name with the typed extension.
 */
class SaveFileAsHelper$5 implements DialogInterface.OnClickListener {

    private SaveFileAsHelper helper;
    private String fileName;

    SaveFileAsHelper$5(SaveFileAsHelper saveHelper, String newFileName) {
        helper = saveHelper;
        fileName = newFileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        helper.saveAs(fileName);
    }
}
