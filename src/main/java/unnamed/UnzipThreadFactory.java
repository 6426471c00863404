/*
 * Creates each thread under the name "Unzipper" at minimum priority; other thread settings come
 * from the creating thread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

final class UnzipThreadFactory implements ThreadFactory
{
    private CloseableSink sink;

    UnzipThreadFactory( CloseableSink sink )
    {
        this.sink = sink;
    }

    public final Thread newThread( Runnable r )
    {
        Thread t = new Thread( r );
        t.setName( "Unzipper" );
        t.setPriority( Thread.MIN_PRIORITY );
        return t;
    }
}
