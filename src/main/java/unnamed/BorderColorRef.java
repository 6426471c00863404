package unnamed;

/**
 * A Word 97-2003 border in its short form (BRC80, four bytes): line width in eighths of a point,
 * border type code, colour index and spacing. All bits set means an explicit "no border" (nil); all
 * bits clear means no border given (absent).
 */
public final class BorderColorRef
{
    private int size;
    private int styleCode;
    private short color;
    private int space;
    private boolean nil;

    public BorderColorRef()
    {
    }

    public BorderColorRef(int size, int styleCode, short color)
    {
        this.size = size;
        this.styleCode = styleCode;
        this.color = color;
    }

    public BorderColorRef(byte[] data, int offset)
    {
        int value = (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8
                  | (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
        if (value == -1)
        {
            nil = true;
            return;
        }
        size = value & 0xff;
        styleCode = (value >> 8) & 0xff;
        color = (short) ((value >> 16) & 0xff);
        space = (value >> 24) & 0x1f;
    }

    public boolean isNil()
    {
        return nil;
    }

    public boolean isAbsent()
    {
        return !nil && size == 0 && styleCode == 0 && color == 0 && space == 0;
    }

    public void setNil()
    {
        nil = true;
        size = styleCode = space = 0;
        color = 0;
    }

    public void setAbsent()
    {
        nil = false;
        size = styleCode = space = 0;
        color = 0;
    }

    public short getColor()
    {
        return color;
    }

    public int getSize()
    {
        return size;
    }

    public int getStyleCode()
    {
        return styleCode;
    }

    public byte[] toByteArray()
    {
        if (nil)
            return new byte[] { -1, -1, -1, -1 };
        return new byte[] { (byte) size, (byte) styleCode, (byte) color, (byte) (space & 0x1f) };
    }
}
