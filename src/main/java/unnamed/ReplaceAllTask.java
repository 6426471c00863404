/*
 * Replaces every case-insensitive literal occurrence of the text in all cells of the active sheet,
 * scanning row by row. Each matching cell is edited in batch mode, so its edit joins the search
 * context's shared composite history. After the scan the batch is closed. That history is then
 * pushed as one undo entry, or, with no matches, listeners are told nothing was found.
 */
package unnamed;

import java.util.regex.Pattern;

final class ReplaceAllTask implements Runnable
{
    private ReplaceEngine controller;
    private String text;
    
    ReplaceAllTask(ReplaceEngine searchReplaceController, String str)
    {
        this.controller = searchReplaceController;
        this.text = str;
    }
    
    @Override
    public final void run()
    {
        // LITERAL makes characters such as '.' or '*' match only themselves.
        Pattern pattern = Pattern.compile(this.text, Pattern.LITERAL | Pattern.CASE_INSENSITIVE);
        ReplaceEngine replaceCtrl = this.controller;
        int maxRow = replaceCtrl.sheet.getRowCount() - 1;
        int maxCol = replaceCtrl.sheet.getColumnCount() - 1;
        int counts = 0;
        for (int i = 0; i <= maxRow; i++)
        {
            for (int j = 0; j <= maxCol; j++)
            {
                if (replaceCtrl.matchesAt(pattern, i, j))
                {
                    replaceCtrl.replaceInCell(new CellCoordinate(i, j, replaceCtrl.sheet
                            .getActiveSheetIndex()), true);
                    counts++;
                }
            }
        }
        // The batch is ended even when nothing matched. This pairs with the beginBatch call made
        // in SearchReplaceBar.replaceAll before this task starts.
        if (replaceCtrl.batch != null)
        {
            replaceCtrl.batch.endBatch();
        }
        if (counts == 0)
        {
            replaceCtrl.notifyNotFound();
        }
        else
        {
            // The whole replace-all becomes one undo step. Clearing the field makes the next batch
            // start a new composite.
            SheetUndoManager.getInstance().pushState(replaceCtrl.searchContext.editHistory);
            replaceCtrl.searchContext.editHistory = null;
            replaceCtrl.notifyReplaced(replaceCtrl.sheet.getFocusRow(), replaceCtrl.sheet
                    .getFocusCol(), counts);
            SearchContext context = replaceCtrl.searchContext;
            
            CellCoordinate cell = new CellCoordinate(replaceCtrl.sheet.getFocusRow(),
                    replaceCtrl.sheet.getFocusCol(), replaceCtrl.sheet.getActiveSheetIndex());
            // Commits and redraws the focused cell, which may be one of the edited cells.
            context.gridControl.getModel().commitCell(cell.row, cell.column);
            context.gridControl.invalidateCell(cell);
        }
    }
}
