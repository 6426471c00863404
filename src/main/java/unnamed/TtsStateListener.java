/*
 * Callbacks SpeechManager sends when an utterance starts and when playback ends or is cleared.
 */
package unnamed;

public interface TtsStateListener {
    public void onSpeakStart();

    public void onSpeakStop();
}
