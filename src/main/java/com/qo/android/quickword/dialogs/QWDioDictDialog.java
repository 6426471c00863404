package com.qo.android.quickword.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.Quickword;

/**
 * Shows the dictionary's answer for a word: the entry as the dictionary service drew it. When the
 * entry found is not the word asked for, the title says that the word was not found.
 */
public class QWDioDictDialog {
    private final Dialog dialog;

    public QWDioDictDialog(Quickword activity, String query, Bitmap entry, boolean notFound) {
        ImageView view = new ImageView(activity);
        view.setImageBitmap(entry);
        view.setAdjustViewBounds(true);
        String title = notFound
                ? activity.getString(ResourceHelper.getStringId("DioDicNotFound"))
                : query;
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public final void show() {
        dialog.show();
    }
}
