package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a model object (a Marshallable hands itself in) to an output stream. The default writes
 * nothing.
 */
public abstract class Marshaller
{
    public void marshall( Object source, OutputStream os ) throws IOException
    {
    }
}
