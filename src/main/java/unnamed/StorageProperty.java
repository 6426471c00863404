package unnamed;

import org.apache.poi.poifs.property.DirectoryProperty;

/**
 * A 128-byte property-table record of type 1: a storage (directory) entry, read by SheetActionHandler.parseRecords.
 */
public final class StorageProperty extends DirectoryProperty {
    public StorageProperty(int index, byte[] data, int offset) {
        super(index, data, offset);
    }
}
