package org.apache.poi.hssf.record;

/** BIFF8 GelFrame: gradient, picture or texture fill of an area (OfficeArt properties, kept as bytes). */
public final class GelFrameRecord extends ChartExtraRecord {
    public static final short sid = 0x1066;

    public GelFrameRecord(byte[] data) {
        super(data);
    }

    @Override
    public short getSid() {
        return sid;
    }
}
