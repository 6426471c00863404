/*
 * Runnable that makes the bar control show the item its model currently reports.
 */
package unnamed;

import com.qo.android.quicksheet.QSBarControl;

public final class BarRefresher implements Runnable 
{
    private QSBarControl control;

    public BarRefresher(QSBarControl barControl)
    {
        this.control = barControl;
    }
    
    public final void run()
    {
        control.show(control.model.getCurrent());
    }
}
