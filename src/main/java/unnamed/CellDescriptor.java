package unnamed;

/**
 * A cell of a Word 97-2003 table row as the row's table definition stores it (TC, 20 bytes): the
 * merge and vertical alignment flags, the width, and the top, left, bottom and right borders in
 * their short form (four bytes each).
 */
public final class CellDescriptor
{
    public static final int SIZE = 20;

    private static final int FIRST_MERGED = 0x0001;
    private static final int MERGED = 0x0002;
    private static final int VERTICAL_ALIGN = 0x0180;

    private short flags;
    private short width;
    private final byte[] borders = new byte[16];

    public CellDescriptor()
    {
    }

    /**
     * Reads the 20 bytes at offset.
     */
    public static CellDescriptor read(byte[] data, int offset)
    {
        CellDescriptor descriptor = new CellDescriptor();
        descriptor.flags = ByteUtils.readShort(data, offset);
        descriptor.width = ByteUtils.readShort(data, offset + 2);
        System.arraycopy(data, offset + 4, descriptor.borders, 0, descriptor.borders.length);
        return descriptor;
    }

    /**
     * Writes the 20 bytes at offset.
     */
    public void serialize(byte[] data, int offset)
    {
        ByteUtils.writeShort(data, offset, flags);
        ByteUtils.writeShort(data, offset + 2, width);
        System.arraycopy(borders, 0, data, offset + 4, borders.length);
    }

    public void setFirstMerged()
    {
        flags |= FIRST_MERGED;
    }

    public void setMerged()
    {
        flags |= MERGED;
    }

    /**
     * 0 top, 1 centre, 2 bottom.
     */
    public void setVerticalAlign(byte align)
    {
        flags = (short) ((flags & ~VERTICAL_ALIGN) | ((align << 7) & VERTICAL_ALIGN));
    }
}
