package unnamed;

/**
 * A document could not be loaded.
 */
public class DocumentLoadException extends RuntimeException
{
    public DocumentLoadException( String message )
    {
        super( message );
    }

    public DocumentLoadException( String message, Throwable cause )
    {
        super( message, cause );
    }
}
