package unnamed;

/**
 * A Word binary COLORREF: 4 bytes, little-endian (red, green, blue, then the flag byte).
 */
public final class ColorRef
{
    public int _cvColor;

    public ColorRef()
    {
    }

    public ColorRef( byte[] data, int offset )
    {
        _cvColor = ( data[offset] & 0xff ) | ( data[offset + 1] & 0xff ) << 8 | ( data[offset + 2] & 0xff ) << 16
                | ( data[offset + 3] & 0xff ) << 24;
    }

    public void serialize( byte[] data, int offset )
    {
        data[offset] = ( byte )_cvColor;
        data[offset + 1] = ( byte )( _cvColor >> 8 );
        data[offset + 2] = ( byte )( _cvColor >> 16 );
        data[offset + 3] = ( byte )( _cvColor >> 24 );
    }
}
