/*
 * Handles the positive button of the speech-engine install dialog. It checks whether any activity
 * can open a market search. If none can, it shows a notice dialog; otherwise it starts the
 * engine's install-data activity. In both cases it then dismisses the dialog that SpeechManager
 * keeps in a static field.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.speech.tts.TextToSpeech;

import com.qo.android.base.ResourceHelper;

import java.util.List;

final class InstallClickListener implements DialogInterface.OnClickListener {
    InstallClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("market://search?q=TTS");
        Intent intent = new Intent("android.intent.action.VIEW").setData(uri);
        List<ResolveInfo> list = SpeechManager.context.getPackageManager().queryIntentActivities(intent, 0);
        // A null or empty result means no installed activity can open the market search.
        if (list == null || list.size() == 0) {
            new AlertDialog.Builder(SpeechManager.context).setTitle(ResourceHelper.getStringId("tts_market_title")).setMessage(ResourceHelper.getStringId("tts_market_unavailable")).setPositiveButton(17039370, new MarketUnavailableOkListener()).create().show();
        } else {
            // The market intent is only used as a probe; the activity actually started is the
            // engine's install-data action.
            intent = new Intent();
            intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
            SpeechManager.context.startActivity(intent);
        }
        SpeechManager.marketDialog.dismiss();
    }
}
