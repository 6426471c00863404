package unnamed;

/**
 * A legacy border code (BRC80): four bytes holding line width, border type, colour index, space
 * and the shadow / frame flags, kept as the 32-bit little-endian value they form.
 */
public final class BorderCode
{
    private int code;

    public BorderCode()
    {
    }

    public BorderCode(int code)
    {
        this.code = code;
    }

    public BorderCode(byte[] data, int offset)
    {
        this.code = ByteUtils.readIntAt(data, offset);
    }

    /** Line width in eighths of a point. */
    public int getLineWidth()
    {
        return code & 0xFF;
    }

    public int getBorderType()
    {
        return (code >> 8) & 0xFF;
    }

    public int getColorIndex()
    {
        return (code >> 16) & 0xFF;
    }

    /** Space to the text in points. */
    public int getSpace()
    {
        return (code >> 24) & 0x1F;
    }

    /** Writes the four bytes at offset. */
    public void serialize(byte[] data, int offset)
    {
        ByteUtils.writeInt(data, offset, code);
    }

    /** The four bytes as one value, as a sprm operand takes them. */
    public int toBorderCode()
    {
        return code;
    }
}
