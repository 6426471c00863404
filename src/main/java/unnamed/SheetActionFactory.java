/*
 * Provides one shared factory that holds the worksheet model and sheet grid and creates
 * SheetCommand objects bound to itself. setModel and setSheetGrid must be called before the
 * instance methods, which dereference both fields. Several creators choose a command class from
 * the model's selection mode: 0 and 2 for cell selections, 3 for rows and 4 for columns.
 * scheduleUpdate posts a CellUpdateTask to the UI thread to reselect a range.
 */
package unnamed;

import android.content.Context;

import com.qo.android.quicksheet.QSCellGridControl;
import com.qo.android.quicksheet.QSSheetGridControl;
import com.qo.android.quicksheet.Quicksheet;

import java.util.Map;
import java.util.Set;

/**
 * The Sheet action factory.
 * <p>
 * Selection modes 2 and 0 act on the selected cells, 4 and 3 on whole lines.
 */
public final class SheetActionFactory {

	/**
	 * Null until setModel; every mode-dependent creator and scheduleUpdate read it.
	 */
	WorksheetController model;
	/**
	 * Null until setSheetGrid; getCellGrid, getSheetGrid and scheduleUpdate rely on it.
	 */
	QSSheetGridControl sheetGrid;
	/**
	 * Created eagerly, so getInstance only returns this object and never builds a second one.
	 */
	private static final SheetActionFactory instance = new SheetActionFactory();

	public static synchronized SheetActionFactory getInstance() {
		return instance;
	}

	/**
	 * The static creators use no instance state and work before the model or grid is set.
	 */
	public static SheetCommand createSheetAction(Quicksheet app, int operation, String oldSheetName, String newSheetName) {
		return (new QuicksheetCommand(app, operation, oldSheetName, newSheetName));
	}

	public static SheetCommand combine(SheetCommand first, SheetCommand second) {
		return (new CombinedCommand(first, second));
	}

	public static SheetCommand createHyperlinkEditAction(Cell cell, final Hyperlink hyperlink,
					final String oldLabel, final String oldAddress, final String newLabel,
					final String newAddress, Refreshable2 refresh) {
		return (new LineEndStyle(cell, hyperlink, oldLabel, oldAddress, newLabel, newAddress, refresh));
	}

	public final WorksheetController getModel() {
		return model;
	}

	public final SheetCommand createNoneAction() {
		return (new CompositeCommand(this));
	}

	public final SheetCommand createIndexedAction(int oldIndex) {
		SheetCommand colorAction = null;
		model.getActiveSheetIndex();
		// Any mode other than 0, 2, 3 or 4 leaves colorAction null, so the caller receives null.
		if (model.getSelectionMode() != 2 && model.getSelectionMode() != 0) {
			if (model.getSelectionMode() == 4) {
				colorAction = new CellColorCommand(this, oldIndex);
			} else if (model.getSelectionMode() == 3) {
				colorAction = new ColorFillAction(this, oldIndex);
			}
		} else {
			colorAction = new TextDirectionStyle(this, oldIndex);
		}
		return (colorAction);
	}

	public final SheetCommand createResizeAction(int startIndex, int endIndex, double start, double end) {
		return (new RowHeightCommand(this, startIndex, endIndex, start, end));
	}

	public final SheetCommand createContextAction(Context context, CellRange selection) {
		return (new RangeFormatEditor(this, context, selection));
	}

	/**
	 * Creates an edit command, or returns null when there is nothing to change.
	 */
	public final SheetCommand createEditAction(CellCoordinate coordinate, String clipboardContent, String oldFormula, int newFormula, boolean oldWrapping) {
		// Returns null when there is no coordinate, or when both strings are null.
		if ((coordinate != null) && ((clipboardContent != null) || (oldFormula != null))) {
			// Identical strings mean nothing would change. For example, "5" and "5" return null.
			if ((clipboardContent != null) && (oldFormula != null) && oldFormula.equals(clipboardContent)) {
				return null;
			}

			// newFormula is passed as the sheet index and oldWrapping as the refreshView flag.
			EditCommand action = new EditCommand(this, coordinate, newFormula, oldWrapping);
			// clipboardContent becomes the value restored on undo, and oldFormula the value
			// written on execute.
			action.oldValue = clipboardContent;
			action.newValue = oldFormula;
			return action;
		} else {
			return null;
		}
	}

	public final SheetCommand createFillAction(CellRange cellRange, int sheetIndex) {
		return (new FillCommand(this, cellRange, sheetIndex));
	}

