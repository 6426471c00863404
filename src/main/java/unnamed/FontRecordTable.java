package unnamed;

/**
 * A binary font table (a Word SttbfFfn): a 16-bit count, a 16-bit extra-data size (0), then the
 * FFN entries one after another.
 */
public final class FontRecordTable {
    private final FontRecord[] records;

    public FontRecordTable(FontRecord[] records) {
        this.records = records;
    }

    public FontRecordTable(byte[] buf, int offset) {
        int count = (buf[offset] & 0xFF) | ((buf[offset + 1] & 0xFF) << 8);
        offset += 4;
        records = new FontRecord[count];
        for (int i = 0; i < count; i++) {
            records[i] = new FontRecord(buf, offset);
            offset += records[i].getSize();
        }
    }

    public FontRecord[] getRecords() {
        return records;
    }
}
