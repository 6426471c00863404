/*
 * Decodes MarkerFormat fields from fixed offsets of the record data. Each getter gives 0, or
 * false, when the data is too short for its field.
 */
package org.apache.poi.hssf.record;

/** BIFF8 MarkerFormat: the markers of a line, scatter or radar series. */
public final class MarkerFormatRecord extends ChartExtraRecord {
    public static final short sid = 0x1009;

    public MarkerFormatRecord(byte[] data) {
        super(data);
    }

    @Override
    public short getSid() {
        return sid;
    }

    public int getForegroundColor() {
        return intAt(0);
    }

    public int getBackgroundColor() {
        return intAt(4);
    }

    public short getMarkerType() {
        return shortAt(8);
    }

    public boolean isAuto() {
        // Only bit 0 of the short at offset 10 is tested.
        return (shortAt(10) & 1) != 0;
    }

    public int getMarkerSize() {
        // Read at offset 16, so bytes 12 to 15 are skipped and 20 data bytes are needed.
        return intAt(16);
    }
}
