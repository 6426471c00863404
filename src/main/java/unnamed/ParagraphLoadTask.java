/*
 * Captures the editor's column range before a change and replaces any earlier maps. For each
 * column it stores the column width, the list of cells present in that column from row 0 through
 * the last row index, and any column format. It then fetches a RangeSnapshotCommand on the current
 * thread and posts that command's finishUpdate to the UI through ParagraphLoadFinishTask.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads data from user selection into memory.
 */

final class ParagraphLoadTask implements Runnable
{
	private ParagraphFormatEditor editor;
	
	ParagraphLoadTask(ParagraphFormatEditor editor)
	{
		this.editor = editor;
	}
	
	@Override
	public final void run() {		
		editor.cellsByRow = new HashMap();
		editor.columnInfo = new HashMap();
		editor.rowInfo = new HashMap();

		int firstCol = editor.range.firstCol;
		int lastCol = editor.range.lastCol;
		
		SheetData wb = editor.sheet.getModel().getWorkbook().getSheetAt(editor.sheetIndex);

		// With no sheet at that index the maps stay empty, but the snapshot still runs.
		if (wb != null)
		{

			for (int i = firstCol; i <= lastCol; ++i)
			{
				ArrayList tmpRows = new ArrayList();
				int numRows = wb.getLastRowIndex();
				editor.rowInfo.put(i, wb.getStoredColumnWidth(i));

				for (int j = 0; j <= numRows; ++j) {
					Row r = wb.getRow(j);
					if (r != null) 
					{
						// The cell is looked up and then handed to addCell, while the list holds
						// the same reference.
						Cell c = r.findCell(i);
						if (c != null)
						{
							tmpRows.add(c);
							r.addCell(c);
						}
					}
				}

				editor.cellsByRow.put((i), tmpRows);
			}

			for (int i = firstCol; i <= lastCol; ++i)  
			{
				CellFormatStyle columnWb = wb.getColumnFormat(i);

				if (columnWb != null) 
				{
					editor.columnInfo.put(i, columnWb);
				}
			}
		}

		RangeSnapshotCommand refresher = new RangeSnapshotCommand(editor.sheet, editor.range, editor.sheetIndex, editor);
		refresher.fetch();
		editor.sheet.getSheetGrid().runOnUi(new ParagraphLoadFinishTask(this, refresher));
	}
}
