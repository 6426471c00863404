package org.apache.poi.hssf.record;

/** BIFF8 CrtLine: drop (0), high-low (1), series (2) or leader (3) lines of a chart group. */
public final class CrtLineRecord extends ChartExtraRecord {
    public static final short sid = 0x101C;

    public CrtLineRecord(byte[] data) {
        super(data);
    }

    @Override
    public short getSid() {
        return sid;
    }

    public short getLineType() {
        return shortAt(0);
    }
}
