package com.qo.android.dialogs;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import unnamed.AttachmentSaveDialog;
import unnamed.FeatureFlags;
import unnamed.FileStorageUtils;

/**
 * The OK button of the attachment's rename-and-save dialog: saves the attachment under the name
 * typed in (with the extension put back where the field shows the name without it), once the name
 * is a valid file name.
 */
public class AttachmentSaveOkListener implements View.OnClickListener {
    private AttachmentSaveDialog owner;
    private EditText text;
    private String extension;
    private String name;
    private Context context;
    private Uri uri;

    public AttachmentSaveOkListener(AttachmentSaveDialog owner, EditText text, String extension, String name,
            Context context, Uri uri) {
        this.owner = owner;
        this.text = text;
        this.extension = extension;
        this.name = name;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final void onClick(View view) {
        String fileName = text.getText().toString().trim();
        if (FeatureFlags.hasRestrictionsOnRename) {
            fileName = fileName + extension;
        }
        if (FileStorageUtils.isValidFileName(context, fileName)) {
            owner.saveToFolder(context, uri, fileName);
        }
    }
}