	public final SheetCommand createSortAction(FontInfo fontInfo, Set areaRanges, Map sharedFormulaMap) {
		SheetCommand sortAction = null;
		// As with createIndexedAction, an unknown selection mode yields null.
		if (model.getSelectionMode() != 2 && model.getSelectionMode() != 0) {
			if (model.getSelectionMode() == 4) {
				sortAction = new CellFontCommand(this, fontInfo, areaRanges);
			} else if (model.getSelectionMode() == 3) {
				sortAction = new RowFontAction(this, fontInfo, areaRanges);
			}
		} else {
			sortAction = new CellStyleAction(this, fontInfo, areaRanges, sharedFormulaMap);
		}
		return (sortAction);
	}

	public final SheetCommand createNamedAction(String cellReferences) {
		SheetCommand cellNameCommand = null;
		// Unknown selection modes yield null.
		if (model.getSelectionMode() != 2 && model.getSelectionMode() != 0) {
			if (model.getSelectionMode() == 4) {
				cellNameCommand = new StyleNameCommand(this, cellReferences);
			} else if (model.getSelectionMode() == 3) {
				cellNameCommand = new StyleApplier(this, cellReferences);
			}
		} else {
			cellNameCommand = new PlaceholderText(this, cellReferences);
		}
		return (cellNameCommand);
	}

	/**
	 * Creates the command for the current selection of the given model.
	 *
	 * @throws IllegalStateException if the selection mode is not known
	 */
	public final SheetCommand createSelectionAction(Set sharedFormulaRanges, WorksheetController model) {
		SheetCommand selection;
		// Reads the sheet index and selection from the model argument, not from the model field.
		int currentSheetIndex = model.getActiveSheetIndex();
		CellRange selectionRange = model.getSelection();
		// Unlike the other mode switches, an unknown mode throws instead of returning null.
		if ((model.getSelectionMode() != 0) && (model.getSelectionMode() != 2)) {
			if (model.getSelectionMode() == 3) {
				selection = (new BorderApplier(this, sharedFormulaRanges));
			} else if (model.getSelectionMode() == 4) {
				selection = (new CellBorderAction(this, sharedFormulaRanges));
			} else {
				throw new IllegalStateException("Unknown selection mode!");
			}
		} else {
			selection = (new CellBorderEditor(this, sharedFormulaRanges, selectionRange, currentSheetIndex));
		}
		return (selection);
	}

	public final SheetCommand createSpanAction(short startRow, short endRow) {
		SheetCommand cellColorCommand = null;
		// Modes outside 0, 2, 3 and 4 return null.
		if (model.getSelectionMode() != 2 && model.getSelectionMode() != 0) {
			if (model.getSelectionMode() == 4) {
				cellColorCommand = new CellMarginAction(this, startRow, endRow);
			} else if (model.getSelectionMode() == 3) {
				cellColorCommand = new CellFormatCommand(this, startRow, endRow);
			}
		} else {
			cellColorCommand = new LineDashStyle(this, startRow, endRow);
		}
		return (cellColorCommand);
	}

	/**
	 * Gets the cell grid control.
	 *
	 * @return the cell grid control
	 */
	public final QSCellGridControl getCellGrid() {
		// Throws if setSheetGrid has not been called.
		return sheetGrid.getCellGridControl();
	}

	/**
	 * Gets the sheet grid.
	 *
	 * @return the sheet grid
	 */
	public final QSSheetGridControl getSheetGrid() {
		return sheetGrid;
	}

	/**
	 * Sets the model.
	 *
	 * @param model2 the new model
	 */
	public final void setModel(WorksheetController model2) {
		this.model = model2;
	}

	/**
	 * Schedule update.
	 *
	 * @param cellRange the cell range
	 * @param sheetIndex the sheet index
	 */
	public final void scheduleUpdate(CellRange cellRange, int sheetIndex) {
		// The sheet is looked up now, but the task runs later on the UI thread with that sheet and
		// range.
		SheetData sheet = this.model.getWorkbook().getSheetAt(sheetIndex);
		this.sheetGrid.runOnUi(new CellUpdateTask(this, sheetIndex, sheet, cellRange));
	}

	/**
	 * Sets the sheet grid.
	 *
	 * @param newSheetGrid the new sheet grid
	 */
	public final void setSheetGrid(QSSheetGridControl newSheetGrid) {
		this.sheetGrid = newSheetGrid;
	}

	/**
	 * Takes the same arguments as createResizeAction but produces a column-width command instead
	 * of a row-height one.
	 */
	public final SheetCommand createMoveAction(int startIndex, int endIndex, double start, double end) {
		return (new ColumnWidthCommand(this, startIndex, endIndex, start, end));
	}

	public final SheetCommand createClearAction(CellRange red, int blue) {
		return (new ParagraphFormatEditor(this, red, blue));
	}

	public final SheetCommand createFormatAction(CellRange start, int end) {
		return (new RawXmlWriter(this, start, end));
	}

	public final SheetCommand createBorderAction(CellRange cellReferences, int sheetName) {
		return (new CellRangeCommand(this, cellReferences, sheetName));
	}
}
