/*
 * Shows an information alert on each call to show(). The title comes from the app_name resource,
 * and the message is the menu_item_about string, a space, then the app version. The OK button has
 * no listener, so it only closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.qo.android.base.ResourceHelper;

/**
 * The document apps' About box: the application's name and version, with an OK button.
 */
public final class DocumentAboutDialog {

    private final Context context;

    public DocumentAboutDialog(Context context) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(ResourceHelper.getStringId("app_name"))
                .setMessage(context.getString(ResourceHelper.getStringId("menu_item_about")) + " "
                        + DeviceInfoUtils.getAppVersionString(context))
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }
}
