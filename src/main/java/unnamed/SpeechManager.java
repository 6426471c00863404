/*
 * Singleton that reads the selected document text aloud through Android's TextToSpeech. The first
 * call to speak only launches a voice-data check. Its result comes back through TtsCheckReceiver
 * and onCheckResult, which either creates the instance or shows an install dialog. Once an
 * instance exists, speak splits the selection into lines and queues each one with its locale.
 * playNext speaks the head of the queue, and each completion callback removes that head and plays
 * the next, notifying registered listeners on start and stop. The two pending lists stay parallel,
 * one locale per text.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public final class SpeechManager implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {
    private static final HashSet onTTSChangeStateListeners = new HashSet();
    static Dialog marketDialog;
    static Quickword context;
    /**
     * Entry 0 is null, which is why isLocaleSupported starts its search at index 1.
     */
    public static final Locale[] LOCALES = {
            null, Locale.ENGLISH, Locale.FRENCH, Locale.GERMAN, Locale.ITALIAN, new Locale("es")};
    private static SpeechManager instance;
    private TextToSpeech tts;
    private ArrayList pendingLocales;
    private ArrayList pendingTexts;
    private HashMap utteranceParams;

    private SpeechManager() {
        this.pendingLocales = new ArrayList();
        this.pendingTexts = new ArrayList();
        this.utteranceParams = new HashMap();
        // Engine startup is asynchronous; onInit receives the outcome.
        this.tts = new TextToSpeech(context, this);
        // Every utterance carries this same id, and onUtteranceCompleted checks for it before
        // advancing the queue.
        this.utteranceParams.put("utteranceId", "end speak");
    }

    private int languageAvailability(Locale locale) {
        return this.tts.isLanguageAvailable(locale);
    }

    public static void stop() {
        if (instance != null && SpeechManager.isSpeaking()) {
            instance.clearQueue();
        }
    }

    /**
     * Does nothing while the feature flag is off. A passing check creates the engine; any other
     * result offers installation.
     */
    public static void onCheckResult(int resultCode) {
        if (FeatureFlags.hasTTS) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                instance = new SpeechManager();
            } else {
                SpeechManager.showMarketDialog();
            }
        }
    }

    public static void addStateListener(TtsStateListener listener) {
        onTTSChangeStateListeners.add(listener);
    }

    public static void speak(PageControl pc) {
        // Calling speak while speech is active works as a toggle: it stops and clears the queue
        // instead of adding more text.
        if (instance != null && SpeechManager.isSpeaking()) {
            instance.clearQueue();
            return;
        }
        // Without an instance, this call only starts the voice-data check and returns; nothing is
        // queued.
        if (instance == null) {
            Intent ttsIntent = new Intent();
            ttsIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            context.getActivityResults().startActivityForResultWithCallback(ttsIntent, new TtsCheckReceiver());
            return;
        }
        Locale locale = context.getTTSLocale();
        // -1 and -2 are TextToSpeech's missing-data and not-supported results. The engine is then
        // discarded, so the next speak repeats the data check.
        if (instance.languageAvailability(locale) == -1 || instance.languageAvailability(locale) == -2) {
            instance.tts.shutdown();
            instance = null;
            SpeechManager.showMarketDialog();
            return;
        }
        try {
            TextRange r = pc.getSelectedAreaManager().getTextRange();
            BufferedReader reader = new BufferedReader(new TextRangeReader(r));
            String nextLine;
            while ((nextLine = reader.readLine()) != null) {
                synchronized (SpeechManager.instance) {
                    SpeechManager.instance.pendingLocales.add(locale);
                    SpeechManager.instance.pendingTexts.add(nextLine);
                    // Only the first queued line starts playback. Later lines wait until
                    // completion callbacks reach them.
                    if (SpeechManager.instance.pendingLocales.size() != 1) continue;
                    SpeechManager.instance.playNext();
                }
            }
        }
        catch (IOException ioe) {
            // Reading stops on an I/O failure
        }
    }

    public static void setContext(Quickword context1) {
        context = context1;
    }

    /**
     * Lines still waiting in the queue also count as speaking, which covers the gap between one
     * utterance ending and the next starting.
     */
    public static boolean isSpeaking() {
        if (instance == null) return false;
        if (instance.tts == null) return false;
        if (instance.pendingLocales == null) return false;
        if (instance.tts.isSpeaking()) return true;
        return instance.pendingLocales.size() > 0;
    }

    public static boolean isLocaleSupported(Locale locale) {
        // Starting at 1 skips the null entry, whose equals call would throw.
        int i = 1;
        while (i < LOCALES.length) {
            if (LOCALES[i].equals(locale)) {
                return true;
            }
            ++i;
        }
        return false;
    }

    /**
     * Has the same effect as addStateListener; because listeners are held in a set, registering
     * one twice keeps a single entry.
     */
    public static void registerStateListener(TtsStateListener listener) {
        onTTSChangeStateListeners.add(listener);
    }

    private static void showMarketDialog() {
        // The dialog is stored in a static field so that InstallClickListener and the cancel
        // listener can reach it.
        marketDialog = new AlertDialog.Builder(context).setTitle(ResourceHelper.getStringId("tts_market_title")).setMessage(ResourceHelper.getStringId("tts_market")).setPositiveButton(17039370, new InstallClickListener()).setNegativeButton(17039360, new MarketDialogCancelListener()).create();
        marketDialog.show();
    }

    private void playNext() {
        Iterator iterator;
        // The head entry stays in the queue while it plays; onUtteranceCompleted removes it.
        if (this.pendingLocales.size() > 0) {
            Locale nextLocale = (Locale)this.pendingLocales.get(0);
            String nextText = (String)this.pendingTexts.get(0);
            this.tts.setOnUtteranceCompletedListener(this);
            this.tts.setLanguage(nextLocale);
            // Mode 0 is the flush mode, so any utterance the engine is still playing is dropped.
            this.tts.speak(nextText, 0, this.utteranceParams);
            iterator = onTTSChangeStateListeners.iterator();
            while (iterator.hasNext()) {
                ((TtsStateListener)iterator.next()).onSpeakStart();
            }
            return;
        }
        // An empty queue means playback has finished, so listeners receive onSpeakStop.
        iterator = onTTSChangeStateListeners.iterator();
        while (iterator.hasNext()) {
            ((TtsStateListener)iterator.next()).onSpeakStop();
        }
    }

    private void clearQueue() {
        // The lists are cleared under the instance lock that speak and onUtteranceCompleted also
        // use.
        synchronized (this) {
            this.pendingLocales.clear();
            this.pendingTexts.clear();
        }
        try {
            if (this.tts != null) {
                this.tts.stop();
            }
        }
        catch (Exception ignored) {
            // Failures while stopping the engine are ignored
        }
        Iterator iterator = onTTSChangeStateListeners.iterator();
        while (iterator.hasNext()) {
            ((TtsStateListener)iterator.next()).onSpeakStop();
        }
    }

    @Override
    public final void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            context.startTextToSpeech();
        }
    }

    @Override
    public final synchronized void onUtteranceCompleted(String utteranceId) {
        // Only the shared id advances the queue. Each list is checked separately, so a queue that
        // clearQueue has already emptied does not throw.
        if (utteranceId.equals("end speak")) {
            if (this.pendingLocales.size() > 0) {
                this.pendingLocales.remove(0);
            }
            if (this.pendingTexts.size() > 0) {
                this.pendingTexts.remove(0);
            }
            this.playNext();
        }
    }
}
