package com.qo.android.am.pdflib.pdf;

/**
 * Base of the errors the PDF engine reports.
 */
public class PDFException extends Exception {
    public PDFException(String msg) {
        super(msg);
    }
}
