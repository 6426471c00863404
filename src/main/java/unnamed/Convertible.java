package unnamed;

import java.io.IOException;

/**
 * A model that hands itself to a converter (the argument is a Converter).
 */
public interface Convertible
{
    void convert( Object converter ) throws IOException;
}
