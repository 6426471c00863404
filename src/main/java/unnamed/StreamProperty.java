package unnamed;

import org.apache.poi.poifs.property.DocumentProperty;

/**
 * A 128-byte property-table record of type 2: a stream (document) entry, read by SheetActionHandler.parseRecords.
 */
public final class StreamProperty extends DocumentProperty {
    public StreamProperty(int index, byte[] data, int offset) {
        super(index, data, offset);
    }
}
