package com.qo.android.quickword.dialogs;

import android.widget.CompoundButton;

import unnamed.SettingsDlg;

/**
 * The dictionary check box of the settings dialog: it records the choice and enables the
 * dictionary spinner (when there is one) only while the dictionary is turned on.
 */
public final class DictionaryCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsDlg settingsDlg;

    public DictionaryCheckListener(SettingsDlg settingsDlg) {
        this.settingsDlg = settingsDlg;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        this.settingsDlg.dioDictEnabled = checked;
        if (this.settingsDlg.dictSpinner != null) {
            this.settingsDlg.dictSpinner.setFocusable(checked);
            this.settingsDlg.dictSpinner.setEnabled(checked);
        }
    }
}
