/*
 * Stream loader that maps the whole input into a ByteBuffer and parses it as an XLS workbook,
 * reporting progress to the given listener.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class WorkbookLoader
    implements StreamLoader
{

    public WorkbookLoader()
    {
        // One node factory, built around this loader, is shared by every workbook it loads.
        nodeFactory = new ByteUtils(this);
    }

    @Override
    public final WorkbookModel load(InputStream inputstream, LoadProgressListener progresslistener2)
        throws IOException
    {
        ByteBuffer bytebuffer = FileStorageUtils.mapFile(inputstream);
        return new XlsWorkbook(bytebuffer, progresslistener2, nodeFactory);
    }

    public static boolean JUNIT = false;
    private MemoryLimitCheck nodeFactory;

}
