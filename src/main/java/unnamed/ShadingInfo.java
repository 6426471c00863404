package unnamed;

/**
 * Shading of a .doc run, paragraph or cell in the 16-colour table (SHD80): a pattern (ipat) drawn
 * in a foreground colour over a background colour, both indices of that table where 0 is auto.
 * Packed in one short: foreground in bits 0-4, background in bits 5-9, pattern in bits 10-15.
 */
public final class ShadingInfo
{
    /** Pattern 0 shows the background alone, pattern 1 the foreground alone. */
    public static final int PATTERN_CLEAR = 0;
    public static final int PATTERN_SOLID = 1;

    private final int pattern;
    private final byte background;
    private final byte foreground;

    public ShadingInfo( int pattern, byte background, byte foreground )
    {
        this.pattern = pattern & 0x3F;
        this.background = ( byte )( background & 0x1F );
        this.foreground = ( byte )( foreground & 0x1F );
    }

    /** Reads the packed two bytes (little endian) at offset. */
    public ShadingInfo( byte[] data, int offset )
    {
        this( ( data[offset] & 0xFF ) | ( ( data[offset + 1] & 0xFF ) << 8 ) );
    }

    public ShadingInfo( int value )
    {
        this( ( value >> 10 ) & 0x3F, ( byte )( ( value >> 5 ) & 0x1F ), ( byte )( value & 0x1F ) );
    }

    public int getPattern()
    {
        return pattern;
    }

    public byte getBackground()
    {
        return background;
    }

    public byte getForeground()
    {
        return foreground;
    }

    /**
     * @return the index of the colour the shading shows: the foreground for a solid pattern,
     * otherwise the background
     */
    public byte getColorIndex()
    {
        return pattern == PATTERN_SOLID ? foreground : background;
    }

    /** @return whether the shading shows a colour other than auto */
    public boolean hasColorIndex()
    {
        return getColorIndex() != 0;
    }

    /** @return whether anything is set: a pattern or a colour */
    public boolean isSet()
    {
        return getValue() != 0;
    }

    /** @return the packed SHD80 value */
    public short getValue()
    {
        return ( short )( ( foreground & 0x1F ) | ( ( background & 0x1F ) << 5 ) | ( ( pattern & 0x3F ) << 10 ) );
    }
}
