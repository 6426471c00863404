package org.apache.poi.hssf.record;

/** BIFF8 PieFormat: how far a slice is moved out from the centre, in percent. */
public final class PieFormatRecord extends ChartExtraRecord {
    public static final short sid = 0x100B;

    public PieFormatRecord(byte[] data) {
        super(data);
    }

    @Override
    public short getSid() {
        return sid;
    }

    public short getPcExplode() {
        return shortAt(0);
    }
}
