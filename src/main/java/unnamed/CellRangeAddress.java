package unnamed;

import java.nio.ByteBuffer;

import org.apache.poi.hssf.record.RecordInputStream;

public final class CellRangeAddress extends CellRangeAddressBase {

    public CellRangeAddress(int firstRow, int lastRow, int firstCol, int lastCol) {
        super(firstRow, lastRow, firstCol, lastCol);
    }

    /**
     * Reads a CellRangeAddress structure from the supplied RecordInputStream
     */
    public CellRangeAddress(RecordInputStream in) {
        // Reads four unsigned 16-bit values: first row, last row, first column, last column. The
        // 8-byte check wraps the first argument, so it runs before any read. Columns above 255 are
        // still rejected by the base constructor.
        super(checkRemaining(in, 8).readUShort(), in.readUShort(), in.readUShort(), in.readUShort());
    }

    private static RecordInputStream checkRemaining(RecordInputStream in, int requiredSize) {
        if (in.remaining() < requiredSize) {
            throw new RuntimeException("Ran out of data reading CellRangeAddress");
        }
        return in;
    }

    /**
     * Converts a column index into a column name
     */
    private static String toColumnName(int columnIndex) {
        // Bijective base 26: 0 gives A, 25 gives Z and 26 gives AA. For example, index 27 gives c
        // = 28, remainder 2 (B), then c = 1, remainder 1 (A), so the result is AB.
        int c = columnIndex + 1;
        String result = "";
        while (c > 0) {
            int remainder = c % 26;

            // A zero remainder stands for Z, so 26 is used and subtracted before dividing; plain
            // base 26 would have no digit for Z.
            if (remainder == 0) {
                remainder = 26;
            }

            result = (char) (remainder + 64) + result;

            c = (c - remainder) / 26;
        }

        return result;
    }

    /** Writes this range into the buffer.
     * @param offset the offset within the buffer to start writing to
     * @param data the buffer to write to
     * @return number of bytes written
     */
    public int serialize(int offset, ByteBuffer data) {
        // Fixed 8-byte layout in the same order the reading constructor expects. The buffer needs
        // 8 bytes of room from offset.
        ByteUtils.writeShort(data, offset + 0, getFirstRow());
        ByteUtils.writeShort(data, offset + 2, getLastRow());
        ByteUtils.writeShort(data, offset + 4, getFirstColumn());
        ByteUtils.writeShort(data, offset + 6, getLastColumn());
        return 8;
    }

    /**
     * Returns a deep copy of this instance
     * @return deep copy of this instance
     */
    public CellRangeAddress copy() {
        return new CellRangeAddress(getFirstRow(), getLastRow(), getFirstColumn(), getLastColumn());
    }

    public String formatAsString() {
        // Rows are shown 1-based. For example, rows 0..9 and columns 0..1 give A1:B10.
        return toColumnName(firstColumn) + (firstRow + 1) + ":" + toColumnName(lastColumn) + (lastRow + 1);
    }

    @Override
    public String toString() {
        return " ["
                + toColumnName(firstColumn) + (firstRow + 1)
                + ":"
                + toColumnName(lastColumn) + (lastRow + 1) + "]";
    }
}
