package unnamed;

import java.io.IOException;

/**
 * Two little-endian ints read in field order, 8 bytes.
 */
public final class IntPair2 implements MetafileObject {

    public final int first;
    public final int second;

    public IntPair2(LittleEndianReader reader) throws IOException {
        first = reader.readInt();
        second = reader.readInt();
    }
    
}
