/*
 * Turns touches on a spreadsheet grid into selection changes through four drag handles.
 * onTouchEvent shifts each event into sheet coordinates with getScrollX and getScrollY. On a press
 * it picks the touched handle and snapshots the selection. On moves it either auto-scrolls while
 * the finger is near the view edge, or lets the handle grow or shrink the range, merging with or
 * trimming against the model's other selected ranges. finishDrag then compares the result with the
 * snapshot and updates the model's mode.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.quicksheet.QSCellGridControl;
import com.qo.android.quicksheet.QSInlineView;

import java.util.List;

/**
 * Processes selection by finger or selection handles.
 */
public class CellSelectionController {

 /** Reference to the view, which uses this controller. */
	public QSCellGridControl gridControl;

 /** Paints the selection rectangle and the handles. */
 protected DragPointRenderer dragRenderer;

 /** Holds the left, right, top and bottom drag handles. */

 protected DragHandleController handles;

 /**
  * Indicates, which handle is touched. Can be null.
  */
 protected DragPoint activeHandle;

	/**
	 * This is the time of the last auto-scroll step, which keeps steps at least 250 ms apart.
	 */
	private long lastActionTime;

 /** Cached selection state, used to check, whether selection is changed */
 private CellRange dragStartRange;
 
 public CellSelectionController(QSCellGridControl gridControl, Context context) {
		this.gridControl = gridControl;
		this.initHandles(gridControl);
		this.initRenderer(context);
	}

 /**
  * Returns, whether the touch position lies outside the view area inset by
  * half a handle on each side.
  * 
  * @param x -
  *           x coordinate touched
  * @param y -
  *           vertical coordinate touched
  * @return Returns, whether touch position is outside the inset area of the
  *         view
  */
private boolean isOutsideVisibleArea(int x, int y) {
		// The inner box is inset by half a handle on each side: a view 480 wide with 40-wide
		// handles gives 20 to 460. Callers pass sheet coordinates, so the scroll is subtracted
		// again before testing.
		Rect r = new Rect();
		r.left = handles.leftHandle.width / 2;
		r.right = this.gridControl.getViewWidth() - handles.rightHandle.width / 2;
		r.top = handles.topHandle.height / 2;
		r.bottom = this.gridControl.getViewHeight() - handles.rightHandle.height / 2;

		return !r.contains(x - getScrollX(), y - getScrollY());
	}

private boolean hitsFirstHandle(float x, float y) {
		boolean hit = false;
		// In selection mode 4, the left and right handles are tested with the vertical scroll
		// removed from y again, while x stays in sheet coordinates. Mode 3 does the same with x
		// for the top and bottom handles.
		if (this.gridControl.getModel().getSelectionMode() == 4) {
			hit = handles.leftHandle.getBounds().contains((int) x, (int) y - getScrollY());
		} else {
			hit = handles.leftHandle.getBounds().contains((int) x, (int) y);
		}
		return hit;
	}

private boolean hitsSecondHandle(float x, float y) {
		boolean hit = false;
		if (this.gridControl.getModel().getSelectionMode() == 4) {
			hit = handles.rightHandle.getBounds().contains((int) x, (int) y - getScrollY());
		} else {
			hit = handles.rightHandle.getBounds().contains((int) x, (int) y);
		}
		return hit;
	}

private boolean hitsThirdHandle(float x, float y) {
		boolean hit = false;
		if (this.gridControl.getModel().getSelectionMode() == 3) {
			hit = handles.topHandle.getBounds().contains((int) x - getScrollX(), (int) y);
		} else {
			hit = handles.topHandle.getBounds().contains((int) x, (int) y);
		}
		return hit;
	}

private boolean hitsFourthHandle(float x, float y) {
		boolean hit = false;
		if (this.gridControl.getModel().getSelectionMode() == 3) {
			hit = handles.bottomHandle.getBounds().contains((int) x - getScrollX(), (int) y);
		} else {
			hit = handles.bottomHandle.getBounds().contains((int) x, (int) y);
		}
		return hit;
	}

