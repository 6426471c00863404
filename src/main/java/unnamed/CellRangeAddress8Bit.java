package unnamed;

import java.nio.ByteBuffer;

import org.apache.poi.hssf.record.RecordInputStream;

public final class CellRangeAddress8Bit extends CellRangeAddressBase {

    public CellRangeAddress8Bit(int firstRow, int lastRow, int firstCol, int lastCol) {
        super(firstRow, lastRow, firstCol, lastCol);
    }

    /**
     * Reads a CellRangeAddress structure from the supplied RecordInputStream
     */
    public CellRangeAddress8Bit(RecordInputStream in) {
        // Rows take two bytes each and columns one byte each, 6 bytes in all, checked before the
        // first read.
        super(checkRemaining(in, 6).readUShort(), in.readUShort(), in.readUByte(), in.readUByte());
    }

    private static RecordInputStream checkRemaining(RecordInputStream in, int requiredSize) {
        if (in.remaining() < requiredSize) {
            throw new RuntimeException("Ran out of data reading CellRangeAddress");
        }
        return in;
    }

    /**
     * Writes this range into the buffer.
     * @param offset the offset within the buffer to start writing to
     * @param data the buffer to write to
     * @return number of bytes written
     */
    public int serialize(int offset, ByteBuffer data) {
        ByteUtils.writeShort(data, offset + 0, getFirstRow());
        ByteUtils.writeShort(data, offset + 2, getLastRow());
        // Columns take one byte each, giving the same 6-byte layout the reading constructor
        // expects.
        ByteUtils.writeByte(data, offset + 4, getFirstColumn());
        ByteUtils.writeByte(data, offset + 5, getLastColumn());
        return 6;
    }

}
