package unnamed;

/**
 * The records of a binary document point outside the document.
 */
public class InvalidDocumentException extends RuntimeException
{
    public InvalidDocumentException(String message)
    {
        super(message);
    }
}
