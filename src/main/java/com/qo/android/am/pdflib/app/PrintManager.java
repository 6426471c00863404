package com.qo.android.am.pdflib.app;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.qo.android.am.pdflib.pdf.CpdfRender;
import com.qo.android.am.pdflib.render.XYPoint;

/**
 * Feeds a printer the pages of a document one raster row at a time (8-bit grey, 300 dpi), and
 * makes page previews.
 */
public class PrintManager {
    private static final int PRINT_DPI = 300;

    private final CpdfRender pdfRender;
    private int page;
    private int lastPage;
    private Bitmap pageBitmap;
    private int row;

    public PrintManager(CpdfRender pdfRender) {
        this.pdfRender = pdfRender;
    }

    public void startPrinting(int firstPage, int lastPage) {
        this.page = firstPage - 1;
        this.lastPage = lastPage;
        this.pageBitmap = null;
    }

    public void stopPrinting() {
        pageBitmap = null;
        page = lastPage;
    }

    /**
     * Fills the buffer with the next row of the pages being printed (white past the end).
     */
    public void getRowRaster(byte[] rowBuffer) {
        if (pageBitmap == null || row >= pageBitmap.getHeight()) {
            pageBitmap = null;
            if (page < lastPage) {
                page++;
                pageBitmap = pdfRender.renderPageNow(page, PRINT_DPI / 72f);
                row = 0;
            }
        }
        if (pageBitmap == null) {
            java.util.Arrays.fill(rowBuffer, (byte) 0xff);
            return;
        }
        int w = Math.min(rowBuffer.length, pageBitmap.getWidth());
        int[] pixels = new int[pageBitmap.getWidth()];
        pageBitmap.getPixels(pixels, 0, pageBitmap.getWidth(), 0, row, pageBitmap.getWidth(), 1);
        for (int i = 0; i < rowBuffer.length; i++) {
            int p = i < w ? pixels[i] : Color.WHITE;
            rowBuffer[i] = (byte) ((Color.red(p) * 30 + Color.green(p) * 59 + Color.blue(p) * 11) / 100);
        }
        row++;
    }

    /**
     * The page drawn to fit the size of pageSize, whose rect is set to the size it got.
     */
    public Bitmap getPagePreview(int pageNum, Rect pageSize) {
        XYPoint size = pdfRender.getPageSize(pageNum);
        float s = Math.min(pageSize.width() / (float) size.x, pageSize.height() / (float) size.y);
        Bitmap bm = pdfRender.renderPageNow(pageNum, s > 0 ? s : 1f);
        if (bm != null) {
            pageSize.set(0, 0, bm.getWidth(), bm.getHeight());
        }
        return bm;
    }
}
