package com.qo.android.am.pdflib.pdf;

/**
 * The document has no usable catalog (no page tree).
 */
public class BadCatalogException extends PDFException {
    public BadCatalogException(String msg) {
        super(msg);
    }
}
