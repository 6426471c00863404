/*
 * Closes the sink's stream and clears the field, so null marks it as closed; returns null.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.Callable;

final class StreamCloseTask implements Callable
{
    private CloseableSink sink;

    StreamCloseTask( CloseableSink sink )
    {
        this.sink = sink;
    }

    public final Object call() throws IOException
    {
        sink.stream.close();
        sink.stream = null;
        return null;
    }
}
