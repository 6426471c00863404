/*
 * Returns the display name the resolver gives for an attachment URI, or a localized default name
 * looked up by resource name when that name is empty.
 */
package com.qo.android.utils.mail;

import android.content.Context;
import android.net.Uri;

import com.qo.android.base.ResourceHelper;

import unnamed.AttachmentNameResolver;

public class ExtMailHelper {
    public String getAttachmentName(Context context, Uri uri) {
        String filename = AttachmentNameResolver.getDisplayName(context, uri);

        if (filename.equals("")) {
            filename = context.getString(ResourceHelper.getStringId("defaultPdfName"));
        }

        return filename;
    }
}
