package unnamed;

/**
 * A document's contents could not be read.
 */
public class DocumentReadException extends RuntimeException
{
    public DocumentReadException( String message )
    {
        super( message );
    }

    public DocumentReadException( String message, Throwable cause )
    {
        super( message, cause );
    }
}
