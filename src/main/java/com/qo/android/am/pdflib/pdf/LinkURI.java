package com.qo.android.am.pdflib.pdf;

/**
 * Open a URI outside the document.
 */
public class LinkURI extends LinkAction {
    private final String uri;

    public LinkURI(String uri) {
        this.uri = uri;
    }

    public int getKind() {
        return URI;
    }

    public String getURI() {
        return uri;
    }
}
