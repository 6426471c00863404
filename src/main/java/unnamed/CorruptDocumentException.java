package unnamed;

/**
 * The document's contents can't be read as its format (bad XML or records).
 */
public class CorruptDocumentException extends RuntimeException
{
    public CorruptDocumentException( String message )
    {
        super( message );
    }

    public CorruptDocumentException( String message, Throwable cause )
    {
        super( message, cause );
    }
}
