package com.qo.android.quicksheet;

import android.graphics.Canvas;

import unnamed.GridHeaderController;
import unnamed.HeaderRenderer;

/**
 * Draws the row header strip: background, right boundary, one separator per visible row and each
 * row's label. Row tops are used as given, with no leading offset.
 */
public class QSRowHeaderView extends HeaderRenderer {
    public QSRowHeaderView(final GridHeaderController gridHeaderController) {
        super(gridHeaderController);
    }
    
    // Fills the header cell between top and bottom.
    private void fillHeaderCell(Canvas canvas, int width, int top, int bottom) {
        // Inset by one pixel at right and bottom so the boundary and separator lines are not
        // painted over.
        canvas.drawRect(0, top, width - 1, bottom - 1, this.selectionPaint);
    }
    
    @Override
    public final void draw(Canvas canvas) {
		int viewWidth = this.owner.getItemCount(); // width of the header
		int viewHeight = this.owner.getRowCount(); // height of the header
		int explicitHeight = this.owner.getViewHeight(); // vertical scroll position
		// the row before the first visible one; the loop advances it first
		int currentRow = this.owner.getRowAtOffset(explicitHeight) - 1;

		// don't draw past the last row
		final int maxRowCount = this.owner.getSheet().getMaxRows();

		// header background
		canvas.drawRect(0, 0, viewWidth, viewHeight,
				this.fillPaint);

		// right boundary
		canvas.drawLine(viewWidth - 1, 0, viewWidth - 1, viewHeight,
				this.strokePaint);

		while (true) {
			// move to the next row
			currentRow++;
			// current top boundary
			int l = this.owner.getRowOffset(currentRow)
					- this.owner.getViewHeight()
					+ 0;
			// next top boundary
			int j = this.owner.getRowOffset(currentRow + 1)
					- this.owner.getViewHeight() + 0;

			if ((l >= viewHeight) || (currentRow > maxRowCount)) {
				break;
			}

			// The top moves only for rows below the touched one, while the bottom also moves for
			// the touched row itself. The touched row therefore changes height by dx, and later
			// rows shift by dx.
			if (this.owner.isSelecting()) { // shift the rows below the
											// touched row by the offset
				int touchedRow = this.owner.getTouchedRow();
				int dx = this.owner.getOffsetX();
				if (touchedRow != -1 &&
						currentRow > touchedRow) {
					l += dx;
				}

				touchedRow = this.owner.getTouchedRow();
				dx = this.owner.getOffsetX();
				if (touchedRow != -1
						&& currentRow >= touchedRow) {
					j += dx;
				}
			}

			// The separator sits one pixel above the row's top edge.
			canvas.drawLine(0, l - 1, viewWidth - 1, l - 1,
					this.strokePaint);

			// The last row still gets its separator line but no label.
			if (currentRow == maxRowCount) { // no more rows to display
				break;
			}

			if ((j - l) > 2) {
				// colour the block if it is selected in a merged range
				// or hidden
				if (this.owner.hasMergedCell()) {
					if (this.owner.getSelectedMergedRange()
							.containsRow(currentRow)) {
						fillHeaderCell(canvas, viewWidth, l, j);
					}
				} else if (this.owner
						.isRowHidden(currentRow)) {
					fillHeaderCell(canvas, viewWidth, l, j);
				}

				// Display cell Text
				String text = this.owner
						.getCellTextCached(currentRow);
				float pixWidth = getTextPaint().measureText(
						text);
				int middleWidth = (int) ((viewWidth - pixWidth) / 2.0f);
				// Example: getFirstColumn 24 and descent - ascent 16 give (24 - 16) / 2 = 4.
				int halfHeight = (int) ((this.owner.getFirstColumn() - (getTextPaint().descent() - getTextPaint()
						.ascent())) / 2.0f);

				canvas.save();
				canvas.clipRect(0, l + 1, viewWidth, j - 1);
				// The baseline is measured up from the row's bottom edge. For example, j = 100,
				// halfHeight 4 and ascent -12 give 100 - 4 - 12 = 84.
				canvas.drawText(text, middleWidth, j - halfHeight + getTextPaint().ascent(), getTextPaint());
				canvas.restore();
			}
		}
    }
}
