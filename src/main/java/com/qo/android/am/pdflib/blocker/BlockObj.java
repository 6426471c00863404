package com.qo.android.am.pdflib.blocker;

/**
 * A block of a page (an image) with its bounds in page coordinates and in the reflowed layout.
 */
public class BlockObj {
    public int xBegin;
    public int yBegin;
    public int xEnd;
    public int yEnd;
    public int reflowXBegin;
    public int reflowYBegin;
    public int reflowXEnd;
    public int reflowYEnd;
}
