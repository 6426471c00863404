package org.apache.poi.hssf.record;

import org.apache.poi.util.LittleEndian;
import org.apache.poi.util.LittleEndianOutput;

/**
 * The project's base for the BIFF8 chart records ([MS-XLS] 2.4) that POI 3.10's RecordFactory
 * does not know: it reads them as UnknownRecord, and {@link #convert} turns those into the
 * project's record classes. The record keeps its data bytes and writes them back unchanged.
 */
public abstract class ChartExtraRecord extends StandardRecord {

    protected final byte[] data;

    protected ChartExtraRecord(byte[] data) {
        this.data = data;
    }

    /** The record as read by POI, with its own class when the sid is one of these records. */
    public static RecordBase convert(RecordBase record) {
        if (!(record instanceof UnknownRecord)) {
            return record;
        }
        byte[] raw = ((UnknownRecord) record).serialize();
        byte[] d = new byte[raw.length - 4];
        System.arraycopy(raw, 4, d, 0, d.length);
        switch (((UnknownRecord) record).getSid()) {
            case PieRecord.sid: return new PieRecord(d);
            case PieFormatRecord.sid: return new PieFormatRecord(d);
            case LineRecord.sid: return new LineRecord(d);
            case ScatterRecord.sid: return new ScatterRecord(d);
            case RadarRecord.sid: return new RadarRecord(d);
            case RadarAreaRecord.sid: return new RadarAreaRecord(d);
            case SurfaceRecord.sid: return new SurfaceRecord(d);
            case BopPopRecord.sid: return new BopPopRecord(d);
            case SerFmtRecord.sid: return new SerFmtRecord(d);
            case MarkerFormatRecord.sid: return new MarkerFormatRecord(d);
            case GelFrameRecord.sid: return new GelFrameRecord(d);
            case PosRecord.sid: return new PosRecord(d);
            case CrtLayout12ARecord.sid: return new CrtLayout12ARecord(d);
            case CrtLineRecord.sid: return new CrtLineRecord(d);
            default: return record;
        }
    }

    protected final short shortAt(int offset) {
        return offset + 2 <= data.length ? LittleEndian.getShort(data, offset) : 0;
    }

    protected final int intAt(int offset) {
        return offset + 4 <= data.length ? LittleEndian.getInt(data, offset) : 0;
    }

    protected final byte byteAt(int offset) {
        return offset < data.length ? data[offset] : 0;
    }

    protected final double doubleAt(int offset) {
        return offset + 8 <= data.length ? LittleEndian.getDouble(data, offset) : 0;
    }

    @Override
    protected int getDataSize() {
        return data.length;
    }

    @Override
    public void serialize(LittleEndianOutput out) {
        out.write(data);
    }
}
