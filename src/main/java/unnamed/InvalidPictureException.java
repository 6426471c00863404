package unnamed;

import java.io.IOException;

/**
 * A picture file is not of the kind its name says.
 */
public class InvalidPictureException extends IOException
{
    public InvalidPictureException(String message)
    {
        super(message);
    }
}
