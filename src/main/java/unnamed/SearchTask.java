/*
 * Runs a new search in the background once the document is ready. It replaces the controller's
 * matches with a fresh set built from the page model's blocks, moves the current match to the
 * cursor and notifies the page control. startSearch sets controller.searching, and the finally
 * block clears it on every path, so a later search can start.
 */
package unnamed;

import com.qo.logger.Log;

final class SearchTask extends AsyncTask
{
    private SearchController controller;
    private String query;

    SearchTask(SearchController controller, String name, String query)
    {
        super(name);

        this.controller = controller;
        this.query = query;
    }

    @Override
    public final void execute()
    {
        try
        {
            // wait until the document is ready
            while (!controller.document.isDocumentReady())
            {
                try
                {
                    // Polls every 200 ms; an interrupt restores the flag and abandons the search,
                    // and finally still clears searching.
                    Thread.sleep(200);
                }
                catch (InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                    return;
                }
            }

            controller.matches.clear();
            controller.matches = new SearchMatches(query, controller
                    .pageControl.getPageModel().blockIterator());

            controller.pageControl.sendMessage21();

            // If the bar was dismissed meanwhile, the new matches are kept but nothing is shown or
            // refreshed.
            if (controller.active)
            {
                if (controller.matches.isEmpty())
                {
                    controller.pageControl.sendMessage19();
                    controller.pageControl.sendMessage79();
                }
                else
                {
                    // start from the match nearest to the cursor
                    controller.matches.moveTo(controller.pageControl.getUndoManager()
                            .getCursor());

                    controller.clearSelection();

                    controller.pageControl.sendMessage22();
                }

                controller.pageControl.refreshPageModel();
                Log.verbose("TESTPOINT: search is complete");
            }
        }
        finally
        {
            controller.searching = false;
        }
    }
}
