package unnamed;

/**
 * A drop cap specifier (DCS): the drop cap type (bits 0-2: none, normal, in margin) and the
 * number of lines it drops (bits 3-7).
 */
public final class DropCap
{
    private short code;

    public DropCap()
    {
    }

    public DropCap(short code)
    {
        this.code = code;
    }

    public int getType()
    {
        return code & 0x07;
    }

    public int getLines()
    {
        return (code >> 3) & 0x1F;
    }

    /** The specifier as a sprm operand. */
    public int toDropCapCode()
    {
        return code & 0xFFFF;
    }
}
