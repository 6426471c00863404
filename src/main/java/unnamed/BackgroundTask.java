/*
 * The task object moves through the status values PENDING, then RUNNING, then FINISHED. execute
 * sets the status and passes the future to a shared pool. Progress and the final result go back as
 * messages through the one static handler.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs doInBackground on a worker thread and hands its progress and result to the thread that
 * loaded this class (the main thread): onPreExecute, doInBackground, onProgressUpdate,
 * onPostExecute or onCancelled. Parts: AsyncWorkerCallable (the worker), AsyncTaskFuture (posts
 * the result), AsyncInternalHandler (delivers it), AsyncTaskResult, AsyncTaskStatus.
 */
public abstract class BackgroundTask<Params, Progress, Result>
{
    private static final ThreadFactory sThreadFactory = new ThreadFactory()
    {
        // One counter serves all tasks, so thread names keep counting up across the whole pool,
        // starting at 1. Because it is atomic, threads made at the same time get different
        // numbers.
        private final AtomicInteger count = new AtomicInteger( 1 );

        public Thread newThread( Runnable r )
        {
            return new Thread( r, "BackgroundTask #" + count.getAndIncrement() );
        }
    };

    /**
     * Up to 5 threads run first and then 10 tasks wait in the queue. After that, extra threads up
     * to 128 are made, and they stop after 10 idle seconds. With all 128 threads busy and the
     * queue full, the default policy rejects execute with a RejectedExecutionException.
     */
    private static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor( 5, 128, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>( 10 ), sThreadFactory );

    static final AsyncInternalHandler sHandler = new AsyncInternalHandler();

    private final AsyncWorkerCallable mWorker;
    private final AsyncTaskFuture mFuture;
    /**
     * The field is volatile because execute and finish write it while getStatus may read it from
     * any thread.
     */
    private volatile AsyncTaskStatus mStatus = AsyncTaskStatus.PENDING;

    public BackgroundTask()
    {
        mWorker = new AsyncWorkerCallable( this );
        mFuture = new AsyncTaskFuture( this, mWorker );
    }

    public final AsyncTaskStatus getStatus()
    {
        return mStatus;
    }

    protected abstract Result doInBackground( Params... params );

    protected void onPreExecute()
    {
    }

    protected void onPostExecute( Result result )
    {
    }

    protected void onProgressUpdate( Progress... values )
    {
    }

    protected void onCancelled()
    {
    }

    public final boolean isCancelled()
    {
        return mFuture.isCancelled();
    }

    public final boolean cancel( boolean mayInterruptIfRunning )
    {
        return mFuture.cancel( mayInterruptIfRunning );
    }

    public final Result get() throws InterruptedException, ExecutionException
    {
        // This blocks until the future completes. The cast to Result is unchecked.
        return ( Result )mFuture.get();
    }

    public final Result get( long timeout, TimeUnit unit ) throws InterruptedException, ExecutionException,
            TimeoutException
    {
        return ( Result )mFuture.get( timeout, unit );
    }

    /**
     * Must be called on the main thread, once per task.
     */
    public final BackgroundTask<Params, Progress, Result> execute( Params... params )
    {
        if ( mStatus != AsyncTaskStatus.PENDING )
        {
            // The switch map turns the status into case numbers. The two error messages tell apart
            // a task that is running from one that has already finished.
            switch ( AsyncStatusSwitchMap.$SwitchMap$com$qo$android$quickcommon$AsyncTask$Status[mStatus.ordinal()] )
            {
            case 1:
                throw new IllegalStateException( "Cannot execute task: the task is already running." );
            case 2:
                throw new IllegalStateException( "Cannot execute task: the task has already been executed "
                        + "(a task can be executed only once)" );
            }
        }
        // The status is set before onPreExecute and before the arguments are stored. The arguments
        // are in place before the future reaches the executor, which may start it at once.
        mStatus = AsyncTaskStatus.RUNNING;
        onPreExecute();
        mWorker.args = params;
        sExecutor.execute( mFuture );
        return this;
    }

    protected final void publishProgress( Progress... values )
    {
        // Message code 2 carries the task together with its progress values, so that sHandler can
        // deliver them to onProgressUpdate on its own thread.
        sHandler.obtainMessage( 2, new AsyncTaskResult( this, values ) ).sendToTarget();
    }

    private void finish( Result result )
    {
        // A task that was cancelled still reaches onPostExecute, but with a null result.
        if ( isCancelled() )
        {
            result = null;
        }
        onPostExecute( result );
        // The status becomes FINISHED only after onPostExecute returns, so while onPostExecute
        // runs, getStatus still reads RUNNING.
        mStatus = AsyncTaskStatus.FINISHED;
    }

    /** Delivers the result on the handler's thread (called by AsyncInternalHandler). */
    static void access$4100( BackgroundTask task, Object result )
    {
        task.finish( result );
    }
}
