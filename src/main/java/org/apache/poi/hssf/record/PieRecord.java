package org.apache.poi.hssf.record;

/** BIFF8 Pie: the chart group is a pie or a doughnut (anStart, pcDonut, flags). */
public final class PieRecord extends ChartExtraRecord {
    public static final short sid = 0x1019;

    public PieRecord(byte[] data) {
        super(data);
    }

    @Override
    public short getSid() {
        return sid;
    }

    public short getStartAngle() {
        return shortAt(0);
    }

    public short getDoughnutCenterHoleSize() {
        return shortAt(2);
    }
}
