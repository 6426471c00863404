package com.qo.android.quicksheet;

import android.graphics.Canvas;

import unnamed.GridHeaderController;
import unnamed.HeaderRenderer;

/**
 * Draws the column header strip: background, border lines, one separator per visible column, and
 * each column's label centred between its separators.
 */
public class QSColumnHeaderView extends HeaderRenderer {  
    public QSColumnHeaderView(GridHeaderController gridHeaderController) {
        super(gridHeaderController);
    }
    
    // Fills the header cell between left and right, never left of firstX.
    private void fillHeaderCell(Canvas canvas, int height, int firstX, int left, int right) {
        // Clamping the left edge to firstX keeps a partly scrolled-off column from painting left
        // of where the columns start. Right and bottom are inset by one pixel so the separator and
        // bottom lines stay visible.
        canvas.drawRect(java.lang.Math.max(left, firstX), 1, right - 1, height - 1, this.selectionPaint);
    }

    @Override
    public final void draw(Canvas canvas) {
		int viewWidth = this.owner.getItemCount(); // width of the header
		int viewHeight = this.owner.getRowCount(); // height of the header
		int explicitWidth = this.owner.getViewWidth(); // horizontal scroll position
		// the column before the first visible one; the loop advances it first
		int currentColumn = this.owner.getColumnAtOffset(explicitWidth) - 1;

		// don't draw past the last column
		int maxColumnCount = this.owner.getSheet().getMaxCols();

		// header background
		canvas.drawRect(0, 0, viewWidth, viewHeight,
				this.fillPaint);

		int explicitWidthOffset = this.owner.getFirstRow(); // x where the columns start

		// top, bottom and left boundary
		canvas.drawLine(0, 0, viewWidth, 0, this.strokePaint);
		canvas.drawLine(0, viewHeight - 1, viewWidth,
				viewHeight - 1, this.strokePaint);
		canvas.drawLine(explicitWidthOffset - 1, 0,
				explicitWidthOffset - 1, viewHeight - 1, this.strokePaint);

		// Columns are visited left to right. The loop stops at the first column that starts at or
		// past the right edge of the view, or whose index passes maxColumnCount.
		while (true) {
			// move to the next column
			currentColumn++;
			// current left boundary
			int startPos = this.owner.getColumnOffset(currentColumn)
					- this.owner.getViewWidth() + this.owner.getFirstRow();
			// next left boundary
			int endPos = this.owner.getColumnOffset(currentColumn + 1)
					- this.owner.getViewWidth() + this.owner.getFirstRow();

			if ((startPos >= viewWidth) || (currentColumn > maxColumnCount)) {
				break;
			}

			// The start moves only for columns after the touched one, while the end also moves for
			// the touched column itself. The touched column therefore grows or shrinks by dy, and
			// every later column shifts by dy.
			if (this.owner.isSelecting()) { // shift the columns right of the
											// touched column by the offset
				int touchedColumn = this.owner.getTouchedColumn();
				int dy = this.owner.getOffsetY();
				if (touchedColumn != -1 &&
						currentColumn > touchedColumn) {
					startPos += dy;
				}
				touchedColumn = this.owner.getTouchedColumn();
				dy = this.owner.getOffsetY();
				if (touchedColumn != -1
						&& currentColumn >= touchedColumn) {
					endPos += dy;
				}
			}

			// A column that starts left of the visible area gets its separator at the boundary
			// line instead of off to the left.
			int pos = Math.max(startPos - 1,
					this.owner.getFirstRow() - 1);
			canvas.drawLine(pos, 0, pos, viewHeight - 1,
					this.strokePaint);

			// The last column's separator is already drawn above, so it still gets its closing
			// line but no label.
			if (currentColumn == maxColumnCount) { // no more columns to display
				break;
			}

			// Display cell Text in the center.
			if ((endPos - startPos) > 2) {
				// colour the block if it is selected in a merged range
				// or hidden
				if (this.owner.hasMergedCell()) {
					if (this.owner.getSelectedMergedRange()
							.containsColumn(currentColumn)) {
						fillHeaderCell(canvas, viewHeight, this.owner
								.getFirstRow(), startPos, endPos);
					}
				} else if (this.owner
						.isColumnHidden(currentColumn)) {
					fillHeaderCell(canvas, viewHeight, this.owner
							.getFirstRow(), startPos, endPos);
				}

				int yStart = this.owner.getFirstRow();
				String text = this.owner
						.getCellTextCached(currentColumn);
				float pixWidth = getTextPaint().measureText(
						text);
				int middleWidth = (int) ((endPos
						- startPos - pixWidth) / 2);
				// Baseline that centres the text vertically, e.g. height 30, ascent -12, descent
				// 4: (30 - 16) / 2 + 12 = 19.
				int halfHeight = (int) ((viewHeight - (getTextPaint().descent() - getTextPaint()
						.ascent())) / 2.0f - getTextPaint().ascent());
				canvas.save();
				// Clips the label to the cell between its separators, and never left of yStart, so
				// long text cannot run into neighbouring cells.
				canvas.clipRect(Math.max(yStart,
						startPos + 1), 0, Math.max(yStart,
						endPos - 1), viewHeight - 1);
				canvas.drawText(text, startPos + middleWidth,
						halfHeight, getTextPaint());
				canvas.restore();
			}
		}
    }
}
