package org.apache.poi.hssf.record;

/** BIFF8 CrtLayout12A: the layout of the plot area in fractions of the chart area (x, y, dx, dy). */
public final class CrtLayout12ARecord extends ChartExtraRecord {
    public static final short sid = 0x08A7;

    public CrtLayout12ARecord(byte[] data) {
        super(data);
    }

    @Override
    public short getSid() {
        return sid;
    }

    // After FrtHeader (12), dwCheckSum (4), flags (2), xTL, yTL, xBR, yBR and the four modes (16).
    public double getX() {
        return doubleAt(34);
    }

    public double getY() {
        return doubleAt(42);
    }

    public double getDx() {
        return doubleAt(50);
    }

    public double getDy() {
        return doubleAt(58);
    }
}
