package org.apache.poi.hssf.record;

/** BIFF8 Surface: the chart group is a surface chart. */
public final class SurfaceRecord extends ChartExtraRecord {
    public static final short sid = 0x103F;

    public SurfaceRecord(byte[] data) {
        super(data);
    }

    @Override
    public short getSid() {
        return sid;
    }
}
