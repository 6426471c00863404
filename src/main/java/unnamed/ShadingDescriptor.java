package unnamed;

/**
 * A legacy shading (SHD, ten bytes): foreground and background colour (COLORREF each) and the
 * pattern index. isSet tells a shading read or set from an empty one.
 */
public final class ShadingDescriptor
{
    /** RGB of the 16 standard colour indexes (ico 1 to 16); ico 0 is "auto". */
    private static final int[] ICO_COLORS = { 0x000000, 0x0000FF, 0x00FFFF, 0x00FF00, 0xFF00FF, 0xFF0000,
            0xFFFF00, 0xFFFFFF, 0x000080, 0x008080, 0x008000, 0x800080, 0x800000, 0x808000, 0x808080,
            0xC0C0C0 };

    public ColorRef _cvFore = new ColorRef();
    public ColorRef _cvBack = new ColorRef();
    public int _ipat;
    public boolean isSet;

    public ShadingDescriptor()
    {
    }

    public ShadingDescriptor(byte[] data, int offset)
    {
        _cvFore = new ColorRef(data, offset);
        _cvBack = new ColorRef(data, offset + 4);
        _ipat = (data[offset + 8] & 0xff) | (data[offset + 9] & 0xff) << 8;
        isSet = true;
    }

    public void serialize(byte[] data, int offset)
    {
        _cvFore.serialize(data, offset);
        _cvBack.serialize(data, offset + 4);
        data[offset + 8] = (byte) _ipat;
        data[offset + 9] = (byte) (_ipat >> 8);
    }

    /**
     * The short (SHD80) form of this shading: foreground colour index in bits 0-4, background
     * colour index in bits 5-9 and the pattern in bits 10-15; each colour becomes the nearest
     * standard colour, an automatic colour index 0.
     */
    public int toShadingCode()
    {
        return toIco(_cvFore) | toIco(_cvBack) << 5 | (_ipat & 0x3F) << 10;
    }

    private static int toIco(ColorRef color)
    {
        int cv = color._cvColor;
        // the flag byte 0xFF marks an automatic colour
        if ((cv >>> 24) == 0xFF)
        {
            return 0;
        }
        int r = cv & 0xff, g = (cv >> 8) & 0xff, b = (cv >> 16) & 0xff;
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < ICO_COLORS.length; i++)
        {
            int dr = r - (ICO_COLORS[i] >> 16 & 0xff);
            int dg = g - (ICO_COLORS[i] >> 8 & 0xff);
            int db = b - (ICO_COLORS[i] & 0xff);
            int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance)
            {
                bestDistance = distance;
                best = i + 1;
            }
        }
        return best;
    }
}
