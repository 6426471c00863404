/*
 * Paints a spreadsheet's visible area onto an Android Canvas in layers: optional grey gridlines
 * first, then each cell's cached picture or background fill, then borders drawn side by side in
 * one of several line styles. drawGrid sets the order, and the private steps read layout, spans
 * and cell views from the grid control. setGridControl must be called before drawing or before
 * cell-load callbacks. Every step shares the cellRect scratch rectangle and the two static paints,
 * so each step recomputes cellRect before use and resets any stroke width or dash effect it
 * changes. onCellLoaded sends throttled rectangle notifications to a listener.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Picture;
import android.graphics.Rect;

import com.qo.android.quicksheet.QSCellGridControl;

import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

public final class CellGridRenderer implements CellDrawnListener {
	/**
	 * Mid grey used only while drawing gridlines; drawGridlines puts the caller's paint colour
	 * back afterwards.
	 */
	private static final int SHEET_GRIDLINES_COLOR = Color.rgb(127, 127, 127);
	/**
	 * Static, so all instances share it and each constructor call replaces it. Dashed and double
	 * styles draw this white line first, so the gaps between dashes show white rather than what
	 * lies beneath.
	 */
	private static Paint clearPaint;
	/**
	 * Hairline stroke whose colour, width and dash effect are set for each border line; after each
	 * styled line drawBorderLine returns it to width 0 with no path effect.
	 */
	private static Paint cellBorderPaint;
	private QSCellGridControl gridControl;
	private CellRectListener rectListener = null;
	/**
	 * Countdown for onCellLoaded that starts at 20 and is reset to 20 after each notification; the
	 * atomic decrement gives concurrent callbacks distinct counts.
	 */
	private AtomicInteger pendingCount = new AtomicInteger(20);
	/**
	 * Pixel coordinates collected by drawGridlines; the sets drop duplicates, so an edge shared by
	 * neighbouring cells is drawn once, and sorting gives the extents through first() and last().
	 */
	private SortedSet vLines = new TreeSet();
	private SortedSet hLines = new TreeSet();
	/**
	 * Scratch rectangle overwritten by each fillCellRect call; it is also the Rect handed to the
	 * listener.
	 */
	private final Rect cellRect = new Rect();
	private final Rect pictureRect = new Rect();
	private final Rect clipRect = new Rect();
	
	/**
	 * Each construction recreates the two static paints for every instance.
	 */
	public CellGridRenderer() {
		super();
		clearPaint = new Paint();
		clearPaint.setColor(Color.WHITE);
		cellBorderPaint = new Paint();
		cellBorderPaint.setStyle(Style.STROKE);
		cellBorderPaint.setStrokeWidth(0);
	}

	/**
	 * Outlines each merged block from its anchor cell. For an anchor at row 2, column 3 with
	 * rowSpan 2 and colSpan 3, it draws left borders of (2,3) and (3,3), right borders of (2,5)
	 * and (3,5), and top borders of (2,3..5) and bottom borders of (3,3..5).
	 */
	private void drawMergedBorders(Canvas canvas) {
		Iterator i = gridControl.getMergedCells().iterator();
		while (i.hasNext()) {
			CellCoordinate pos = (CellCoordinate)i.next();
			int row = pos.row;
			int column = pos.column;
			int rowSpan = gridControl.getRowSpan(row, column);
			int colSpan = gridControl.getColumnSpan(row, column);
			for (int j=0; j < rowSpan; ++j) {
				CellRenderer leftCell = gridControl.getCellView(row + j, column);
				drawLeftBorder(canvas, leftCell);
				CellRenderer rightCell = gridControl.getCellView(row + j, column + colSpan-1);
				drawRightBorder(canvas, rightCell);
			}
			for (int j=0; j < colSpan; ++j) {
				CellRenderer tcell = gridControl.getCellView(row, column + j);
				drawTopBorder(canvas, tcell);
				CellRenderer bcell = gridControl.getCellView(row + rowSpan-1, column + j);
				drawBottomBorder(canvas, bcell);
			}
		}
	}
	
	/**
	 * Draws one pixel left of the cell rectangle, with direction 0 so a double line is offset
	 * horizontally.
	 */
	private void drawLeftBorder(Canvas canvas, CellRenderer cell) {
		int column = cell.getColumn();
		int row = cell.getRow();
		int firstRow = gridControl.getMinRow();
		int lastRow = gridControl.getMaxRow();
		int firstColumn = gridControl.columnAt(firstRow);
		int lastColumn = gridControl.getRowY(lastRow);
		BorderColors colors = cell.getBorderColors();
		BorderStyles borderStyles = cell.getBorders();
		int borderColor = colors.getLeft();
		short borderStyle = borderStyles.left;
		// && binds tighter than ||, so any nonzero style passes; a colour with style 0 also
		// passes, but drawBorderLine draws nothing for style 0.
		if (borderColor != 0 && row != firstColumn || borderStyle != 0) {
			fillCellRect(cellRect, column, row, false);
			cellBorderPaint.setColor(borderColor);
			drawBorderLine(canvas, borderStyle, cellRect.left - 1, 
			cellRect.top, cellRect.left  - 1, cellRect.bottom, 0);
		}
	}
	
	/**
	 * Draws each vertical line from the smallest to the largest collected y, and each horizontal
	 * line from the smallest to the largest x, so every line spans the bounding box of the set.
	 * With an empty set neither loop body runs, so first() and last() are never called on an empty
	 * set.
	 */
	private void drawGridlines(Canvas canvas, Paint cellPaint, Set cells) {
		vLines.clear();
		hLines.clear();
        for (Iterator ci = cells.iterator(); ci.hasNext();) {
        	CellCoordinate pos = (CellCoordinate)ci.next();
			fillCellRect(cellRect, pos.row, pos.column, true);
			vLines.add(new Integer(cellRect.left - 1));
			vLines.add(new Integer(cellRect.right - 1));
			hLines.add(new Integer(cellRect.top - 1));
			hLines.add(new Integer(cellRect.bottom - 1));
		}
		// The caller keeps using cellPaint for fills, so its colour is saved here and restored at
		// the end.
		int saveColor = cellPaint.getColor();
		cellPaint.setColor(SHEET_GRIDLINES_COLOR);
		Iterator it = vLines.iterator();
		while (it.hasNext()) {
			Integer coord = (Integer)it.next();
			canvas.drawLine(coord.intValue(), ((Integer)hLines.first()).intValue(), 
					coord.intValue(), ((Integer)hLines.last()).intValue(), cellPaint);
		}
		it = hLines.iterator();
		while (it.hasNext()) {
			Integer coord = (Integer)it.next();
			canvas.drawLine(((Integer)vLines.first()).intValue(), coord.intValue(), 
					((Integer)vLines.last()).intValue(), coord.intValue(), cellPaint);
		}
		cellPaint.setColor(saveColor);
	}
	
	/**
	 * The second test runs only when the first is already true, so a cell is drawn only if one of
	 * its four colours is nonzero. Each side method then applies its own colour and style check.
	 */
	private void drawCellBorders(Canvas canvas, Set cells) {
		Iterator i = cells.iterator();
		while (i.hasNext()) {
			CellCoordinate pos = (CellCoordinate)i.next();
			CellRenderer cellView = gridControl.getCellViewFor(pos);
			BorderColors borderColors = cellView.getBorderColors();
			BorderStyles styles = cellView.getBorders();
			boolean hasBorder = borderColors.getLeft() != 0 || borderColors.getRight() != 0 ||
            				borderColors.getTop() != 0 || borderColors.getBottom() != 0;
			hasBorder = hasBorder ? borderColors.getLeft() != 0 || styles.left != 0 ||
            			borderColors.getRight() != 0 || styles.right != 0 ||
            			borderColors.getTop() != 0 || styles.top != 0 ||
            			borderColors.getBottom() != 0 || styles.bottom != 0 : hasBorder;
			if (hasBorder) {
				drawLeftBorder(canvas, cellView);
				drawRightBorder(canvas, cellView);
				drawTopBorder(canvas, cellView);
				drawBottomBorder(canvas, cellView);
			}
		}
	}
	
	// direction: 0 left, 1 right, 2 top, 3 bottom
	private static void drawBorderLine(Canvas canvas, short style, int startX, 
			int startY, int stopX, int stopY, int direction) {
		// Style 0 and unknown codes draw nothing. 1 is a hairline, 2 is width 2, 5 is width 3. 3,
		// 4 and 7 are dashes with patterns {2,1}, {2,2} and {1,1}; 8 is {6,2} at width 2. 9 to 12
		// are dash-dot patterns, with 10 and 12 at width 2. 6 and 13 draw two lines.
		switch (style) {
        case 1: 
        	canvas.drawLine(startX, startY, stopX, stopY, cellBorderPaint);
        	break;
        case 2: 
        	cellBorderPaint.setStrokeWidth(2);
        	canvas.drawLine(startX, startY, stopX, stopY, cellBorderPaint);
        	cellBorderPaint.setStrokeWidth(0);
        	break;
        case 3: 
        	cellBorderPaint.setPathEffect(new DashPathEffect(new float[]{2,1}, 0));
        	canvas.drawLine(startX, startY, stopX, stopY, clearPaint);
        	canvas.drawLine(startX, startY, stopX, stopY, cellBorderPaint);
        	cellBorderPaint.setPathEffect(null);
        	break;
        case 4: 
        	cellBorderPaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));
			canvas.drawLine(startX, startY, stopX, stopY, clearPaint);
			canvas.drawLine(startX, startY, stopX, stopY, cellBorderPaint);
			cellBorderPaint.setPathEffect(null);
			break;
		case 5:
			cellBorderPaint.setStrokeWidth(3);
			canvas.drawLine(startX, startY, stopX, stopY, cellBorderPaint);
			cellBorderPaint.setStrokeWidth(0);
			break;
		case 6:
			// Two hairlines, one pixel either side across the line direction, over the white
			// underlay. For example, a left border at x=99 gets lines at x=98 and x=100, with the
			// white line at 99 left between them.
			canvas.drawLine(startX, startY, stopX, stopY, clearPaint);
			if (direction == 0 || direction == 1) {
				startX--;
				stopX--;
			}
			if (direction == 2 || direction == 3) {
				startY--;
				stopY--;
			}
			canvas.drawLine(startX, startY, stopX, stopY, cellBorderPaint);
			if (direction == 0 || direction == 1) {
				startX += 2;
				stopX += 2;
			}
			if (direction == 2 || direction == 3) {
				startY += 2;
				stopY += 2;
			}
			canvas.drawLine(startX, startY, stopX, stopY, cellBorderPaint);
			break;
		case 7:
			cellBorderPaint.setPathEffect(new DashPathEffect(new float[]{1,1}, 0));
			canvas.drawLine(startX, startY, stopX, stopY, clearPaint);
			canvas.drawLine(startX, startY, stopX, stopY, cellBorderPaint);
			cellBorderPaint.setPathEffect(null);
			break;
		case 8:
			cellBorderPaint.setStrokeWidth(2);
			cellBorderPaint.setPathEffect(new DashPathEffect(new float[]{6,2}, 0));
			canvas.drawLine(startX, startY, stopX, stopY, clearPaint);
			canvas.drawLine(startX, startY, stopX, stopY, cellBorderPaint);
			cellBorderPaint.setPathEffect(null);
			cellBorderPaint.setStrokeWidth(0);
			break;
		case 9:
			cellBorderPaint.setPathEffect(new DashPathEffect(new float[]{6,2,2,2}, 0));
			canvas.drawLine(startX, startY, stopX, stopY, clearPaint);
			canvas.drawLine(startX, startY, stopX, stopY, cellBorderPaint);
			cellBorderPaint.setPathEffect(null);
			break;
		case 10:
			cellBorderPaint.setStrokeWidth(2);
			cellBorderPaint.setPathEffect(new DashPathEffect(new float[]{6,2,2,2}, 0));
			canvas.drawLine(startX, startY, stopX, stopY, clearPaint);
			canvas.drawLine(startX, startY, stopX, stopY, cellBorderPaint);
			cellBorderPaint.setPathEffect(null);
			cellBorderPaint.setStrokeWidth(0);
			break;
		// The white underlay is drawn at width 2, then the dashed hairline is drawn twice, the
		// second copy shifted one pixel up and left.
		case 13:
			cellBorderPaint.setStrokeWidth(2);
			cellBorderPaint.setPathEffect(new DashPathEffect(new float[]{6,2,2,2}, 0));
			canvas.drawLine(startX, startY, stopX, stopY, clearPaint);
			cellBorderPaint.setStrokeWidth(0);
			canvas.drawLine(startX, startY, stopX, stopY, cellBorderPaint);
			canvas.drawLine(startX - 1, startY - 1, stopX - 1, stopY - 1, cellBorderPaint);
			cellBorderPaint.setPathEffect(null);
			break;
		case 11:
			cellBorderPaint.setPathEffect(new DashPathEffect(new float[]{6,2,2,2,2,2}, 0));
			canvas.drawLine(startX, startY, stopX, stopY, clearPaint);
			canvas.drawLine(startX, startY, stopX, stopY, cellBorderPaint);
			cellBorderPaint.setPathEffect(null);
			break;
		case 12:
			cellBorderPaint.setStrokeWidth(2);
			cellBorderPaint.setPathEffect(new DashPathEffect(new float[]{6,2,2,2,2,2}, 0));
			canvas.drawLine(startX, startY, stopX, stopY, clearPaint);
			canvas.drawLine(startX, startY, stopX, stopY, cellBorderPaint);
			cellBorderPaint.setPathEffect(null);
			cellBorderPaint.setStrokeWidth(0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Border methods pass measure=false, while contents and gridlines pass true; the flag is
	 * handed straight to computeCellRect.
	 */
	private void fillCellRect(Rect rect, int column, int row, boolean measure) {
		gridControl.computeCellRect(rect, column, row, measure);
	}
	
	/**
	 * Draws at the rectangle's right edge minus one, with direction 1; any nonzero right colour or
	 * style triggers the call.
	 */
	private void drawRightBorder(Canvas canvas, CellRenderer cell) {
		int column = cell.getColumn();
		int row = cell.getRow();
		int firstRow = gridControl.getMinRow();
		int lastRow = gridControl.getMaxRow();
		int firstColumn = gridControl.columnAt(firstRow);
		int lastColumn = gridControl.getRowY(lastRow);
		BorderColors colors = cell.getBorderColors();
		BorderStyles styles = cell.getBorders();
		if (colors.getRight() != 0 || styles.right != 0) {
			fillCellRect(cellRect, column, row, false);
			cellBorderPaint.setColor(colors.getRight());
			drawBorderLine(canvas, styles.right, cellRect.right  - 1, 
			 cellRect.top, cellRect.right  - 1, cellRect.bottom, 1);
		}
	}
	
	/**
	 * Asks the cache for a picture only when the model reports content. With no picture the cell
	 * is filled white. With the EMPTY_CELL marker it is filled with the cell view's colour, or
	 * white when that is 0. Otherwise the picture is drawn at the cell's top-left corner.
	 */
	private void drawCellContents(Canvas canvas, Paint cellPaint, Set cells) {
		Iterator i = cells.iterator();
		while (i.hasNext()) {
			CellCoordinate pos = (CellCoordinate) i.next();
			PictureHolder cellImage = null;
			if (gridControl.getModel().hasContent(pos)) {
				cellImage = gridControl.getCachedDrawable(pos);
			}
			fillCellRect(cellRect, pos.row, pos.column, true);
			if (cellImage != null && cellImage.getPicture() != null) {
				// When the cell has a style and isCellValid is false, the fill grows one pixel up
				// and left, over the gridline.
				if (CellPictureCache.EMPTY_CELL.equals(cellImage.getPicture())) {
					CellRenderer cv = gridControl.getCellViewFor(pos);
					int color = cv.getBorderColor();
					cellPaint.setColor(color != 0 ? 
									color : Color.WHITE);
					cellPaint.setStyle(Style.FILL);
					if (cv.hasStyle() && 
							!gridControl.isCellValid(pos)) {
						canvas.drawRect(cellRect.left - 1, cellRect.top - 1,
								cellRect.right, cellRect.bottom, cellPaint);
					} else {
						canvas.drawRect(cellRect.left, cellRect.top,
								cellRect.right - 1, cellRect.bottom - 1, cellPaint);
					}
				} else {
					final Picture pic = cellImage.getPicture();
					pictureRect.left = cellRect.left;
					// One pixel is added to each side; a 50x20 picture in a cell at left 100, top
					// 40 gets pictureRect 100..151 by 40..61.
					pictureRect.right = cellRect.left + pic.getWidth() + 1;
					pictureRect.top = cellRect.top;
					pictureRect.bottom = cellRect.top + pic.getHeight() + 1;
                    fillCellRect(clipRect, pos.row, pos.column, true);
					// widen the clip over empty neighbouring cells the picture overflows into
					if (pic != null && pic.getWidth() > clipRect.width()) {
						int w = pic.getWidth();
						int row = pos.row;
						int col = pos.column + 1;
						int rw = clipRect.width();
						while (true) {
							CellRenderer cv = gridControl.getCellView(row, col);
							if (cv != null && cv.getDisplayText() != null && !cv.getDisplayText().equals("") ||
									gridControl.blocksOverflow(row, col)) {
								break;
							}
							int cw = gridControl.getModel().getRowSize(col);
							if (cw < 0) {
								break;
							}
							clipRect.right += cw;
							rw += cw;
							if (rw > w) {
								break;
							}
							col++;
						}
					}
					// When the picture covers the cell both ways, a wider picture is clipped to
					// the widened clipRect and an equal-width one to its own rect. Otherwise it
					// draws unclipped, and the uncovered strip is filled in the cell colour: the
					// right strip if it is narrower, else the bottom strip.
					if (pictureRect.width() >= cellRect.width() && 
							pictureRect.height() >= cellRect.height()) {
						if (pictureRect.width() > cellRect.width()) {
						    canvas.save();
						    canvas.clipRect(clipRect.left, 
									clipRect.top, clipRect.right - 1, 
									clipRect.bottom - 1);
							canvas.drawPicture(pic, pictureRect);
							canvas.restore();
						} else {
						    canvas.save();
						    canvas.clipRect(pictureRect.left, 
									pictureRect.top, pictureRect.right - 1, 
									pictureRect.bottom - 1);
							canvas.drawPicture(pic, pictureRect);
							canvas.restore();
					    }
					} else {
						canvas.drawPicture(pic, pictureRect);
						int color = gridControl.getCellViewFor(pos).getBorderColor();
						cellPaint.setColor(color != 0 ? color : Color.WHITE);
						cellPaint.setStyle(Style.FILL);
						if (pictureRect.width() < cellRect.width()) {
							canvas.drawRect(pictureRect.right - 1, cellRect.top, 
									cellRect.right - 1, cellRect.bottom - 1, cellPaint);
						} else {
							canvas.drawRect(cellRect.left, pictureRect.bottom - 1, 
									cellRect.right - 1, cellRect.bottom - 1, cellPaint);
						}
					}
					// A styled cell that isCellValid rejects gets a stroked outline in its border
					// colour, one pixel outside the top-left.
					if (gridControl.getCellViewFor(pos).hasStyle() && 
							!gridControl.isCellValid(pos)) {
						cellPaint.setColor(gridControl.getCellViewFor(pos).getBorderColor());
						cellPaint.setStyle(Style.STROKE);
						canvas.drawRect(cellRect.left - 1,
								 cellRect.top - 1, cellRect.right - 1,
								 cellRect.bottom - 1, cellPaint);
					}
				}
			} else {
				// Stops one pixel short on the right and bottom so the gridline at right-1 and
				// bottom-1 stays visible.
				cellPaint.setColor(Color.WHITE);
				cellPaint.setStyle(Style.FILL);
				canvas.drawRect(cellRect.left, cellRect.top, cellRect.right - 1, 
						cellRect.bottom - 1, cellPaint);
			}
		}
	}

	/**
	 * Draws one pixel above the top edge from left to right, with direction 2 so a double line is
	 * offset vertically.
	 */
	private void drawTopBorder(Canvas canvas, CellRenderer cell) {
		int column = cell.getColumn();
		int row = cell.getRow();
		int firstRow = gridControl.getMinRow();
		int lastRow = gridControl.getMaxRow();
		int firstColumn = gridControl.columnAt(firstRow);
		int lastColumn = gridControl.getRowY(lastRow);
		BorderColors colors = cell.getBorderColors();
		BorderStyles styles = cell.getBorders();
		int borderColor = colors.getTop();
		short borderStyle = styles.top;
		if (borderColor != 0 && column != lastColumn || borderStyle != 0) {
			fillCellRect(cellRect, column, row, false);
			cellBorderPaint.setColor(borderColor);
			drawBorderLine(canvas, borderStyle, cellRect.left, 
			 cellRect.top  - 1, cellRect.right, cellRect.top  - 1, 2);
		}
	}
	
	/**
	 * Draws at the bottom edge minus one with direction 3; any nonzero bottom colour or style
	 * triggers the call.
	 */
	private void drawBottomBorder(Canvas canvas, CellRenderer cell) {
	    int column = cell.getColumn();
		int row = cell.getRow();
		int firstRow = gridControl.getMinRow();
		int lastRow = gridControl.getMaxRow();
		int firstColumn = gridControl.columnAt(firstRow);
		int lastColumn = gridControl.getRowY(lastRow);
		BorderColors colors = cell.getBorderColors();
		BorderStyles styles = cell.getBorders();
		if (colors.getBottom() != 0 || styles.bottom != 0) {
			fillCellRect(cellRect, column, row, false);
			cellBorderPaint.setColor(colors.getBottom());
			drawBorderLine(canvas, styles.bottom, cellRect.left, 
			cellRect.bottom  - 1, cellRect.right, cellRect.bottom  - 1, 3);
		}
	}
	
	/**
	 * With null, onCellLoaded sends nothing and leaves the countdown alone.
	 */
	public final void setRectListener(CellRectListener rectListener) {
			this.rectListener = rectListener;
	}
	
    /**
     * The order sets what ends on top: gridlines under contents, overflow contents and borders
     * over visible contents, merged contents next, and merged outlines last. A null visible set
     * draws nothing.
     */
    public final void drawGrid(Canvas canvas, boolean gridlinesVisible) {
		Paint cellPaint = new Paint();
		Set visibleCells = gridControl.getVisibleCells();
		if (visibleCells != null) {
			if (gridlinesVisible) {
				drawGridlines(canvas, cellPaint, visibleCells);
			}
			drawCellContents(canvas, cellPaint, visibleCells);
			Set overflowCells = gridControl.getOverflowCells();
			drawCellContents(canvas, cellPaint, overflowCells);
			drawCellBorders(canvas, overflowCells);
			if (gridControl.hasMergedCells()) {
				drawCellContents(canvas, cellPaint, gridControl.getMergedCells()); 
			}
			drawCellBorders(canvas, visibleCells);
			if (gridControl.hasMergedCells()) {
				drawMergedBorders(canvas);
			}
		}
	}
	
	// notifies the listener once every 20 loaded cells
	@Override
	public final void onCellLoaded(CellCoordinate pos) {
		// Short-circuiting means nothing is counted without a listener. At zero, the loaded cell's
		// rectangle goes into the shared cellRect, which is passed to the listener and the count
		// restarts.
		if (rectListener != null &&
				pendingCount.decrementAndGet() == 0) {
			fillCellRect(cellRect, pos.row, pos.column, true);
			rectListener.onCellRectChanged(cellRect);
			pendingCount.set(20);
		}
	}
	
	/**
	 * Every drawing path and the listener callback dereference this, so it must be set first.
	 */
	public final void setGridControl(QSCellGridControl gridControl) {
			this.gridControl = gridControl;		
	}
}
