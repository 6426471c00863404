/*
 * Holds one dashed black stroke paint and draws the host state's selection as a rectangle, taking
 * cell positions from the host's grid control and shifting them by values read from the host's
 * viewport.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Renders a dashed rectangle round the selected cells
 */
public final class SelectedRangeRenderer {

	private Paint paint;

	private static final int SELECTED_CELL_RANGE_COLOR = Color.rgb(0, 0, 0);

	private CellSelectionState host;

	public SelectedRangeRenderer() {
		this.paint = new Paint();
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(3);
		// Dashes of 2 pixels on and 2 pixels off, starting at phase 0.
		DashPathEffect pathEffect = new DashPathEffect(new float[] { 2, 2 }, 0);

		this.paint.setPathEffect(pathEffect);
		this.paint.setColor(SELECTED_CELL_RANGE_COLOR);
	}

	/**
	 * Must be called before drawSelection, which reads the host without a null check.
	 */
	public final void setHost(CellSelectionState state) {
		this.host = state;
	}

	/** Draws the rectangle of the selected cells if there is any */
	public final void drawSelection(Canvas canvas) {
		if (this.host.selection != null) {
			Rect selectionRect = null;
			int minHandlersHostX = this.host.viewport.getMinRow();
			int minHandlersHostY = this.host.viewport.getMaxRow();
			int modCellX = this.host.gridControl.getMinRow();
			int modCellY = this.host.gridControl.getMaxRow();

			CellRange selection = this.host.selection;
			int row = selection.firstRow;
			int col = selection.firstCol;

			if (selection.isSingleCell()) {
				selectionRect = this.host.gridControl.getCellRect(row, col);
			} else {
				// Normalized and then passed through clampRange before any column or row positions
				// are looked up.
				CellRange normalized = selection.normalize();
				normalized = this.host.gridControl.clampRange(normalized);
				// fix bottom/right border drawing
				int left = this.host.gridControl.getColumnStart(normalized.firstCol) - modCellX;
				int top = this.host.gridControl.getRowStart(normalized.firstRow) - modCellY;
				// Right and bottom use the start of the next column and row so the last cell is
				// fully enclosed: columns 2 to 4 span from the start of column 2 to the start of
				// column 5.
				int right = this.host.gridControl.getColumnStart(normalized.lastCol + 1) - modCellX;
				int bottom = this.host.gridControl.getRowStart(normalized.lastRow + 1) - modCellY;

				selectionRect = new Rect(left, top, right, bottom);
			}

			// Adds back the grid values subtracted above for multi-cell ranges, then subtracts the
			// viewport values; for a single cell the first offset applies directly to
			// getCellRect's result.
			selectionRect.offset(modCellX, modCellY);
			selectionRect.offset(-minHandlersHostX, -minHandlersHostY);

			canvas.drawRect(selectionRect, this.paint);
		}
	}
}
