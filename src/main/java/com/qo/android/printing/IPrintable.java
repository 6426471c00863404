package com.qo.android.printing;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A document that can be printed page by page as raster rows.
 */
public interface IPrintable {
    void startPrinting(int firstPage, int lastPage);

    void stopPrinting();

    void getRowRaster(byte[] rowBuffer);

    int getPageCount();

    Bitmap getPagePreview(int pageNum, Rect pageSize);
}