	public final int getScrollX() {
		return this.scrollPosition.getMinRow();
	}

	public final Rect getSelectionRect() {
		return rangeToRect(getSelection());
	}

 /** Translates spreadsheet coords to screen rect */
public final Rect rangeToRect(CellRange range) {
		// The edges are computed relative to getMinRow and getMaxRow, and the final offset adds
		// those values back. Ordinary edges therefore come out in the grid's own coordinates,
		// while the 0 and view-size replacements for modes 3 and 4 are shifted by the same
		// amounts.
		int modCellX = this.gridControl.getMinRow();
		int modCellY = this.gridControl.getMaxRow();
		int row = range.firstRow;
		int col = range.firstCol;

		Rect selectionRect = null;
		if (range.isSingleCell()) {
			selectionRect = this.gridControl.getCellRect(row, col);
		} else {
			CellRange normalized = range.normalize();
			normalized = this.gridControl.clampRange(normalized);
			// fix bottom/right border drawing
			int left = this.gridControl.getColumnStart(normalized.firstCol) - modCellX;
			int top = this.gridControl.getRowStart(normalized.firstRow) - modCellY;
			// Taking the start of lastCol + 1 and lastRow + 1 makes the rect include the last
			// cell's full width and height. For example, columns 2..4 run from the start of column
			// 2 to the start of column 5.
			int right = this.gridControl.getColumnStart(normalized.lastCol + 1) - modCellX;
			int bottom = this.gridControl.getRowStart(normalized.lastRow + 1) - modCellY;

			if (this.gridControl.getModel().getSelectionMode() == 4) {
				top = 0;
				bottom = this.gridControl.getViewHeight();
			} else if (this.gridControl.getModel().getSelectionMode() == 3) {
				left = 0;
				right = this.gridControl.getViewWidth();
			}

			selectionRect = new Rect(left, top, right, bottom);
		}

		// The single-cell rect from getCellRect is offset as well.
		selectionRect.offset(modCellX, modCellY);

		return selectionRect;
	}

	public final DragHandleController getHandles() {
		return handles;
	}

	public final DragPointRenderer getDragRenderer() {
		return dragRenderer;
	}

	protected CellRange getSelection() {
		return gridControl.getModel().getSelection();
	}

	protected void finishDrag() {
		CellRange selection = getSelection();
		// dragStartRange is set only on a press that hits a handle. Every caller in this class
		// reaches this point only with an active handle, which exists only after such a press.
		boolean selectionChanged = !dragStartRange.equals(selection);
		// The mode changes only if the drag altered the selection. Modes 4 and 3 are kept, and any
		// other mode becomes 2.
		if (selectionChanged) {
			if (this.gridControl.getModel().getSelectionMode() == 4) {
				this.gridControl.getModel().setMode(4);
			} else if (this.gridControl.getModel().getSelectionMode() == 3) {
				this.gridControl.getModel().setMode(3);
			} else {
				this.gridControl.getModel().setMode(2);
			}
		}

		// Clearing the handle ends the drag: later move events return early until the next press
		// on a handle.
		this.activeHandle = null;
	}

	protected void initRenderer(Context context) {
		dragRenderer = new DragPointRenderer(context);
		dragRenderer.attach(this);
	}

	public boolean dragging = false;
	
