/*
 * Lowers the running thread to priority 10, Android's background level, then runs the task's
 * doInBackground with the inherited args.
 */
package unnamed;

final class AsyncWorkerCallable extends ArgsCallable {
    private BackgroundTask task;

    AsyncWorkerCallable(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public final Object call() {
        android.os.Process.setThreadPriority(10);
        return this.task.doInBackground(args);
    }
}
