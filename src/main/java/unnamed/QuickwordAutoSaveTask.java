/*
 * Task built on this package's AsyncTask and given the file URI; its execute step relays out the
 * current paged document view, passing false to relayout.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

public final class QuickwordAutoSaveTask extends AsyncTask
{

    private Quickword quickword;

    public QuickwordAutoSaveTask(Quickword quickword, final String fileUri)
    {
        super(fileUri);
        this.quickword = quickword;
    }

    @Override
    public final void execute()
    {
        ((PagedDocumentView) quickword.getPageView().getPageModel()).relayout(false);
    }
}
