/*
 * Base message handler: what-0 messages carry a result whose string form is parsed as an int and
 * passed to onResult.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public abstract class ResultHandler extends Handler {
    private DictWidget widget;

	public ResultHandler(DictWidget widget) {
	    this.widget = widget;
    }

	public abstract void onResult(int result);

	@Override
	public void handleMessage(Message msg) {

        final int situation = msg.what;

        switch (situation) {

        case 0:
            // msg.obj must be non-null with a decimal string form, or this throws.
            this.onResult((int) new Integer(msg.obj.toString()));
             break;

        default:

            break;
        }
        super.handleMessage(msg);
    }
}
