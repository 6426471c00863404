package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * Files the viewer makes for itself: copies of documents that came as content (kept in the cache
 * folder) and copies to send, and sending a document.
 */
public class FileOperation {

    /**
     * A new empty file in the cache folder named like the document (a .pdf named one when the
     * name is unknown); removeAfterClose marks it to be deleted when the program ends.
     */
    public static File createTempFile(Context ctx, String fileName, boolean removeAfterClose) throws IOException {
        File dir = new File(ctx.getCacheDir(), "cer_temp");
        File file = newFile(dir, fileName);
        if (removeAfterClose) {
            file.deleteOnExit();
        }
        return file;
    }

    /**
     * A new empty file to attach to a message, in the external cache folder where other
     * programs can read it.
     */
    public static File createSendFile(Context ctx, String fileName) throws IOException {
        File base = ctx.getExternalCacheDir() != null ? ctx.getExternalCacheDir() : ctx.getCacheDir();
        return newFile(new File(base, "cer_send"), fileName);
    }

    private static File newFile(File dir, String fileName) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        String name = fileName != null && fileName.length() > 0 ? Utils.sanitizeFilename(fileName) : "document.pdf";
        File file = new File(dir, name);
        if (file.exists() && !file.delete()) {
            file = File.createTempFile("cer", "_" + name, dir);
        }
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("can't make " + file);
        }
        return file;
    }

    /**
     * Offers the document to the programs that send files.
     */
    public static void send(Context ctx, String subject, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        ctx.startActivity(Intent.createChooser(intent, subject));
    }
}
