/*
 * Callable that reads one zip entry through the sink and returns whatever readEntry gives, so it
 * can be submitted to an executor.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;

final class ZipEntryReadTask implements Callable
{
    private CloseableSink sink;
    private ZipEntry entry;

    ZipEntryReadTask( CloseableSink sink, ZipEntry entry )
    {
        this.sink = sink;
        this.entry = entry;
    }

    public final Object call() throws IOException
    {
        return sink.readEntry( entry );
    }
}
