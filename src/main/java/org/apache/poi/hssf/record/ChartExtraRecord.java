/*
 * Turns chart records that arrived as UnknownRecord into typed records, and gives the typed ones
 * guarded little-endian readers over their data. convert first tries the sids of this package's
 * classes, building each from the body without its 4-byte header. Other sids go to
 * convertPoiRecord, which rereads the full bytes with POI's own chart classes. A record that is
 * not an UnknownRecord, or whose sid matches neither list, is returned as given.
 */
package org.apache.poi.hssf.record;

import org.apache.poi.hssf.record.chart.AreaFormatRecord;
import org.apache.poi.hssf.record.chart.AreaRecord;
import org.apache.poi.hssf.record.chart.AxisLineFormatRecord;
import org.apache.poi.hssf.record.chart.AxisParentRecord;
import org.apache.poi.hssf.record.chart.AxisRecord;
import org.apache.poi.hssf.record.chart.BarRecord;
import org.apache.poi.hssf.record.chart.LineFormatRecord;
import org.apache.poi.hssf.record.chart.ObjectLinkRecord;
import org.apache.poi.hssf.record.chart.PlotAreaRecord;
import org.apache.poi.hssf.record.chart.SeriesIndexRecord;
import org.apache.poi.hssf.record.chart.SeriesLabelsRecord;
import org.apache.poi.hssf.record.chart.TickRecord;
import org.apache.poi.util.LittleEndian;
import org.apache.poi.util.LittleEndianOutput;

/**
 * The project's base for the BIFF8 chart records ([MS-XLS] 2.4) that POI 3.10's RecordFactory
 * does not know: it reads them as UnknownRecord, and {@link #convert} turns those into the
 * project's record classes. The record keeps its data bytes and writes them back unchanged.
 */
public abstract class ChartExtraRecord extends StandardRecord {

    /**
     * The record body without the sid and length header; getDataSize and serialize use it as it
     * is.
     */
    protected final byte[] data;

    protected ChartExtraRecord(byte[] data) {
        // The array is stored, not copied, so the caller must not change it afterwards.
        this.data = data;
    }

    /** The record as read by POI, with its own class when the sid is one of these records. */
    public static RecordBase convert(RecordBase record) {
        if (!(record instanceof UnknownRecord)) {
            return record;
        }
        // serialize yields the 4-byte header (sid and length, two bytes each) followed by the
        // body. For example, 24 raw bytes give a 20-byte d.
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
            // The full raw bytes, header included, are passed on, because RecordInputStream reads
            // the sid and length from that header.
            default: return convertPoiRecord(raw, record);
        }
    }

    /**
     * The chart records that POI 3.10 has classes for but its RecordFactory leaves unknown: read
     * with POI's own class.
     */
    private static RecordBase convertPoiRecord(byte[] raw, RecordBase record) {
        RecordInputStream in = new RecordInputStream(new java.io.ByteArrayInputStream(raw));
        // Reads the header, so getSid and the record constructors see this one record.
        in.nextRecord();
        switch (in.getSid()) {
            case AreaFormatRecord.sid: return new AreaFormatRecord(in);
            case AreaRecord.sid: return new AreaRecord(in);
            case AxisLineFormatRecord.sid: return new AxisLineFormatRecord(in);
            case AxisParentRecord.sid: return new AxisParentRecord(in);
            case AxisRecord.sid: return new AxisRecord(in);
            case BarRecord.sid: return new BarRecord(in);
            case LineFormatRecord.sid: return new LineFormatRecord(in);
            case ObjectLinkRecord.sid: return new ObjectLinkRecord(in);
            case PlotAreaRecord.sid: return new PlotAreaRecord(in);
            case SeriesIndexRecord.sid: return new SeriesIndexRecord(in);
            case SeriesLabelsRecord.sid: return new SeriesLabelsRecord(in);
            case TickRecord.sid: return new TickRecord(in);
            // Sids in neither list keep the original UnknownRecord, which still writes back its
            // own bytes.
            default: return record;
        }
    }

    /**
     * Each accessor returns 0 instead of throwing when the field would run past the data. For
     * example, with 10 data bytes, shortAt(8) reads bytes 8 and 9, but shortAt(10) gives 0.
     */
    protected final short shortAt(int offset) {
        return offset + 2 <= data.length ? LittleEndian.getShort(data, offset) : 0;
    }

    protected final int intAt(int offset) {
        return offset + 4 <= data.length ? LittleEndian.getInt(data, offset) : 0;
    }

    protected final byte byteAt(int offset) {
        // Needs only offset < length, since it reads a single byte.
        return offset < data.length ? data[offset] : 0;
    }

    protected final double doubleAt(int offset) {
        return offset + 8 <= data.length ? LittleEndian.getDouble(data, offset) : 0;
    }

    @Override
    protected int getDataSize() {
        // Together with serialize, this writes back exactly the bytes that were read, so a read
        // and write leaves the body unchanged.
        return data.length;
    }

    @Override
    public void serialize(LittleEndianOutput out) {
        out.write(data);
    }
}
