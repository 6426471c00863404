/*
 * Timer task that hides the owner's page number text; 4 is View.INVISIBLE, so its space stays
 * reserved.
 */
package unnamed;

import java.util.TimerTask;

final class HideViewTask extends TimerTask
{

    private PagedDocumentView owner;

    HideViewTask(PagedDocumentView paged_document_view)
    {
        super();
        owner = paged_document_view;
    }

    public final void run()
    {
        owner.pageNumberText.setVisibility(4);
    }
}
