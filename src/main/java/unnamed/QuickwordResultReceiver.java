/*
 * Passes a result code plus the BG and FG integers of the Bundle to the page view's
 * restorePainter. With a null handler, onReceiveResult runs on the sending thread; resultData must
 * not be null, and a missing key reads as 0.
 */
package unnamed;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.qo.android.quickword.Quickword;

public final class QuickwordResultReceiver extends ResultReceiver
{

    private Quickword quickword;

    public QuickwordResultReceiver(Quickword wordView)
    {
        super(null);
        this.quickword = wordView;
    }


    @Override
    protected final void onReceiveResult(int resultCode, Bundle resultData)
    {
        int background = resultData.getInt("BG");
        int foreground = resultData.getInt("FG");
        quickword.getPageView().restorePainter(resultCode, background, foreground);
    }
}
