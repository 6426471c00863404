/*
 * Holds the grid control and the pending composite edit history shared by batched replacements.
 */
package unnamed;

import com.qo.android.quicksheet.QSCellGridControl;

public final class SearchContext
{
    CompositeCommand editHistory;
    QSCellGridControl gridControl;
    
    public SearchContext(QSCellGridControl gridControl)
    {
        this.gridControl = gridControl;
    }
}
