/*
 * Runs a backward search for the stored query on the given search engine, for use as a thread's
 * task.
 */
package unnamed;

final class BackwardSearchTask implements Runnable
{
    private SearchEngine engine;
    private String query;
    
    BackwardSearchTask(SearchEngine searchEngine, String str)
    {
        this.engine = searchEngine;
        this.query = str;
    }
    
    @Override
    public final void run()
    {
        this.engine.performSearch(query, false);
    }
}
