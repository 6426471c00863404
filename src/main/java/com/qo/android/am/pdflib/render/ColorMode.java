package com.qo.android.am.pdflib.render;

/**
 * The colours pages are shown in. The default keeps the page's own colours; otherwise white paper
 * becomes the background colour and black ink the foreground colour, with the shades between
 * them blended.
 */
public class ColorMode {
    public final boolean original;
    public final int bgColor;
    public final int fgColor;

    public ColorMode() {
        this.original = true;
        this.bgColor = 0xffffffff;
        this.fgColor = 0xff000000;
    }

    public ColorMode(int bgColor, int fgColor) {
        this.original = false;
        this.bgColor = bgColor;
        this.fgColor = fgColor;
    }

    /**
     * Remaps ARGB pixels in place by their brightness: 255 gives the background colour, 0 the
     * foreground colour.
     */
    public void apply(int[] pixels) {
        if (original) {
            return;
        }
        int bgR = (bgColor >> 16) & 0xff, bgG = (bgColor >> 8) & 0xff, bgB = bgColor & 0xff;
        int fgR = (fgColor >> 16) & 0xff, fgG = (fgColor >> 8) & 0xff, fgB = fgColor & 0xff;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int lum = (((p >> 16) & 0xff) * 30 + ((p >> 8) & 0xff) * 59 + (p & 0xff) * 11) / 100;
            int r = fgR + (bgR - fgR) * lum / 255;
            int g = fgG + (bgG - fgG) * lum / 255;
            int b = fgB + (bgB - fgB) * lum / 255;
            pixels[i] = 0xff000000 | (r << 16) | (g << 8) | b;
        }
    }
}
