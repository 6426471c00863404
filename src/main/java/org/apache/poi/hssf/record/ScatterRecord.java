package org.apache.poi.hssf.record;

/** BIFF8 Scatter: the chart group is a scatter or a bubble chart. */
public final class ScatterRecord extends ChartExtraRecord {
    public static final short sid = 0x101B;

    public ScatterRecord(byte[] data) {
        super(data);
    }

    @Override
    public short getSid() {
        return sid;
    }

    public boolean isBubbles() {
        return (shortAt(4) & 1) != 0;
    }
}
