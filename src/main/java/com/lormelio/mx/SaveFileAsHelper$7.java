package com.lormelio.mx;

import android.content.DialogInterface;

/**
 * Negative choice of the "extension changed" dialog. It saves the name with the new extension.
 */
class SaveFileAsHelper$7 implements DialogInterface.OnClickListener {

    private SaveFileAsHelper helper;
    private String fileName;

    SaveFileAsHelper$7(SaveFileAsHelper saveHelper, String newFileName) {
        helper = saveHelper;
        fileName = newFileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        helper.saveAs(fileName);
    }
}
