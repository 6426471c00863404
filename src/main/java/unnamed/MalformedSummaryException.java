package unnamed;

/**
 * A property set stream could not be read: it is not a property set.
 */
public class MalformedSummaryException extends Exception
{
    public MalformedSummaryException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
