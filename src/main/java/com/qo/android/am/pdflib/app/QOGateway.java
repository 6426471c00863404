package com.qo.android.am.pdflib.app;

import java.io.RandomAccessFile;

/**
 * Hands the viewer a document that a host opened for it as a file (instead of a path).
 */
public class QOGateway {
    private static final QOGateway instance = new QOGateway();
    private RandomAccessFile randomAccessFile;

    public static QOGateway getInstance() {
        return instance;
    }

    public RandomAccessFile getRandomAccessFile() {
        return randomAccessFile;
    }

    public void setRandomAccessFile(RandomAccessFile file) {
        randomAccessFile = file;
    }
}
