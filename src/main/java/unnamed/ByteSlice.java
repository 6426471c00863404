package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * A date as the 4 bytes of a Word DTTM (little-endian): minutes, hours, day of month, month,
 * years since 1900 and day of week in bit fields.
 */
public final class ByteSlice
{
    private final byte[] bytes = new byte[4];

    public ByteSlice( Date date )
    {
        Calendar c = Calendar.getInstance();
        c.setTime( date );
        int dttm = c.get( Calendar.MINUTE )
                | ( c.get( Calendar.HOUR_OF_DAY ) << 6 )
                | ( c.get( Calendar.DAY_OF_MONTH ) << 11 )
                | ( ( c.get( Calendar.MONTH ) + 1 ) << 16 )
                | ( ( c.get( Calendar.YEAR ) - 1900 ) << 20 )
                | ( ( c.get( Calendar.DAY_OF_WEEK ) - 1 ) << 29 );
        for ( int i = 0; i < 4; i++ )
        {
            bytes[i] = ( byte )( dttm >>> ( 8 * i ) );
        }
    }

    public byte[] getBytes()
    {
        return bytes;
    }
}