	public final void onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Adding the scroll lets hit tests and selection maths work in sheet coordinates.
		float x = event.getX() + getScrollX();
		float y = event.getY() + getScrollY();
		
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (isOnHandle(x, y)) {
					dragging = true;
					// The right handle is tested first, so it wins where handles overlap, then
					// left, top and bottom. isOnHandle guarantees that one of the four matches.
					if (hitsSecondHandle(x, y)) {
						activeHandle = handles.rightHandle;
					} else if (hitsFirstHandle(x, y)) {
						activeHandle = handles.leftHandle;
					} else if (hitsThirdHandle(x, y)) {
						activeHandle = handles.topHandle;
					} else if (hitsFourthHandle(x, y)) {
						activeHandle = handles.bottomHandle;
					}
					// This copy of the selection at drag start is what finishDrag compares
					// against.
					dragStartRange = new CellRange(getSelection());
				}
				// This runs on every press, whether or not a handle was hit.
				this.gridControl.setSelectedRow((int) x);
				this.gridControl.setSelectedColumn((int) y);
				break;
			case MotionEvent.ACTION_UP:
				// A release with no active handle only breaks out; dragging is cleared only on
				// this path.
				if (hasActiveHandle()) {
					dragging = false;
					finishDrag();
					return;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!hasActiveHandle()) {
					return;
				}
				// This is auto-scroll while the finger is outside the inset area. The handle
				// advances the selection one step, the grid scrolls to the moved edge chosen by
				// the handle's class, then by the handle's own offsets. lastActionTime throttles
				// the steps, and the move ends without resizing either way.
				if (isOutsideVisibleArea((int) x, (int) y)) {
					if (isOutsideVisibleArea((int) x, (int) y)) {
						long curTime = System.currentTimeMillis();

						// auto-scroll while dragging outside, at most every 250 ms
						if (curTime - lastActionTime > 250) {
							final CellRange selRange = getSelection();
							CellRange newSel = activeHandle.advanceSelection(selRange);

							applySelection(newSel);

							if (activeHandle instanceof LeftDragPoint) {
								this.gridControl.scrollToX(newSel.firstCol);
							} else if (activeHandle instanceof TopHandle) {
								this.gridControl.scrollToY(newSel.firstRow);
							} else if (activeHandle instanceof RightHandle) {
								this.gridControl.scrollToX(newSel.lastCol);
							} else if (activeHandle instanceof BottomDragPoint) {
								this.gridControl.scrollToY(newSel.lastRow);
							}

							this.gridControl.scrollBy(activeHandle.getXOffset(), activeHandle.getYOffset());
							
							this.gridControl.redrawSheet();
							lastActionTime = System.currentTimeMillis();
						}

					}
					break;
				}
				Rect selRect = getSelectionRect();
				int left = selRect.left;
				int top = selRect.top;
				int right = selRect.right;
				int bottom = selRect.bottom;
				// for multi-cell selections the drag region starts one cell inside
				CellRange current = getSelection();
				// For ranges wider or taller than one cell, the inner edges move one cell inward:
				// columns 2..5 give left at the start of column 3 and right at the start of column
				// 5. A single column or row keeps the selection rect's edges.
				if (current.lastCol - current.firstCol + 1 > 1) {
					left = this.gridControl.getColumnStart(current.firstCol + 1);
					right = this.gridControl.getColumnStart(current.lastCol);
				}
				if (current.lastRow - current.firstRow + 1 > 1) {
					top = this.gridControl.getRowStart(current.firstRow + 1);
					bottom = this.gridControl.getRowStart(current.lastRow);
				}
				Rect dragRect = activeHandle.computeBounds(left, top, right, bottom, selRect);

