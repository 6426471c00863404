package com.lormelio.mx;

import android.content.DialogInterface;

/**
 * Positive choice of the "extension added" dialog. It saves the name with the typed extension
 * removed.
 */
class SaveFileAsHelper$4 implements android.content.DialogInterface.OnClickListener {
    
    private SaveFileAsHelper helper;
    private String fileName;
    private String extension;

    SaveFileAsHelper$4(SaveFileAsHelper saveHelper, String newFileName, String ext) {
        helper = saveHelper;
        fileName = newFileName;
        extension = ext;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // strip the extension
        int index = fileName.lastIndexOf("." + extension);
        String newName = fileName.substring(0, index);
        helper.saveAs(newName);
    }
}
