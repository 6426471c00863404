/*
 * Runs a synchronous forward search on the replace engine's search engine. The resulting match or
 * miss is handled by ReplaceEngine as a registered listener.
 */
package unnamed;

final class ReplaceOnceTask implements Runnable
{
    private ReplaceEngine controller;
    private String text;
    
    ReplaceOnceTask(ReplaceEngine searchReplaceController, String str)
    {
        this.controller = searchReplaceController;
        this.text = str;
    }
    
    @Override
    public final void run()
    {
        this.controller.engine.search(this.text, false);
    }
}
