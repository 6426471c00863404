package unnamed;

/**
 * A Word 97-2003 border in its long form (BRC, eight bytes): an RGB colour (COLORREF), line width in
 * eighths of a point, border type code and spacing. A colour of all bits set means an explicit "no
 * border" (nil); all bytes clear means no border given (absent).
 */
public final class BorderDescriptor
{
    private int color;
    private int size;
    private int styleCode;
    private int space;
    private boolean nil;

    public BorderDescriptor()
    {
    }

    public BorderDescriptor(byte[] data, int offset)
    {
        int cv = (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8
               | (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
        if (cv == -1)
        {
            nil = true;
            return;
        }
        // COLORREF is stored red, green, blue: turn it into 0xRRGGBB.
        color = (cv & 0xff) << 16 | (cv & 0xff00) | (cv >> 16) & 0xff;
        size = data[offset + 4] & 0xff;
        styleCode = data[offset + 5] & 0xff;
        space = data[offset + 6] & 0x1f;
    }

    public boolean isNil()
    {
        return nil;
    }

    public boolean isAbsent()
    {
        return !nil && color == 0 && size == 0 && styleCode == 0 && space == 0;
    }

    public void setNil()
    {
        nil = true;
        color = size = styleCode = space = 0;
    }

    public int getColor()
    {
        return color;
    }

    public void setColor(int color)
    {
        this.color = color;
    }

    public int getSize()
    {
        return size;
    }

    public void setSize(int size)
    {
        this.size = size;
    }

    public int getStyleCode()
    {
        return styleCode;
    }

    public void setStyleCode(int styleCode)
    {
        this.styleCode = styleCode;
    }

    /** Writes the eight bytes of toByteArray at offset. */
    public void serialize(byte[] data, int offset)
    {
        System.arraycopy(toByteArray(), 0, data, offset, 8);
    }

    public byte[] toByteArray()
    {
        if (nil)
            return new byte[] { -1, -1, -1, -1, 0, 0, 0, 0 };
        return new byte[] { (byte) (color >> 16), (byte) (color >> 8), (byte) color, 0,
                            (byte) size, (byte) styleCode, (byte) (space & 0x1f), 0 };
    }
}
