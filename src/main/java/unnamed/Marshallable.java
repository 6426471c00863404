package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A model that hands itself and an output stream to a marshaller (the argument is a Marshaller).
 */
public interface Marshallable
{
    void marshall( Object marshaller, OutputStream os ) throws IOException;
}
