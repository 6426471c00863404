package unnamed;

import java.io.IOException;

/**
 * Visitor that turns a model object (a Convertible hands itself in) into another form.
 */
public abstract class Converter
{
    public abstract void convert( Object source ) throws IOException;
}
