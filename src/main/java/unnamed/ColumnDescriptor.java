package unnamed;

/**
 * A cell spacing or padding entry of a Word 97-2003 table row (6 bytes): the cells it covers
 * (itcFirst up to, not including, itcLim), the sides it sets (grfbrc: 1 top, 2 left, 4 bottom,
 * 8 right), the unit of the width (ftsWidth) and the width (wWidth).
 */
public final class ColumnDescriptor
{
    public byte itcFirst;
    public byte itcLim;
    public byte grfbrc;
    public byte ftsWidth;
    public short wWidth;

    public ColumnDescriptor(byte[] data, int offset)
    {
        itcFirst = data[offset];
        itcLim = data[offset + 1];
        grfbrc = data[offset + 2];
        ftsWidth = data[offset + 3];
        wWidth = ByteUtils.readShort(data, offset + 4);
    }
}
