/*
 * After a match, shows the bar's previous and next buttons and sends its reset message.
 */
package unnamed;

final class  MatchFoundTask implements Runnable
{
    private SearchReplaceBar bar;
    
    MatchFoundTask(SearchReplaceBar searchReplaceBar)
    {
        this.bar = searchReplaceBar;
    }

    @Override
    public final void run()
    {
        this.bar.hideButtons();
        this.bar.resetState();
    }
}
