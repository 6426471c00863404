/*
 * Builds the settings dialog from the QOPrefs preferences, showing only the sections whose feature
 * flags are on: a text-to-speech language spinner and the dictionary controls. Stored values are
 * read into fields at construction; SettingsOkListener later copies widget selections back into
 * these fields and writes them out. Dictionary data comes from a class looked up by name at run
 * time, and each reflective call falls back to an empty list or 0 when it fails.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.dialogs.DictionaryCheckListener;
import com.qo.logger.Log;

import java.util.ArrayList;
import java.util.List;

public final class SettingsDlg {
    /**
     * Read from preferences with default true; the OK handler saves whatever value it holds when
     * the dialog is confirmed.
     */
    public boolean dioDictEnabled;
    public Dialog settingsDialog;
    public Spinner dictSpinner;
    /**
     * Stored dictionary value, -1 when none was saved; getLanguageIndex maps it to a spinner
     * position.
     */
    int dioDictDictionary;
    /**
     * Stored spinner position of the TTS language, default 0.
     */
    int ttsLanguage;
    Spinner ttsSpinner;
    private int nightMode = 0;
    ResultReceiver receiver = null;

    /**
     * Preference fields are loaded only for enabled features; otherwise they keep Java defaults of
     * false and 0.
     */
    public SettingsDlg(Context context) {
        SharedPreferences prefs = GridSizeProvider.getPreferences(context, "QOPrefs");
        if (FeatureFlags.hasDioDict) {
            this.dioDictEnabled = prefs.getBoolean("DioDictEnabled", true);
            this.dioDictDictionary = prefs.getInt("DioDictDictionary", -1);
        }
        if (FeatureFlags.hasTTS) {
            this.ttsLanguage = prefs.getInt("ttsLanguage", 0);
        }
        if (FeatureFlags.hasNightMode) {
            this.nightMode = prefs.getInt("NightMode", 0);
        }
        String message = context.getResources().getString(ResourceHelper.getStringId("Settings"));
        View dlgLayout = MimeInfo.inflateLayout(context, "dlg_settings");
        // Dictionary controls are added at run time into the layout element with id Settings.
        LinearLayout placeholder = (LinearLayout) dlgLayout.findViewById(ResourceHelper.getViewId("Settings"));
        this.settingsDialog = new AlertDialogBuilder(context).setTitle(message).setView(dlgLayout)
                .setPositiveButton(android.R.string.ok, new SettingsOkListener(this, context))
                .setNegativeButton(android.R.string.cancel, new SettingsCancelListener(this)).create();
        // Looked up whether or not TTS is enabled, because the disabled branch changes its
        // visibility.
        this.ttsSpinner = (Spinner) dlgLayout.findViewById(ResourceHelper.getViewId("tts_languages"));
        if (FeatureFlags.hasTTS) {
            String[] languages = context.getResources().getStringArray(ResourceHelper.getArrayId("tts_languages"));
            ArrayAdapter<String> adapter = new ArrayAdapter(context, 17367048, languages);
            adapter.setDropDownViewResource(17367049);
            this.ttsSpinner.setAdapter(adapter);
            this.ttsSpinner.setSelection(this.ttsLanguage);
        }
        // When TTS is off, the spinner, the divider and the TTS section have their visibility
        // changed; the null checks let the layout omit the last two.
        if (!FeatureFlags.hasTTS) {
            this.ttsSpinner.setVisibility(8);
            View divider = dlgLayout.findViewById(ResourceHelper.getViewId("divider"));
            if (divider != null) {
                divider.setVisibility(8);
            }
            View ttsSett = dlgLayout.findViewById(ResourceHelper.getViewId("TTS_settings"));
            if (ttsSett != null) {
                ttsSett.setVisibility(8);
            }
        }
        // The checkbox appears whenever the dictionary feature is on; below it goes either a
        // language spinner or, when no languages are returned, a not-installed message.
        if (FeatureFlags.hasDioDict) {
            List languages2 = getDictionaryLanguages(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            CheckBox enableDiodict = new CheckBox(context);
            enableDiodict.setText(context.getResources().getString(ResourceHelper.getStringId("DioDictText")));
            enableDiodict.setChecked(this.dioDictEnabled);
            enableDiodict.setTextColor(Color.BLACK);
            placeholder.addView(enableDiodict, layoutParams);
            enableDiodict.setOnCheckedChangeListener(new DictionaryCheckListener(this));
            if (languages2.size() > 0) {
                this.dictSpinner = new Spinner(context);
                ArrayAdapter<String> adapter2 = new ArrayAdapter(context, 17367048, languages2);
                adapter2.setDropDownViewResource(17367049);
                this.dictSpinner.setAdapter(adapter2);
                // The spinner starts at the stored dictionary's position and is enabled and
                // focusable only while the dictionary is enabled.
                int position = getLanguageIndex();
                this.dictSpinner.setSelection(position);
                this.dictSpinner.setFocusable(this.dioDictEnabled);
                this.dictSpinner.setEnabled(this.dioDictEnabled);
                placeholder.addView(this.dictSpinner, new LinearLayout.LayoutParams(-2, -2));
            } else {
                TextView textView = new TextView(context);
                textView.setText(context.getResources().getString(ResourceHelper.getStringId("DictionariesNotInstalled")));
                placeholder.addView(textView, layoutParams);
            }
        }
    }

    // The DioDict add-on is optional, so it is reached through reflection.
    static List getDictionaryList() {
        List dictionaryList;
        List list = new ArrayList();
        Class dioDictInfoClass = null;
        // If the class is missing, dioDictInfoClass stays null and the getDeclaredMethod call
        // below throws NullPointerException, which the general catch turns into an empty list.
        try {
            dioDictInfoClass = Class.forName("com.qo.android.samsung.diodict.DioDictInfo");
        } catch (ClassNotFoundException e) {
            Log.error(e);
        }
        try {
            dictionaryList = (List) dioDictInfoClass.getDeclaredMethod("getDictionaryList", new Class[0]).invoke(dioDictInfoClass, new Object[0]);
        } catch (NoSuchMethodException e2) {
            dictionaryList = list;
            e2.printStackTrace();
        } catch (Exception e3) {
            Log.error(e3);
            dictionaryList = list;
        }
        return dictionaryList;
    }

    /**
     * Returns the language names for the spinner, found the same way, or an empty list on any
     * failure, which makes the constructor show the not-installed message.
     */
    private static List getDictionaryLanguages(Context context) {
        List languageList = new ArrayList();
        Class dioDictInfoClass = null;
        try {
            dioDictInfoClass = Class.forName("com.qo.android.samsung.diodict.DioDictInfo");
        } catch (ClassNotFoundException e) {
            Log.error(e);
        }
        try {
            return (List) dioDictInfoClass.getDeclaredMethod("getLanguages", new Class[]{Context.class}).invoke(dioDictInfoClass, new Object[]{context});
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
            return languageList;
        } catch (Exception e3) {
            Log.error(e3);
            return languageList;
        }
    }

    /**
     * Maps the stored dictionary value to a spinner position through the reflected
     * getLanguageIndex(int); returns 0 on any failure, selecting the first entry.
     */
    private int getLanguageIndex() {
        int result = 0;
        Class dioDictInfoClass = null;
        try {
            dioDictInfoClass = Class.forName("com.qo.android.samsung.diodict.DioDictInfo");
        } catch (ClassNotFoundException e) {
            Log.error(e);
        }
        try {
            return ((Integer) dioDictInfoClass.getDeclaredMethod("getLanguageIndex", new Class[]{Integer.TYPE}).invoke(dioDictInfoClass, new Object[]{Integer.valueOf(this.dioDictDictionary)})).intValue();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
            return result;
        } catch (Exception e3) {
            Log.error(e3);
            return result;
        }
    }

    /**
     * Turns the spinner position into a dictionary value by reading getValue() reflectively from
     * the entry at that index in the dictionary list, or 0 on failure. The position indexes the
     * dictionary list, so that list must follow the order of the languages shown, and dictSpinner
     * must exist.
     */
    final int getSelectedDictionary() {
        Object dictionary = getDictionaryList().get(this.dictSpinner.getSelectedItemPosition());
        try {
            return ((Integer) dictionary.getClass().getDeclaredMethod("getValue", new Class[0]).invoke(dictionary, new Object[0])).intValue();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return 0;
        } catch (Exception e2) {
            Log.error(e2);
            return 0;
        }
    }
}
