/*
 * OK handler for the settings dialog: copies widget selections into SettingsDlg's fields, writes
 * the enabled features' values to QOPrefs with a synchronous commit, then dismisses.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class SettingsOkListener implements DialogInterface.OnClickListener {
    private Context context;
    private SettingsDlg settingsDlg;

    SettingsOkListener(SettingsDlg settingsDlg, Context context) {
        this.settingsDlg = settingsDlg;
        this.context = context;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The selected dictionary is read only when the dictionary list is non-empty; otherwise
        // the value loaded at construction is written back unchanged.
        if (FeatureFlags.hasDioDict && SettingsDlg.getDictionaryList().size() > 0) {
            this.settingsDlg.dioDictDictionary = this.settingsDlg.getSelectedDictionary();
        }
        if (FeatureFlags.hasTTS) {
            this.settingsDlg.ttsLanguage = this.settingsDlg.ttsSpinner.getSelectedItemPosition();
        }
        SharedPreferences.Editor customEditor = GridSizeProvider.getPreferences(this.context, "QOPrefs").edit();
        if (FeatureFlags.hasDioDict) {
            // The enabled flag is saved as the dialog currently holds it, even when no
            // dictionaries exist.
            customEditor.putBoolean("DioDictEnabled", this.settingsDlg.dioDictEnabled);
            customEditor.putInt("DioDictDictionary", this.settingsDlg.dioDictDictionary);
        }
        if (FeatureFlags.hasTTS) {
            customEditor.putInt("ttsLanguage", this.settingsDlg.ttsLanguage);
        }
        customEditor.commit();
        dialog.dismiss();
    }
}
