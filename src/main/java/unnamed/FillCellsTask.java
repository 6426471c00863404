/*
 * Background task that walks every row and cell of every sheet in the workbook model and asks
 * qualifying cells to rewrite sheet references in their formulas, then refreshes the formula bar
 * on the UI thread. The constructor stores the sheet whose name is looked up and the text that is
 * passed on. The work happens in doInBackground, and onPostExecute runs only after it.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

/**
 * Renames a sheet in the formulas of the cells of every sheet, off the UI thread.
 */
public final class FillCellsTask extends BackgroundTask
{

    public FillCellsTask(Quicksheet quicksheet, SheetData cell, String s)
    {
        super();
        sheet = quicksheet;
        this.cell = cell;
        text = s;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        // The name is read when the task runs, not when it is built, using the sheet's index in
        // its own document.
        String s = cell.getDocument().getSheetName(cell.getDocument().indexOfSheet(cell));
        String s1 = text;
        // A missing controller or model makes the task a no-op that still reaches onPostExecute.
        if(Quicksheet.getWorkbookController(sheet) != null)
        {
            WorkbookModel workbookmodel = Quicksheet.getWorkbookController(sheet).getWorkbookModel();
            if(workbookmodel != null)
            {
                int i = workbookmodel.getNumSheets();
                for(int k = 0; k < i; k++)
                {
                    SheetData workbook = workbookmodel.getSheetAt(k);
                    // Null sheets are skipped; rows run from the first to the last index
                    // inclusive, and null rows are skipped.
                    if(workbook != null)
                    {
                        int l = workbook.getFirstRowIndex();
                        int lastRowIndex = workbook.getLastRowIndex();
                        while(l <= lastRowIndex) 
                        {
                            Row row = workbook.getRow(l);
                            if(row != null)
                            {
                                // SheetRow reports its last cell through getFirstCellNum and
                                // RowModel through getLastCellNum, so both bounds are ordered.
                                int columnIndex = Math.min(row.getLastCellNum(), row.getFirstCellNum());
                                for(int lastColumnIndex = Math.max(row.getLastCellNum(), row.getFirstCellNum()); columnIndex <= lastColumnIndex; columnIndex++)
                                {
                                    Cell cell1 = row.findCell(columnIndex);
                                    // Only cells whose getValueType() is 2, 4 or 5 have the sheet
                                    // renamed. Null cells are skipped.
                                    if(cell1 != null && (cell1.getValueType() == 2 || cell1.getValueType() == 5 || cell1.getValueType() == 4))
                                        cell1.renameSheetInFormula(s1, s);
                                }

                            }
                            l++;
                        }
                    }
                }

            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        super.onPostExecute((Void)obj);
        // The formula bar is redrawn only after every sheet has been processed.
        Quicksheet.getGridControl(sheet).getFormulaBarController().refresh();
    }

    private Quicksheet sheet;
    private SheetData cell;
    private String text;
}