				// Past the threshold the handle grows the selection. Each other selected range is
				// shifted by -1 on every coordinate to compare with sel, and if it intersects, sel
				// becomes the bounding box of both.
				if (activeHandle.isDragThresholdReached(x, y)) {
					CellRange selection = getSelection();
					selection = activeHandle.advanceSelection(selection);
					CellRange sel = new CellRange(selection);
					List<CellRange> selections = gridControl.getModel().getSelectedRanges();
					if (selections != null) {
						for (CellRange otherRaw : selections) {
							CellRange other = new CellRange(otherRaw.firstRow - 1, otherRaw.firstCol - 1, otherRaw.lastRow - 1, otherRaw.lastCol - 1, selection.sheetIndex);
							if (sel.intersects(other)) {
								int minRow = Math.min(sel.firstRow, other.firstRow);
								int maxRow = Math.max(sel.lastRow, other.lastRow);

								int minCol = Math.min(sel.firstCol, other.firstCol);
								int maxCol = Math.max(sel.lastCol, other.lastCol);

								sel = new CellRange(minRow, minCol, maxRow, maxCol, selection.sheetIndex);
							}
						}
					}
					// If merging changed the range, the grid scrolls to its top-left and the drag
					// is finished. The merged range is still applied below, but no further moves
					// are handled.
					if (!selection.equals(sel)) {
						this.gridControl.scrollTo(sel.firstRow, sel.firstCol);
						finishDrag();
					}
					applySelection(sel);
					this.gridControl.redrawSheet();

				} else if (activeHandle.hitTest(x, y, selRect, dragRect)) {
					CellRange selection = getSelection();
					selection = activeHandle.retreatSelection(selection);
					CellRange sel = new CellRange(selection);
					List<CellRange> selections = gridControl.getModel().getSelectedRanges();
					if (selections != null) {
						for (CellRange otherRaw : selections) {
							CellRange other = new CellRange(otherRaw.firstRow - 1, otherRaw.firstCol - 1, otherRaw.lastRow - 1, otherRaw.lastCol - 1, selection.sheetIndex);
							if (sel.intersects(other)) {
								
								if (sel.firstRow > other.firstRow) {
									sel.setFirstRow(sel.lastRow > other.lastRow ? other.lastRow + 1 : sel.firstRow - 1);
								}	
								if (sel.lastRow < other.lastRow) {
									sel.setLastRow(sel.firstRow < other.firstRow ? other.firstRow - 1 : sel.lastRow + 1);
								}	
								if (sel.firstCol > other.firstCol) {
									sel.setFirstCol(sel.lastCol > other.lastCol ? other.lastCol + 1 : sel.firstCol - 1);
								}	
								if (sel.lastCol < other.lastCol) {
									sel.setLastCol(sel.firstCol < other.firstCol ? other.firstCol - 1 : sel.lastCol + 1);
								}	
							}
						}
					}
					if (!selection.equals(sel)) {
						this.gridControl.scrollTo(sel.firstRow, sel.firstCol);
						finishDrag();
					}
					applySelection(sel);
					this.gridControl.redrawSheet();

				}
				break;
		}

	}

	/**
	 * This only writes the model; the handles were registered as a selection listener on it in
	 * initHandles.
	 */
	protected void applySelection(CellRange newSelection) {
		this.gridControl.getModel().setSelection(newSelection);
	}

	protected void initHandles(QSCellGridControl gridControl) {
		handles = new DragHandleController(gridControl);
		// Registers the handle controller as a selection listener on the grid's model.
		gridControl.getModel().addSelectionListener(handles);
	}

	public final boolean hasActiveHandle() {
		return activeHandle != null;
	}

	public final boolean isOnHandle(float x, float y) {
		boolean isHit1 = hitsFirstHandle(x, y);
		boolean isHit2 = hitsSecondHandle(x, y);
		boolean isHit3 = hitsThirdHandle(x, y);
		boolean isHit4 = hitsFourthHandle(x, y);
		// All four hit tests are evaluated, with no short-circuit between them.
		return isHit1 || isHit2 || isHit3 || isHit4;
	}

	public final int getScrollY() {
		return scrollPosition.getMaxRow();
	}

	/**
	 * This field supplies both scroll values: getScrollX reads its getMinRow and getScrollY its
	 * getMaxRow. Nothing here assigns it, so it must be set from outside before any touch or rect
	 * query.
	 */
	public SheetBounds scrollPosition;

	public final void reselect() {
		this.setSelection(new CellRange(gridControl.getModel().getSelection()));
	}

	/**
	 * This moves the handles only; the model's selection is left unchanged. reselect passes it a
	 * copy of the model's current selection.
	 */
	public void setSelection(CellRange range) {
		handles.updateHandles(range);
	}

	public boolean isInlineViewHidden() {
		QSInlineView view = this.gridControl.getSheetControl().inlineControl.editor;
		// With no inline editor, this reports false rather than hidden.
		if (view == null) {
			return false;
		}
		return view.getVisibility() != View.VISIBLE;
	}
}
