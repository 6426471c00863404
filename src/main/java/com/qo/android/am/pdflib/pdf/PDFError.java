package com.qo.android.am.pdflib.pdf;

import android.util.Log;

/**
 * Error reporting of the PDF engine.
 */
public class PDFError {
    /**
     * Set when a document is encrypted with a security handler other than the standard
     * (password) one, so that it can't be opened with a password at all.
     */
    public static boolean nonStandardSecurityHandler;

    /**
     * Logs an error found at byte position pos of the file (-1 when unknown).
     */
    public static void error(int pos, String msg) {
        Log.e("PDFError", pos >= 0 ? "PDF error (" + pos + "): " + msg : "PDF error: " + msg);
    }
}
