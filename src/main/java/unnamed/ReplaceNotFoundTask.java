/*
 * Shows the "no replace occurrence found" toast, then sends the bar's reset message. It is posted
 * from the bar's handler.
 */
package unnamed;

import android.widget.Toast;

import com.qo.android.base.ResourceHelper;

final class  ReplaceNotFoundTask implements Runnable
{
    private SearchReplaceBar bar;
    
    ReplaceNotFoundTask(SearchReplaceBar searchReplaceBar)
    {
        this.bar = searchReplaceBar;
    }

    @Override
    public final void run()
    {
        Toast.makeText(this.bar.activity, ResourceHelper.getStringId("dlg_no_replace_occurrence_found"),
                Toast.LENGTH_LONG).show();
        this.bar.resetState();
    }
}
