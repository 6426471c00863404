package unnamed;

/**
 * An IOException of a load or save (storage full, card removed) carried unchecked.
 */
public class IoWrappedException extends RuntimeException
{
    public IoWrappedException( String message )
    {
        super( message );
    }

    public IoWrappedException( String message, Throwable cause )
    {
        super( message, cause );
    }
}
