/*
 * Shows the result of a replacement on the search bar. It restores the bar's buttons and state,
 * then announces the count when more than one cell changed.
 */
package unnamed;

import android.widget.Toast;

import com.qo.android.base.ResourceHelper;

final class ReplaceAllCountTask implements Runnable
{
    private SearchReplaceBar bar;
    private int count;
    
    ReplaceAllCountTask(SearchReplaceBar searchReplaceBar, int i)
    {
        this.bar = searchReplaceBar;
        this.count = i;
    }
    
    @Override
    public final void run()
    {
        this.bar.hideButtons();
        this.bar.resetState();
        // A count of 1 (a single replace) shows no toast. A count of 5 shows the completion text
        // with "5" filled in.
        if (this.count > 1)
        {
            SearchReplaceBar searchReplaceBar = this.bar;
            int replaceCount = this.count;
            String str = searchReplaceBar.activity.getString(
                    ResourceHelper.getStringId("dlg_replace_all_complete"), Integer.toString(replaceCount));
            Toast.makeText(searchReplaceBar.activity, str, Toast.LENGTH_LONG).show();
        }
    }
}
