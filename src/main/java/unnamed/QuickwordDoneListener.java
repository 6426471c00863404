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
     * A modified document commits the scroll area first, then sends the save-failed message. An
     * unmodified one only clears the document locale.
     */
    @Override
    public final void onDone()
    {
        if (Quickword.isDocumentModified(quickword))
        {
            Quickword.getScrollArea(quickword).commit();
            quickword.sendSaveFailedMessage();
        }
        else
        {
            Quickword.getScrollArea(quickword).getDocumentLocale().clear();
        }
    }
}
