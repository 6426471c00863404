/*
 * Builds a workbook model from a stream, reporting progress to a listener.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface StreamLoader
{

    public abstract WorkbookModel load(InputStream stream, LoadProgressListener listener)
        throws IOException;
}
