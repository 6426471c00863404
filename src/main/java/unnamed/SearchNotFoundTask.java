/*
 * Shows the "no occurrence found" toast, writes a verbose log line, then sends the bar's reset
 * message. It is posted from the bar's handler after a failed search.
 */
package unnamed;

import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;

final class  SearchNotFoundTask implements Runnable
{
    private SearchReplaceBar bar;
    
    SearchNotFoundTask(SearchReplaceBar searchReplaceBar)
    {
        this.bar = searchReplaceBar;
    }

    @Override
    public final void run()
    {
        Toast.makeText(this.bar.activity, ResourceHelper.getStringId("dlg_no_occurrence_found"),
                Toast.LENGTH_LONG).show();
        Log.verbose("TESTPOINT: text not found");
        this.bar.resetState();
    }
}
