package unnamed;

import org.apache.poi.poifs.property.DirectoryProperty;

/**
 * A 128-byte property-table record of type 5: the root storage entry, read by SheetActionHandler.parseRecords.
 */
public final class RootStorageProperty extends DirectoryProperty {
    public RootStorageProperty(int index, byte[] data, int offset) {
        super(index, data, offset);
    }
}
