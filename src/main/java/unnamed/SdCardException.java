package unnamed;

/**
 * No storage card to save to.
 */
public class SdCardException extends RuntimeException
{
    public SdCardException( String message )
    {
        super( message );
    }

    public SdCardException( String message, Throwable cause )
    {
        super( message, cause );
    }
}
