package unnamed;

/**
 * A width or colour operand of a legacy table record (FtsWWidth): a one-byte unit type (0 nil,
 * 1 auto, 2 fiftieths of a percent, 3 twips) and a 16-bit value.
 */
public final class ColorSpec
{
    public byte type;
    public short value;

    public ColorSpec()
    {
    }

    public ColorSpec(int type, int value)
    {
        this.type = (byte) type;
        this.value = (short) value;
    }

    /** Reads the three bytes at offset: the type, then the value little-endian. */
    public ColorSpec(byte[] data, int offset)
    {
        this.type = data[offset];
        this.value = (short) ((data[offset + 1] & 0xff) | (data[offset + 2] & 0xff) << 8);
    }
}
