/*
 * Holds two ints that are read from the reader, in order: first, then second.
 */
package unnamed;

import java.io.IOException;

public final class MetafileIntPair implements MetafileObject {

    public final int first;
    public final int second;

    public MetafileIntPair(LittleEndianReader reader) throws IOException {
        first = reader.readInt();
        second = reader.readInt();
    }
    
}
