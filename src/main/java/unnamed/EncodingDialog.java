/*
 * Builds the encoding alert: a custom title inflated from a layout above a single-choice list
 * whose clicks EncodingChoiceListener handles by index.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;

public final class EncodingDialog
{
    public Dialog dialog;

    public EncodingDialog(final OfficeActivity activity) {
        // Order matters: the listener maps index 0 to Discard and 1 to Save As, and Cancel at
        // index 2 has no case of its own.
        final String[] array = { activity.getString(ResourceHelper.getStringId("Discard")), activity.getString(ResourceHelper.getStringId("SaveAs")), activity.getString(android.R.string.cancel) };
        final View inflate = LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutId("qw_encoding_alert_title"), null);
        this.dialog = new AlertDialog.Builder(activity).setCustomTitle(inflate).setSingleChoiceItems(array, 0, new EncodingChoiceListener(this, activity)).create();
    }
}
