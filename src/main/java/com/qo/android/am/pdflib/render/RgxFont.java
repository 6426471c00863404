package com.qo.android.am.pdflib.render;

/**
 * A font the renderer has loaded, known by its id in the RgxFontDict.
 */
public class RgxFont {
    private final int id;

    public RgxFont(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
