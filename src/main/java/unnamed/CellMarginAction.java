/*
 * Undoable edit that passes firstValue and secondValue to each cell's setSize and to the column
 * styles' alignment pair over the selected columns; execute runs CellMarginApplyTask, which saves
 * the old pairs in cellValues and rowValues, and undo runs CellMarginClearTask to put them back.
 */
package unnamed;

import java.util.HashMap;

public final class CellMarginAction extends RangeAction
{
	HashMap cellValues;
	HashMap rowValues;
	short firstValue;
	short secondValue;
	
	public CellMarginAction(SheetActionFactory sheetActionFactory, short firstValue, short secondValue)
	{
		super(sheetActionFactory, sheetActionFactory.getModel().getSelection(), sheetActionFactory.getModel().getWorkbook().getCurrentSheetIndex());
		this.firstValue = firstValue;
		this.secondValue = secondValue;
	}
	
	@Override
	public final void execute()
	{
		CellMarginApplyTask applyTask = new CellMarginApplyTask(this);
		SheetUndoManager.getInstance().execute(applyTask);
	}
	
	@Override
	public final void undo()
	{
		CellMarginClearTask clearTask = new CellMarginClearTask(this);
		SheetUndoManager.getInstance().execute(clearTask);
	}
	
}
