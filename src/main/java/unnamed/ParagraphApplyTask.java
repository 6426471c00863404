/*
 * Reapplies the state ParagraphLoadTask saved: selects the editor's range, builds a
 * CellAttributesCommand from the saved cell, width and column-format maps, applies it, then posts
 * the follow-up to the grid's UI queue.
 */
package unnamed;

/**
 * Reapplies the saved cells, rows and columns to the range.
 */
final class ParagraphApplyTask implements Runnable {
	private ParagraphFormatEditor editor;

	ParagraphApplyTask(ParagraphFormatEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void run() {
		editor.sheet.getModel().setSelection(editor.range);

		CellAttributesCommand applier = new CellAttributesCommand(editor.sheet, editor.range, editor.sheetIndex,
                editor.cellsByRow, editor.rowInfo, editor.columnInfo , false, editor.formatMap);

		applier.applyChanges();
		editor.sheet.getSheetGrid().runOnUi(new OwnedRunnable(this, applier));

	}
}
