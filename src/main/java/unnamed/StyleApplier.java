/*
 * Undoable action that sets one named format on the selected range of the active sheet. perform
 * runs StyleLoadTask and undo runs StyleApplyTask, both through SheetUndoManager.
 */
package unnamed;

import java.util.HashMap;

public final class StyleApplier extends RangeAction {
	String styleName;
	/**
	 * Old format strings keyed by Integer row index and by CellCoordinate; they stay null until
	 * StyleLoadTask runs, so undo needs perform first.
	 */
	HashMap rowStyles, cellStyles;

	public StyleApplier(SheetActionFactory actionFactory, String styleName) {
		super(actionFactory, actionFactory.getModel().getSelection(), actionFactory.getModel().getActiveSheetIndex());
		this.styleName = styleName;
	}

	@Override
	public final void perform() {
		Runnable action = new StyleLoadTask(this);
		SheetUndoManager.getInstance().execute(action);
	}

	@Override
	public final void undo() {
		Runnable action = new StyleApplyTask(this);
		SheetUndoManager.getInstance().execute(action);
	}
}
