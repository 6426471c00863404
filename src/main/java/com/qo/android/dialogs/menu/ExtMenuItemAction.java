/*
 * Answers which viewer menu actions are offered, mostly from FeatureFlags and, for save and send,
 * from whether a document URI is present, and carries them out through the Context given at
 * construction. Send, open, help, update and print are intents; settings, about and go-to are
 * dialogs; clip uses the clipboard service; save is a stream copy. Results come back by toast,
 * through a ResultReceiver for settings, or as an activity result for open.
 */
package com.qo.android.dialogs.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.qo.android.dialogs.GoToOkListener;
import com.qo.logger.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.DocumentAboutDialog;
import unnamed.DeviceInfoUtils;
import unnamed.FeatureFlags;
import unnamed.GoToDialog;
import unnamed.SaveAsDialog;
import unnamed.TextEnableWatcher;

/**
 * The menu actions of the PDF viewer that reach outside it (send, open, save, print,
 * help, about, updates, settings, clipboard), and which of them this build offers.
 */
public class ExtMenuItemAction {
    /** RenderScreen's request code for a picked document. */
    private static final int REQUEST_EXPLORER_PICK = 10000;

    /**
     * Used for resources, system services and starting activities; processOpen, processGoTo and
     * processPrint take an Activity instead, for startActivityForResult, the dialog's owner or the
     * launch intent.
     */
    private final Context ctx;

    public ExtMenuItemAction(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * The uri is ignored here; only the build flag decides.
     */
    public boolean canOpen(Uri uri) {
        return FeatureFlags.hasOpenMenu;
    }

    public boolean canSave(Uri uri) {
        // Needs both the editing flag and a document URI, so a null uri turns Save off.
        return FeatureFlags.hasEditingFunctionality && uri != null;
    }

    public boolean canPrint(Uri uri) {
        return SaveAsDialog.isPrintingAvailable(ctx);
    }

    public boolean canReflow(Uri uri) {
        return FeatureFlags.hasReflowModeInPdf;
    }

    public boolean canSend(Uri uri) {
        return uri != null;
    }

    public boolean canUpdate(Uri uri) {
        return FeatureFlags.hasUpdatesMenu;
    }

    public boolean canHelp(Uri uri) {
        return FeatureFlags.hasHelpMenu;
    }

    public void processSend(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        ctx.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Lets the user pick the colours of the pages: the receiver gets 1 for the original colours,
     * or 2 (negative) / 3 (positive) with the colours (RGB) under "BG" and "FG".
     */
    public void processSettings(final ResultReceiver receiver) {
        final Resources r = ctx.getResources();
        String[] items = {r.getString(ResourceHelper.getStringId("item_quickword_originalmode")),
                r.getString(ResourceHelper.getStringId("item_quickword_negativemode")),
                r.getString(ResourceHelper.getStringId("item_quickword_positivemode"))};
        new AlertDialog.Builder(ctx).setTitle(ResourceHelper.getStringId("cer_menu_settings"))
                .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Choice 0 sends result code 1 with no Bundle; choices 1 and 2 send codes
                        // 2 and 3.
                        if (which == 0) {
                            receiver.send(1, null);
                            return;
                        }
                        // Both arrays are indexed by the choice itself, so only their entries 1
                        // and 2 are read.
                        String[] bg = r.getStringArray(ResourceHelper.getArrayId("night_mode_bg_colors"));
                        String[] fg = r.getStringArray(ResourceHelper.getArrayId("night_mode_text_colors"));
                        Bundle b = new Bundle();
                        // The first three characters are dropped and the rest is read as
                        // hexadecimal, e.g. a string ending in 1A2B3C gives 0x1A2B3C, which is
                        // 1715004.
                        b.putInt("BG", Integer.parseInt(bg[which].substring(3), 16));
                        b.putInt("FG", Integer.parseInt(fg[which].substring(3), 16));
                        receiver.send(which + 1, b);
                    }
                }).show();
    }

    /**
     * Opens the help pages (QO_HELP_URL with the device's query) in the browser.
     */
    public void processHelp() {
        // The query string is appended to the URL text as it stands, before parsing.
        Uri help = Uri.parse(ctx.getString(ResourceHelper.getStringId("QO_HELP_URL"))
                + DeviceInfoUtils.buildQueryString(ctx));
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, help));
    }

    public void processAbout() {
        new DocumentAboutDialog(ctx).show();
    }

    /**
     * Opens the product's page in the shop, where updates come from.
     */
    public void processUpdate() {
        Intent intent = new Intent("com.bn.sdk.shop.details");
        intent.putExtra("product_details_ean", "2940043351135");
        // Any failure to start the shop activity, such as no app handling the action, is logged
        // and nothing is shown to the user.
        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
            Log.error(e);
        }
    }

    /**
     * Asks the file picker for another PDF; RenderScreen opens it when it comes back.
     */
    public void processOpen(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        // The result arrives in the activity's onActivityResult under this request code.
        activity.startActivityForResult(intent, REQUEST_EXPLORER_PICK);
    }

    /**
     * The go-to dialog of the apps: OK (enabled once a number is typed) goes to that page of the
     * activity (an INavigable).
     */
    public void processGoTo(Activity activity) {
        GoToDialog goTo = new GoToDialog(activity);
        // When GoToDialog has no dialog, nothing happens.
        if (goTo.dialog != null) {
            // Shown first because the button and the field are looked up from the dialog's views
            // afterwards.
            goTo.dialog.show();
            Button ok = (Button) goTo.dialog.findViewById(android.R.id.button1);
            // OK starts disabled because the field starts empty; the TextEnableWatcher is handed
            // the button for when text is typed.
            ok.setEnabled(false);
            goTo.pageInput = (EditText) goTo.dialog.findViewById(ResourceHelper.getViewId("dlg_goto_field"));
            ok.setOnClickListener(new GoToOkListener(goTo));
            goTo.pageInput.requestFocus();
            goTo.pageInput.addTextChangedListener(new TextEnableWatcher(goTo, ok));
        }
    }

    public void processPrint(Activity activity) {
        Intent intent = new Intent("com.sec.android.app.mobileprint.PRINT");
        // The document comes from the activity's launch intent, not from a URI argument.
        intent.setDataAndType(activity.getIntent().getData(), "application/pdf");
        activity.startActivity(intent);
    }

    public void processClip(String text) {
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label, only the text.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * Saves a copy of the document into the downloads folder under its title.
     */
    public void processSave(Uri uri, String title) {
        Resources r = ctx.getResources();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // With no title the file is named after the URI's last path segment; an existing file of
        // that name is overwritten.
        File file = new File(dir, title != null ? title : uri.getLastPathSegment());
        try {
            dir.mkdirs();
            InputStream in = ctx.getContentResolver().openInputStream(uri);
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    // Copies in 16 KiB chunks until read returns -1; the output is closed before
                    // the input, each in its own finally.
                    byte[] buf = new byte[16 * 1024];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            // The success toast shows the full path of the written file; it is reached only if the
            // copy and both closes succeed.
            Toast.makeText(ctx, r.getString(ResourceHelper.getStringId("file_saved_to"), file.getPath()),
                    Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            // Any IOException, from opening, copying or closing, ends in this toast; a partly
            // written file is left in place.
            Toast.makeText(ctx, ResourceHelper.getStringId("file_wasnt_saved"), Toast.LENGTH_LONG).show();
        }
    }
}
