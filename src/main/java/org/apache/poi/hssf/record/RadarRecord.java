package org.apache.poi.hssf.record;

/** BIFF8 Radar: the chart group is a radar chart. */
public final class RadarRecord extends ChartExtraRecord {
    public static final short sid = 0x103E;

    public RadarRecord(byte[] data) {
        super(data);
    }

    @Override
    public short getSid() {
        return sid;
    }
}
