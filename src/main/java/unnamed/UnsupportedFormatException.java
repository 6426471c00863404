package unnamed;

/**
 * A property set stream could not be read: it is not of the kind asked for.
 */
public class UnsupportedFormatException extends Exception
{
    public UnsupportedFormatException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
