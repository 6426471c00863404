/*
 * Routes messages to the Quickpoint. Its own handleMessage gets the first chance, and only
 * messages it reports as unhandled fall through to a switch on the what code. That switch finishes
 * the activity, shows error, out-of-memory or unsupported-format dialogs, or shows short toasts.
 * Codes the switch does not list are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickpoint.Quickpoint;

public final class QuickpointHandler extends Handler
{
    private Quickpoint quickpoint;
    private OfficeActivity activity;

    public QuickpointHandler(Quickpoint qp, OfficeActivity activity)
    {
        quickpoint = qp;
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (!quickpoint.handleMessage(msg))
        {
            switch (msg.what)
            {
                case 14:
                    quickpoint.finish();
                    break;
                case 15:
                case 98:
                    quickpoint.showErrorDialog();
                    break;
                case 16:
                    quickpoint.showOOMDialog();
                    break;
                case 29:
                    ((OfficeActivity) quickpoint).newDocument = null;
                    quickpoint.finish();
                    break;
                case 35:
                    // For 35, arg1 holds a string resource id; for 55, obj must be a CharSequence.
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(quickpoint, quickpoint.getString(msg.arg1), 0).show();
                    break;
                case 36:
                    new DialogHost(quickpoint, quickpoint.getString(ResourceHelper.getStringId("format_not_supported")), true).show();
                    break;
                case 53:
                    UpdateChecker.showNotSupported(this.activity);
                    break;
                case 55:
                    Toast.makeText(quickpoint, (CharSequence) msg.obj, 0).show();
                    break;
            }
        }
    }
}
