package unnamed;

import com.qo.android.quickcommon.actionbar.QOStaticActionBar.OnDoneListener;
import com.qo.android.quickword.Quickword;

public final class QuickwordDoneListener implements OnDoneListener
{

    private Quickword quickword;

    public QuickwordDoneListener(Quickword quickword)
    {
        this.quickword = quickword;
    }

    /**
     * The action bar's done button (shown while an object is selected) ends the object editing and
     * brings the bar back to its document items.
     */
    @Override
    public final void onDone()
    {
        quickword.getPageView().finishEditing();
        quickword.refreshActionBar();
    }
}
