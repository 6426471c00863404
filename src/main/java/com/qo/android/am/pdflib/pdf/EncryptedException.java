package com.qo.android.am.pdflib.pdf;

/**
 * The document is encrypted and the password given does not open it.
 */
public class EncryptedException extends PDFException {
    public EncryptedException(String msg) {
        super(msg);
    }
}
