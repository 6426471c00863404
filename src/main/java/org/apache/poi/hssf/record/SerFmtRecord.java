/*
 * Wraps a SerFmt chart record's bytes, reporting its record id and reading the smoothed-line flag
 * from the low bit of shortAt(0).
 */
package org.apache.poi.hssf.record;

/** BIFF8 SerFmt: series options (fSmoothedLine, f3DBubbles, fArShadow). */
public final class SerFmtRecord extends ChartExtraRecord {
    public static final short sid = 0x105D;

    public SerFmtRecord(byte[] data) {
        super(data);
    }

    @Override
    public short getSid() {
        return sid;
    }

    public boolean isSmoothedLine() {
        return (shortAt(0) & 1) != 0;
    }
}
