/*
 * Speech listener that swaps the speech menu item on the UI thread: starting to speak posts
 * TtsStopMenuRunnable to show the stop item, and stopping posts TtsStartMenuRunnable to restore
 * the start item.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

public final class QuickwordTtsCallback implements TtsStateListener
{

    final Quickword quickword;

    public QuickwordTtsCallback(Quickword quickword)
    {
        this.quickword = quickword;
    }

    @Override
    public final void onSpeakStart()
    {
        quickword.runOnUiThread(new TtsStopMenuRunnable(this));
    }

    @Override
    public final void onSpeakStop()
    {
        quickword.runOnUiThread(new TtsStartMenuRunnable(this));
    }
}
