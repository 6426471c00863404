package org.apache.poi.hssf.record;

/** BIFF8 RadarArea: the chart group is a filled radar chart. */
public final class RadarAreaRecord extends ChartExtraRecord {
    public static final short sid = 0x1040;

    public RadarAreaRecord(byte[] data) {
        super(data);
    }

    @Override
    public short getSid() {
        return sid;
    }
}
