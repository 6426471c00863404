package com.lormelio.mx;

import android.content.DialogInterface;

/**
 * Positive choice of the "extension changed" dialog. It saves the typed base name with the
 * original extension.
 */
class SaveFileAsHelper$6 implements android.content.DialogInterface.OnClickListener {
    
    private SaveFileAsHelper helper;
    private String fileName, oldExtension, newExtension;

    SaveFileAsHelper$6(SaveFileAsHelper saveHelper, String newFileName,
            String newExt, String oldExt) {
        helper = saveHelper;
        fileName = newFileName;
        oldExtension = oldExt;
        newExtension = newExt;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // take everything up to the new extension starting at the end
        int index = fileName.lastIndexOf(newExtension);
        String newName = fileName.substring(0, index);
        helper.saveAs(newName + oldExtension);
    }
}
