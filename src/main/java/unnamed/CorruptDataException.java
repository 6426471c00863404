package unnamed;

/**
 * A property set stream could not be read: its data could not be read again.
 */
public class CorruptDataException extends Exception
{
    public CorruptDataException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
