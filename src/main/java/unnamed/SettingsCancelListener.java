/*
 * Cancel handler for the settings dialog: closes it without writing any preferences.
 */
package unnamed;

import android.content.DialogInterface;

final class SettingsCancelListener implements DialogInterface.OnClickListener {
    private SettingsDlg settingsDlg;

    SettingsCancelListener(SettingsDlg settingsDlg) {
        this.settingsDlg = settingsDlg;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.settingsDlg.settingsDialog.dismiss();
    }
}
