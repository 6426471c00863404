package com.qo.android.am.pdflib.pdf;

/**
 * The file is not a readable PDF or its structure is broken.
 */
public class DamagedException extends PDFException {
    public DamagedException(String msg) {
        super(msg);
    }
}
