/*
 * Runnable that moves the paged document view to the page held in its mode field, calling goToPage
 * with false as the second argument.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

public final class QuickwordBarRunnable implements Runnable
{
    private Quickword quickword;
    private int mode;

    public QuickwordBarRunnable(Quickword quickword, int mode)
    {
        this.quickword = quickword;
        this.mode = mode;
    }

    @Override
    public final void run()
    {
        ((PagedDocumentView) quickword.getPageView().getPageModel()).goToPage(mode, false);
    }
}
