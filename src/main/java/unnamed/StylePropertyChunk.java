package unnamed;

/**
 * One grpprl of a .doc style description (table, paragraph or character properties).
 */
public final class StylePropertyChunk
{
    private final byte[] bytes;

    public StylePropertyChunk( byte[] bytes )
    {
        this.bytes = bytes;
    }

    public byte[] getBytes()
    {
        return bytes;
    }
}
