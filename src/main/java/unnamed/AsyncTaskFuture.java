/*
 * Wraps a BackgroundTask's callable so that, when the work finishes, the outcome is posted to
 * BackgroundTask.sHandler: code 1 with the result, or code 3 on cancellation.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class AsyncTaskFuture extends FutureTask {

    private BackgroundTask task;

    AsyncTaskFuture(BackgroundTask task, Callable callable){
        super(callable);
        this.task=task;
    }

    @Override
    protected final void done() {
        Object result = null;
        try {
            // done runs after completion, so get returns at once; an interrupt leaves a null
            // result that is still posted as a normal result.
            result = get();
        } catch (InterruptedException interruptedException) {
            // result stays null
        } catch (ExecutionException executionException) {
            throw new RuntimeException(
                    "An error occured while executing doInBackground()",
                    executionException.getCause());

        } catch (CancellationException cancellationException) {
            BackgroundTask.sHandler.obtainMessage(3,
                    new AsyncTaskResult(task, (Object[]) null)).sendToTarget();
            // Returning here keeps a cancelled task from also receiving the code 1 result message.
            return;
        } catch (Throwable throwable) {
            throw new RuntimeException(
                    "An error occured while executing doInBackground()",
                    throwable);
        }
        BackgroundTask.sHandler.obtainMessage(1,
                new AsyncTaskResult(task, new Object[] { result })).sendToTarget();
    }
}
