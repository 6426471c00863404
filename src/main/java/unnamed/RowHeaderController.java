/*
 * Drives the grid's row header. It sizes the header from the measured width of the widest row
 * number it may show, and labels rows from 1. It turns a touch into either a whole-row selection
 * or a drag that resizes the row at a border. Resizing reads the row's size from the cell in
 * column 0, and on release pushes a resize command onto SheetUndoManager before executing it.
 */
package unnamed;

import android.view.MotionEvent;

import com.qo.android.quicksheet.QSRowHeaderView;
import com.qo.android.quicksheet.QSSheetGridControl;

public final class RowHeaderController extends GridHeaderController {

	private TextMeasurer textMeasurer;

	public RowHeaderController(QSSheetGridControl quicksheetGridControl) {
		super(quicksheetGridControl);
		textMeasurer = new TextMeasurer();
	}

	@Override
	public final int getItemCount() {
		// Returns 0 while the sheet is locked; otherwise returns a measured pixel width rather
		// than a count.
		if (isSheetLocked()) {
			return 0;
		} else {
			int maxRow = Math.max(getSheet().getTopRow(),
					getSheet().findVisibleRowEnd());
			String maxRowText;
			// maxRow is the larger of the top row and the visible end. Values 0 to 999 measure
			// "999", values 1000 to 9999 measure "9999", and any other value, including negatives,
			// measures "99999".
			if (maxRow >= 0 && maxRow < 1000) {
				maxRowText = "999";
			} else if (maxRow >= 1000 && maxRow < 10000) {
				maxRowText = "9999";
			} else {
				maxRowText = "99999";
			}
			float scaledFontSize = getSheet().getDefaultFontSize()
					* getSheet().getScaleProvider().getScale();
			// The result is also stored in the inherited firstRow field.
			firstRow = ROW_HEADER_TEXT_GAP * 2
					+ textMeasurer.measureTextWidth(maxRowText, scaledFontSize);
			return firstRow;
		}
	}

	@Override
	protected final String getCellText(int index) {
		// Labels are one-based: index 0 shows "1".
		return Integer.toString(index + 1);
	}
	
	@Override
	public final int getRowCount() {
		// Returns the grid view's height in pixels, not a number of rows.
		return sheetGrid.sheetGridView.getHeight();
	}

	@Override
	protected final HeaderRenderer createRenderer() {
		return new QSRowHeaderView(this);
	}

	@Override
	public final void handleTouch(MotionEvent event) {
		handleTouch(event, false);
	}

	@Override
	public final void handleTouch(MotionEvent event, boolean isguide) {
		if (isSheetLocked()) {
			return;
		}

		event.getX();
		int touchY = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The touch y is shifted by getViewHeight() for the lookup, and the row offsets below
			// are shifted back by the same amount, so touchY and the offsets share one coordinate
			// space.
			int row = getSheet().findRowAtOffset(touchY + getViewHeight());
			// A touch below the last row is ignored.
			if (row >= getSheet().getRowCount()) {
				return;
			}

			int rowOffsetStart = getSheet().getRowOffset(row)
					- getViewHeight();
			int rowOffsetEnd = getSheet().getRowOffset(row + 1)
					- getViewHeight();
			// Touches near a row border start a resize, others select the row
			boolean flag = (touchY < rowOffsetStart + (rowOffsetEnd - rowOffsetStart)
					/ 4 || touchY > rowOffsetStart + ((rowOffsetEnd - rowOffsetStart) / 4) * 3);

			if (flag) {
				int borderRow = row;
				// Example: a row spanning 100 to 140 counts as near a border below 110 or above
				// 130. A touch at 105 drags the border with the row above (row - 1); a touch at
				// 135 drags this row. Row 0 has no border above, so a touch near its top edge is
				// ignored.
				if (touchY < rowOffsetStart + (rowOffsetEnd - rowOffsetStart)
						/ 2) {
					if (row == 0) {
						return;
					} else {
						borderRow = row - 1;
					}
				}

				// The drag start y is the base for yDiff in the move and up events.
				lastRow = touchY;
				resetState(true);
				touchedRow = borderRow;
			} else if (FlagStateHolder.INSTANCE.isEnabled() && !isguide) {
				setTouchMode(row);
				getSheet().setSelectionMode(3);

				// Selects the touched row across columns 0 to 16384 of the active sheet.
				CellRange selection = new CellRange(touchMode, 0,
						touchMode, 16384, getSheet().getActiveSheetIndex());
				getSheet().setSelection(selection);
			}

			// Runs after either branch, including when neither applied.
			sheetGrid.refreshView();
			return;

		case MotionEvent.ACTION_MOVE:
			if (isSelecting()) {
				int yDiff = touchY - lastRow;
				// offsetX is clamped so the size stays at least 1. Example: with size 20, a drag
				// of -30 sets offsetX to -19.
				if (getSheet().getCellViewAt(touchedRow, 0).getColumnWidth()
						+ yDiff <= 0) {
					offsetX = -(getSheet().getCellViewAt(touchedRow, 0)
							.getColumnWidth());
					offsetX++;
				} else {
					offsetX = yDiff;
				}

				sheetGrid.refreshView();
				return;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (isSelecting()) {
				int yDiff = touchY - lastRow;
				// A zero drag skips the command and only resets state.
				if (yDiff != 0) {
					int columnWidth = getSheet().getCellViewAt(
							touchedRow, 0).getColumnWidth();
					// Size and delta are both divided by the grid scale. Example: at scale 2, size
					// 40 and yDiff 10 become 20 and 5.
					int newWidth = (int) (columnWidth
							/ sheetGrid.getCellGridControl().getScale());
					int scaledDiff = (int) (yDiff
							/ sheetGrid.getCellGridControl().getScale());
					SheetCommand resizeAction = SheetActionFactory
							.getInstance().createResizeAction(
									getSheet().getActiveSheetIndex(),
									touchedRow, newWidth, scaledDiff);

					// The command is pushed for undo before it executes.
					SheetUndoManager.getInstance().pushState(resizeAction);
					resizeAction.execute();
				}
				resetState(false);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			cancelSelection();
			break;
		}
	}

}
