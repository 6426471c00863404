/*
 * Runs BackgroundTask callbacks on the thread whose looper this handler uses, choosing by message
 * code: 1 passes the single result in data[0] to BackgroundTask.access$4100, 2 hands all data to
 * onProgressUpdate, and 3 calls onCancelled.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class AsyncInternalHandler extends Handler {
    AsyncInternalHandler() {
        this((byte) 0);
    }

    private AsyncInternalHandler(byte unused) {
    }

    @Override
    public final void handleMessage(Message message) {
        AsyncTaskResult asyncTaskResult = (AsyncTaskResult) message.obj;
        switch (message.what) {
        case 1:
            BackgroundTask.access$4100(asyncTaskResult.owner, asyncTaskResult.data[0]);
            break;
        case 2:
            asyncTaskResult.owner.onProgressUpdate(asyncTaskResult.data);
            break;
        case 3:
            asyncTaskResult.owner.onCancelled();
            break;
        default:
            break;
        }
    }
}
