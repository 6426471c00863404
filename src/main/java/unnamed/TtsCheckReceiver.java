/*
 * Forwards the voice-data check's result code to SpeechManager, which then creates the engine or
 * offers installation.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

final class TtsCheckReceiver
extends ActivityResultHandler {
    TtsCheckReceiver() {
    }

    @Override
    public final void onActivityResult(int resultCode, Intent data, Context context) {
        SpeechManager.onCheckResult(resultCode);
    }
}
