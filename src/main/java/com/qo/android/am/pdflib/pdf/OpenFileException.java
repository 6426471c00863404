package com.qo.android.am.pdflib.pdf;

/**
 * The file could not be opened for reading.
 */
public class OpenFileException extends PDFException {
    public OpenFileException(String msg) {
        super(msg);
    }
}
