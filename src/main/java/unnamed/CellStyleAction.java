/*
 * Undoable font edit over a rectangle copied from the selection at construction. execute runs
 * CellStyleCollectTask, which saves each cell's resolved font into styles before applying style
 * with attributes and options; undo runs FontStyleApplyTask, which writes the saved fonts back.
 * The no-argument constructor leaves every field null or zero.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class CellStyleAction implements SheetCommand
{
	FontInfo style;
	Set attributes;
	Map options;
	CellRange range;
	int sheetIndex;
	protected SheetActionFactory sheet;
	protected HashMap styles;

	public CellStyleAction()
	{
	}

	public CellStyleAction(SheetActionFactory sheetActionFactory, FontInfo fontInfo,
			Set attributeSet, Map optionMap)
	{
		this.sheet = sheetActionFactory;
		this.style = fontInfo;
		this.attributes = attributeSet;
		this.options = optionMap;
		this.range = new CellRange(sheetActionFactory.getModel().getSelection());
		this.sheetIndex = sheetActionFactory.getModel().getWorkbook().getCurrentSheetIndex();
	}
	
	@Override
	public final void execute()
	{
		CellStyleCollectTask collectTask = new CellStyleCollectTask(this);
		SheetUndoManager.getInstance().execute(collectTask);
	}
	
	@Override
	public final void undo()
	{
		FontStyleApplyTask applyTask = new FontStyleApplyTask(this);
		SheetUndoManager.getInstance().execute(applyTask);
	}


}
