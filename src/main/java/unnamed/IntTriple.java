/*
 * Reads three consecutive 32-bit ints from the stream, in order, into fields that cannot change
 * afterwards.
 */
package unnamed;

import java.io.IOException;

public final class IntTriple implements MetafileObject {

    public final int first;
    public final int second;
    public final int third;

    public IntTriple(LittleEndianReader reader) throws IOException {
        first = reader.readInt();
        second = reader.readInt();
        third = reader.readInt();
    }

}
