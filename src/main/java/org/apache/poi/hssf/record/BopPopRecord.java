/*
 * Decodes BopPop fields from the data bytes kept by ChartExtraRecord. Each getter reads a fixed
 * little-endian offset and gives 0, or false, when the data is too short.
 */
package org.apache.poi.hssf.record;

/** BIFF8 BopPop: the chart group is a pie of pie (1) or bar of pie (2). */
public final class BopPopRecord extends ChartExtraRecord {
    public static final short sid = 0x1061;

    public BopPopRecord(byte[] data) {
        super(data);
    }

    @Override
    public short getSid() {
        return sid;
    }

    public byte getChartSubType() {
        return byteAt(0);
    }

    public boolean isAutoSplit() {
        // Any nonzero byte counts as true.
        return byteAt(1) != 0;
    }

    public short getStplitType() {
        return shortAt(2);
    }

    public short getSplitPosition() {
        return shortAt(4);
    }

    public short getPercentThreshold() {
        return shortAt(6);
    }

    public short getSecondaryChartSize() {
        return shortAt(8);
    }

    public short getChartsDistance() {
        return shortAt(10);
    }

    public double getValueThreshold() {
        // Eight bytes at offset 12, so fewer than 20 data bytes read as 0.
        return doubleAt(12);
    }
}
