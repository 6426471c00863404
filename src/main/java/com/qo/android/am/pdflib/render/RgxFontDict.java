package com.qo.android.am.pdflib.render;

/**
 * The font dictionary a view hands to its renderer. The renderer runs over PDFBox, which loads and
 * keeps the fonts of a document itself, so this holds nothing of its own.
 */
public class RgxFontDict {
}
