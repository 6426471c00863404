package unnamed;

import java.io.IOException;

/**
 * A block of a compound file's property table that SheetActionHandler.parseRecords reads: its size
 * in bytes and its contents.
 */
public interface RecordSource {
    int size();

    void readInto(byte[] buffer) throws IOException;
}
