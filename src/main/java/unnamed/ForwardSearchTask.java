/*
 * Runs a forward search for the stored query on the given search engine, for use as a thread's
 * task.
 */
package unnamed;

final class ForwardSearchTask implements Runnable
{
    private SearchEngine engine;
    private String query;
    
    ForwardSearchTask(SearchEngine searchEngine, String str)
    {
        this.engine = searchEngine;
        this.query = str;
    }
    
    @Override
    public final void run()
    {
        this.engine.performSearch(this.query, true);
    }
}
