package org.apache.poi.hssf.record;

/** BIFF8 Line: the chart group is a line chart (fStacked, f100, fHasShadow). */
public final class LineRecord extends ChartExtraRecord {
    public static final short sid = 0x1018;

    public LineRecord(byte[] data) {
        super(data);
    }

    @Override
    public short getSid() {
        return sid;
    }

    public boolean isStacked() {
        return (shortAt(0) & 1) != 0;
    }

    public boolean isDisplayAsPercentage() {
        return (shortAt(0) & 2) != 0;
    }
}
