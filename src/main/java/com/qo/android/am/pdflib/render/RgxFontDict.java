package com.qo.android.am.pdflib.render;

import java.util.HashMap;

/**
 * The renderer's font dictionary, shared by the documents of one view. Fonts are loaded by the
 * PDF library the renderer runs over, so this only keeps the handles handed out.
 */
public class RgxFontDict {
    private final HashMap fonts = new HashMap();

    public synchronized RgxFont getFont(int id) {
        Integer key = Integer.valueOf(id);
        RgxFont font = (RgxFont) fonts.get(key);
        if (font == null) {
            font = new RgxFont(id);
            fonts.put(key, font);
        }
        return font;
    }

    public synchronized void close() {
        fonts.clear();
    }
}
