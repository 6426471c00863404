/*
 * Pairs a BackgroundTask with the values posted for it through its handler.
 */
package unnamed;

public final class AsyncTaskResult {

    BackgroundTask owner;
    Object[] data;

    public AsyncTaskResult() {    }

    AsyncTaskResult(BackgroundTask owner, Object... data){
        this.owner = owner;
        this.data = data;
    }
}
