/*
 * Controls the scrollable cell area of a sheet view: it turns touches and key presses into
 * scrolling, flings and cell selection, and works out which cells are on screen for drawing. The
 * constructor links a CellGridRenderer and a CellPictureCache to this object, which answers the
 * cache's load and visibility callbacks. scrollX and scrollY are the pixel offset into the sheet,
 * held within bounds computed by updateScrollBounds; each scroll notifies the GridScrollListeners
 * and refreshes the QSSheetGridControl view. The selection lives in the WorksheetController, which
 * is read, changed, then followed by a scroll, a redraw and a formula bar update. Picture cache
 * calls outside the constructor hold gridLock, edits go through the undo manager, and
 * recalculation runs on a new thread.
 */
package com.qo.android.quicksheet;

import android.content.Context;
import android.graphics.Picture;
import android.graphics.Rect;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.logger.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import unnamed.CellGridRenderer;
import unnamed.CellPictureCache;
import unnamed.CellLoadListener;
import unnamed.CellRenderer;
import unnamed.CellTextListener;
import unnamed.FeatureFlags;
import unnamed.EditingMode;
import unnamed.CellCoordinate;
import unnamed.CellRange;
import unnamed.FormulaChecker;
import unnamed.FormulaValidator;
import unnamed.GridHeaderController;
import unnamed.GridScrollListener;
import unnamed.NamedItem;
import unnamed.PictureHolder;
import unnamed.ScrollAnimationTask;
import unnamed.GridRefreshListener;
import unnamed.SheetBounds;
import unnamed.SheetCommand;
import unnamed.SheetRefreshTask;
import unnamed.SheetActionFactory;
import unnamed.SheetUndoManager;
import unnamed.VisibilityChecker;
import unnamed.WorksheetController;

public class QSCellGridControl implements SheetBounds,
		VisibilityChecker, CellLoadListener, View.OnKeyListener,
		CellTextListener {

	/**
	 * Pixel offset of the view's top-left corner in sheet coordinates; scrollBy keeps it between 0
	 * and the matching max value.
	 */
	private int scrollX;
	private int scrollY;
	/**
	 * Set by updateScrollBounds; can come out below zero for a sheet smaller than the view, and
	 * scrollBy then holds the offset at 0.
	 */
	private int maxScrollX;
	private int maxScrollY;
	/**
	 * Runs a ScrollAnimationTask after a fling, first after 100 ms and then every 100 ms;
	 * scheduling holds scrollLock, and setScrollTimerOf can swap the instance.
	 */
	private Timer scrollTimer = new Timer();
	public QSBarControl barControl;

	/**
	 * Last accepted pointer position; ACTION_MOVE measures its deltas from here.
	 */
	private float lastTouchX;
	private float lastTouchY;
	/**
	 * Obtained on the first touch event after a release and recycled and nulled on ACTION_UP.
	 */
	private VelocityTracker velocityTracker;
	/**
	 * The ACTION_DOWN event as passed in, handed out by getDownEvent.
	 */
	private MotionEvent downEvent;

	/**
	 * downX, downY, upX and upY are compared on ACTION_UP: a gap under 10 px on both axes counts
	 * as a tap.
	 */
	private int downX;

	private int downY;

	private int upX;

	private int upY;

	/**
	 * Guards scheduling on scrollTimer; other classes reach it through getScrollLockOf.
	 */
	private final Object scrollLock = new Object();

	/**
	 * Held around every picture cache call made after construction.
	 */
	private final Object gridLock = new Object();
	/**
	 * Static, so one lock and one recalculationThread reference are shared by every instance.
	 */
	private static final Object lockObj = new Object();
	private static Thread recalculationThread;

	/**
	 * GridRefreshListeners; addChangeListener skips one already present.
	 */
	private ArrayList changeListeners = new ArrayList(0);

	/**
	 * visibleCells, overflowCells and mergedCells are rebuilt together by updateVisibleCells and
	 * keep insertion order, which is row by row and left to right.
	 */
	private Set visibleCells = Collections
			.synchronizedSet(new LinkedHashSet());
	private Set overflowCells = Collections
			.synchronizedSet(new LinkedHashSet());
	private Set mergedCells = Collections
			.synchronizedSet(new LinkedHashSet());

	/**
	 * Screen range written on every updateVisibleCells call, even when it returns early; also
	 * logged after arrow keys.
	 */
	private int firstVisibleColumn;
	private int firstVisibleRow;
	private int lastVisibleColumn;
	private int lastVisibleRow;

	/**
	 * Notified with the new offsets on scrolls; addScrollListener does not skip duplicates, so a
	 * listener added twice is called twice.
	 */
	private LinkedList scrollListeners = new LinkedList();

	/**
	 * Compared in updateVisibleCells with the newly found range; when all four match, the cell
	 * sets are left as they are.
	 */
	private int cachedFirstColumn = -1;
	private int cachedFirstRow = -1;
	private int cachedLastColumn = -1;
	private int cachedLastRow = -1;

	/**
	 * Must be set through setColumnHeader and setRowHeader before getViewWidth, getViewHeight,
	 * releaseResources or the header getters run, as those use them without a null check.
	 */
	private GridHeaderController columnHeader;
	private GridHeaderController rowHeader;

	/**
	 * Selection seen by the last selectCell or handleKeyAction, or set from a pixel offset by
	 * setSelectedColumn and setSelectedRow.
	 */
	private int selectedColumn = 0;
	private int selectedRow = 0;

	private OfficeActivity activity;

	private QSSheetGridControl sheetControl;

	private CellGridRenderer gridEventHandler;

	private CellPictureCache drawingManager;

	/**
	 * Created only when an activity is given; the fling in onTouchEvent uses it without a null
	 * check.
	 */
	public Scroller scroller;

	private WorksheetController model;

	/**
	 * With a null activity no renderer, picture cache or scroller is made; clearCellCache,
	 * releaseResources and getCachedDrawable use the cache unguarded, so they need a non-null
	 * activity.
	 */
	public QSCellGridControl(QSSheetGridControl sheetControl,
			OfficeActivity activity, WorksheetController model) {
		this.activity = activity;

		this.sheetControl = sheetControl;

		if (this.activity != null) {
			Context context = activity.getApplicationContext();
			gridEventHandler = new CellGridRenderer();
			gridEventHandler.setGridControl(this);
			gridEventHandler.setRectListener(this.sheetControl.sheetGridView);

			drawingManager = new CellPictureCache();
			drawingManager.setLoadListener(this);
			drawingManager.setDrawnListener(gridEventHandler);
			drawingManager.setVisibilityChecker(this);

			this.scroller = new Scroller(context);
		}

		this.model = model;
		// The cache is given the model only after the model field is set, so both refer to the
		// same layout.
		if (drawingManager != null) {
			drawingManager.setSheetLayout(model);
		}
	}

	/** Angle in degrees between the movement vector and the x axis. */
	static private double xAxisAngle(int deltaX, int deltaY) {
		double angle = 0.0;

		// Computed as asin(|dy| / length): for (3, 4) the length is 5 and asin(0.8) gives about
		// 53.1 degrees; for (0, 0) the division yields NaN, and every "<= 34.0" test on NaN is
		// false.
		angle = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
		angle = Math.abs(deltaY) / angle;
		angle = Math.asin(angle);
		angle = Math.toDegrees(angle);

		return angle;
	}

	/** Angle in degrees between the movement vector and the y axis. */
	static private double yAxisAngle(int deltaX, int deltaY) {
		double angle = 0.0;

		// Uses |dx| instead, so the two angles add up to 90: for (3, 4) this gives asin(0.6),
		// about 36.9 degrees.
		angle = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
		angle = Math.abs(deltaX) / angle;
		angle = Math.asin(angle);
		angle = Math.toDegrees(angle);

		return angle;
	}

	/**
	 * Returns the horizontal scroll position that brings the given column into
	 * view, limited to maxScroll.
	 */
	private int clampScrollX(int sheetColumn, int currentScroll, int maxScroll) {
		int limit = -1;

		int columnStart = model.getColumnOffset(sheetColumn);
		int columnEnd = model.getColumnOffset(sheetColumn + 1) - 1;
		int viewWidth = getViewWidth();

		// A column starting left of the view moves the offset to its start: column 100..199 with
		// offset 150 gives 100.
		if (columnStart < currentScroll) {
			currentScroll = columnStart;
		}

		// A column ending past the right edge moves the offset until its last pixel is at the
		// edge: column 500..599, offset 0 and width 300 give 0 - (300 - 599) = 299.
		if (columnEnd > currentScroll + viewWidth) {
			currentScroll -= (currentScroll + viewWidth) - columnEnd;
		}

		// A column wider than the view is shown from its start instead of its end.
		if (columnEnd - columnStart > viewWidth) {
			columnEnd = columnStart;
		} else {
			columnEnd = currentScroll;
		}

		limit = columnEnd;
		// Only the upper bound is applied here; the result is capped at maxScroll.
		if (limit > maxScroll) {
			limit = maxScroll;
		}
		return limit;
	}

	/**
	 * Returns the vertical scroll position that brings the given row into
	 * view, limited to maxScroll.
	 */
	private int clampScrollY(int sheetRow, int currentScroll, int maxScroll) {
		int limit = -1;

		// Same steps as clampScrollX using row offsets and the view height: row 500..599, offset 0
		// and height 300 give 299.
		int rowStart = model.getRowOffset(sheetRow);
		int rowEnd = model.getRowOffset(sheetRow + 1) - 1;
		int viewHeight = getViewHeight();

		if (rowStart < currentScroll) {
			currentScroll = rowStart;
		}

		if (rowEnd > currentScroll + viewHeight) {
			currentScroll -= (currentScroll + viewHeight) - rowEnd;
		}

		if (rowEnd - rowStart > viewHeight) {
			rowEnd = rowStart;
		} else {
			rowEnd = currentScroll;
		}

		limit = rowEnd;
		if (limit > maxScroll) {
			limit = maxScroll;
		}
		return limit;
	}

	private static boolean isPastEdge(int scroll, int viewSize,
			int currentPosition, int maxCells) {
		// True once the on-screen start reaches the view size or the index passes the last used
		// one, so cells past getRowCount() - 1 or getColumnCount() - 1 are never walked.
		return (scroll >= viewSize || currentPosition > maxCells);
	}

	private void selectCell(int row, int column, boolean reachByClick) {
		// The body runs at most twice: a pass that takes the formula branch clears reachByClick,
		// so the next pass reaches the break after redoing the merged-cell lookup and the
		// validation.
		while (true) {
			if (model.isLayoutEnabled() && (model.isMergedCell(row, column))) {
				// The row moves to the region's anchor first, and the column lookup then uses that
				// updated row.
				row = model.getLayoutIndexOffset(row, column);
				column = model.getLayoutSpan(row, column);
			}

			if (FeatureFlags.hasStaticActionBar
					&& (this.activity != null)
					&& ((this.activity) instanceof Quicksheet)) {
				Quicksheet.dismissPanelIfShown();
			}

			// The formula bar text is checked against the workbook before the inline editor text
			// is read.
			FormulaValidator.validate(barControl.getText(), this.model
					.getWorkbook());
			String text = sheetControl.getInlineControl().getEditorText();
			FormulaChecker checker = new FormulaChecker(activity);

			// A tap while a formula is typed in the inline editor starts
			// formula editing instead of only moving the selection.
			if (reachByClick && !sheetControl.editingMode && (sheetControl.getInlineControl().editor.isShown()) && checker.isFormula(text))
			{
				if (checker.isFormula(text)
						&& EditingMode.isEditingEnabled())
				{
					sheetControl.quicksheetActivity
							.showFormulaBarControls();

					sheetControl.setEditingMode(true);

					String upperCase = FormulaChecker
							.extractFunctionName(text);
					// When the extracted name equals everything after the first character,
					// ignoring case, "()" is appended, so "=SUM" whose extracted name is "SUM"
					// becomes "=SUM()".
					if (upperCase.equalsIgnoreCase(text.substring(1))
							&& text.length() > 1) {
						text += "()";
						barControl.setText((CharSequence) text);
					}

					// A closing parenthesis puts the cursor just inside it: "=SUM()" has length 6,
					// so the cursor goes to 5, between the parentheses.
					if (text.charAt(text.length() - 1) != ')') {
						barControl.setCursorPosition(text.length());
					} else {
						barControl.setCursorPosition(text.length() - 1);
					}
				} else {
					// A formula typed while EditingMode.isEditingEnabled() is false gets the
					// dialog and the editor is reset instead.
					FormulaValidator
							.showInvalidNameDialog(this.activity);

					sheetControl.getInlineControl().resetEditor();

				}
			} else {
				break;
			}

			reachByClick = false;
		}

		// These read the model's selection before the new cell is selected, so the checks below
		// see whether the selection moved.
		selectedColumn = getSelectedColumn();
		selectedRow = getSelectedRow();

		// The formula bar is refreshed only for a move and only while the inline editor is hidden,
		// so typed text is not overwritten.
		if (((selectedColumn != column) || (selectedRow != row))
				&& (barControl != null)
				&& (!sheetControl.getInlineControl().editor.isShown())) {
			barControl.refresh();
		}

		// Inside the long-press range the model's selection is left alone; otherwise the mode is
		// set to 0 before the cell is selected.
		if (!sheetControl.isCellInLongPressRange(row, column)) {
			model.setSelectionMode(0);

			model.selectCell(row, column);
		}

		if (selectedColumn != column || selectedRow != row) {

			// A move with the editor shown refreshes the view; without it, requestSheetRedraw asks
			// the sheet control for focus.
			if (this.sheetControl.getInlineControl().editor.isShown()) {
				this.redrawSheet();
			} else {
				this.requestSheetRedraw();
			}
		}

		// The view is refreshed again whether or not the cell changed.
		this.redrawSheet();
	}

	/**
	 * Returns true when the key is consumed; arrow keys move the moving end of the selection,
	 * stepping over merged regions, and then scroll, redraw and update the formula bar.
	 */
	public final boolean handleKeyAction(final View v, final int keyCode,
			final int action, final KeyEvent event) {

		int newSelectionColumn;
		int newSelectionRow;

		// Last used indexes: 10 used columns give maxColumn 9.
		final int maxColumn = model.getColumnCount() - 1;
		final int maxRow = model.getRowCount() - 1;

		int selectionColumn;
		int selectionRow;
		CellRange range;
		// Modes 4, 3 and 2 move the range's last column, last row or both; any other mode moves
		// the single selected cell.
		if (model.getSelectionMode() == 4) {
			selectionColumn = model.getSelection().lastCol;
			selectionRow = model.getSelectionRow();
		} else if (model.getSelectionMode() == 3) {
			selectionColumn = model.getSelectionCol();
			selectionRow = model.getSelection().lastRow;
		} else if (model.getSelectionMode() == 2) {
			selectionColumn = model.getSelection().lastCol;
			selectionRow = model.getSelection().lastRow;
		} else {
			selectionColumn = model.getSelectionCol();
			selectionRow = model.getSelectionRow();
		}

		selectedColumn = selectionColumn;
		selectedRow = selectionRow;
		switch (action) {
		case KeyEvent.ACTION_DOWN:
		case KeyEvent.ACTION_MULTIPLE: {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				// Back is consumed, hiding the bar, only while the apply button is visible;
				// otherwise it is left to others.
				if (sheetControl.quicksheetActivity.getApplyButton().getVisibility() == View.VISIBLE) {
					barControl.hide();
					return true;
				}
				return false;
			}
			case KeyEvent.KEYCODE_DPAD_UP: {
				if (model.isLayoutEnabled() && (model.isMergedCell(selectionRow, selectionColumn))) {
					// Up from a merged cell goes to the row above the region's anchor row, the row
					// that selectCell moves to.
					newSelectionRow = model.getLayoutIndexOffset(selectionRow, selectionColumn) - 1;
					newSelectionColumn = selectionColumn;
				} else {
					newSelectionRow = selectionRow - 1;
					newSelectionColumn = selectionColumn;
				}
				break;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN: {

				if (model.isLayoutEnabled() && model.isMergedCell(selectionRow, selectionColumn)) {
					// Down from a merged cell goes to the row after getLayoutEndRow, skipping the
					// rest of the region.
					newSelectionRow = model.getLayoutEndRow(selectionRow, selectionColumn) + 1;
					newSelectionColumn = selectionColumn;
				} else {
					newSelectionRow = selectionRow + 1;
					newSelectionColumn = selectionColumn;
				}
				break;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				if (model.isLayoutEnabled() && model.isMergedCell(selectionRow, selectionColumn)) {
					newSelectionRow = selectionRow;
					// Left from a merged cell goes to the column before the one getLayoutSpan
					// returns, the column that selectCell uses as anchor.
					newSelectionColumn = model.getLayoutSpan(selectionRow, selectionColumn) - 1;
				} else {
					newSelectionRow = selectionRow;
					newSelectionColumn = selectionColumn - 1;
				}
				break;
			}
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				if (model.isLayoutEnabled() && model.isMergedCell(selectionRow, selectionColumn)) {
					newSelectionRow = selectionRow;
					// Right from a merged cell goes past the column getLayoutStartRow returns,
					// which getMergedLastColumn also reports.
					newSelectionColumn = model.getLayoutStartRow(selectionRow, selectionColumn) + 1;
				} else {
					newSelectionRow = selectionRow;
					newSelectionColumn = selectionColumn + 1;
				}
				break;
			}
			default:
				// Printing, modifier and delete keys open the inline editor and hand it the key,
				// and the key is consumed so the selection does not move.
				if (event != null
						&& (event.isPrintingKey()
								|| KeyEvent.isModifierKey(keyCode) || keyCode == KeyEvent.KEYCODE_DEL)
						&& sheetControl.getInlineControl().editor != null) {
					sheetControl.showInlineEditor();
					sheetControl.getInlineControl().showEditor();
					sheetControl.getInlineControl().editor.onKeyDown(
							keyCode, event);
					sheetControl.getInlineControl().resetEditor();
					sheetControl.getInlineControl().onKey(v, keyCode, event);
					sheetControl.getInlineControl().editor.setCursorVisible(true);
					return true;
				} else {
					return false;
				}
			}
			break;
		}

		// Key releases are never handled; only ACTION_DOWN and ACTION_MULTIPLE move the selection.
		case KeyEvent.ACTION_UP:
			return false;

		default:
			// Any other action keeps the position, so the equality check below consumes it.
			newSelectionColumn = selectionColumn;
			newSelectionRow = selectionRow;
			break;
		}

		// A target outside 0..max logs which edge was reached and consumes the key without moving
		// anything.
		if (newSelectionColumn < 0 || newSelectionRow < 0
				|| newSelectionColumn > maxColumn
				|| newSelectionRow > maxRow) {
			if (newSelectionColumn < 0) {
				Log.verbose("TESTPOINT: FIRST_COLUMN_REACHED");
				newSelectionColumn = 0;
			}
			if (newSelectionRow < 0) {
				Log.verbose("TESTPOINT: FIRST_ROW_REACHED");
				newSelectionRow = 0;
			}

			if (newSelectionColumn > maxColumn) {
				Log.verbose("TESTPOINT: LAST_COLUMN_REACHED");
			}
			if (newSelectionRow > maxRow) {
				Log.verbose("TESTPOINT: LAST_ROW_REACHED");
			}
			return true;
		}

		if (newSelectionRow == selectionRow
				&& newSelectionColumn == selectionColumn) {
			return true;
		}

		// In a range mode only the moving corner changes, so the range keeps its starting cell;
		// otherwise a single cell is selected.
		if (model.hasSelectionMode()) {
			range = model.getSelection();
			if (model.getSelectionMode() == 4) {
				range.setLastCol(newSelectionColumn);
			} else if (model.getSelectionMode() == 3) {
				range.setLastRow(newSelectionRow);
			} else if (model.getSelectionMode() == 2) {
				range.setLastRow(newSelectionRow);
				range.setLastCol(newSelectionColumn);

				if (model.isLayoutEnabled()) {
					List layoutList = model.getLayoutList();
					if (layoutList != null) {
						// Grow the range so that it fully covers every merged
						// region it touches.
						CellRange modifyThisRange = new CellRange(range);

						for (Iterator iter = layoutList.iterator(); iter
								.hasNext();) {
							CellRange range1 = (CellRange) iter.next();
							range1 = range1.normalize();

							// Each region is shifted down by one on every index before the test:
							// region (1,1)-(2,3) is tested as (0,0)-(1,2).
							CellRange range2 = new CellRange(
									range1.firstRow - 1,
									range1.firstCol - 1,
									range1.lastRow - 1,
									range1.lastCol - 1,
									range.sheetIndex);

							// Regions are checked once each, in list order, against the range
							// grown so far.
							if (modifyThisRange.intersects(range2)) {
								// Growth keeps the drag direction: a range running from row 5 up
								// to row 2 that meets region rows 1..3 gets firstRow max(5, 3) = 5
								// and lastRow min(2, 1) = 1, so its starting end stays first.
								int firstRow = (modifyThisRange.firstRow <= modifyThisRange.lastRow) ? Math
										.min(modifyThisRange.firstRow,
												range2.firstRow)
										: Math.max(modifyThisRange.firstRow,
												range2.lastRow);
								int firstColumn = (modifyThisRange.firstCol <= modifyThisRange.lastCol) ? Math
										.min(modifyThisRange.firstCol,
												range2.firstCol)
										: Math.max(
												modifyThisRange.firstCol,
												range2.lastCol);
								int lastRow = (modifyThisRange.firstRow <= modifyThisRange.lastRow) ? Math
										.max(modifyThisRange.lastRow,
												range2.lastRow)
										: Math.min(modifyThisRange.lastRow,
												range2.firstRow);
								int lastColumn = (modifyThisRange.firstCol <= modifyThisRange.lastCol) ? Math
										.max(modifyThisRange.lastCol,
												range2.lastCol)
										: Math.min(modifyThisRange.lastCol,
												range2.firstCol);

								modifyThisRange = new CellRange(firstRow, firstColumn, lastRow, lastColumn, range.sheetIndex);
							}
						}
						range = modifyThisRange;
					}

				}
			}
			// The possibly grown range is written back as the model's selection.
			model.setSelection(range);
		} else {
			model.selectCell(newSelectionRow, newSelectionColumn);
		}

		// Scrolling happens before the redraw so the new cell is in view and the visible cell sets
		// are fresh when the view draws.
		this.scrollTo(newSelectionRow, newSelectionColumn);

		this.redrawSheet();

		updateFormulaBar();

		if (isArrowKey(keyCode)) {
			Log.verbose("TESTPOINT: displayed cells [" + firstVisibleColumn
					+ ":" + firstVisibleRow + ":" + lastVisibleColumn
					+ ":" + lastVisibleRow + "]");
		}

		return true;
	}

	/**
	 * Down stops any fling, move scrolls with axis locking, and up either starts a fling or, for a
	 * short tap, selects the cell under the pointer.
	 */
	public final void onTouchEvent(final MotionEvent event) {
		final int action = event.getAction();
		float x = event.getX();
		float y = event.getY();

		// Every event is added to the tracker before handling, so the velocities seen by
		// ACTION_MOVE and ACTION_UP include it.
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(event);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
		{
			// A new touch stops a running fling at once.
			this.downEvent = event;

			this.downX = (int) x;
			downY = (int) y;

			if (scroller != null && !scroller.isFinished()) {
				scroller.abortAnimation();
			}

			lastTouchX = x;
			lastTouchY = y;

			break;
		}
		case MotionEvent.ACTION_MOVE:
		{
			// Movement along an axis is ignored when the gesture is mostly
			// along the other one.
			VelocityTracker tracker = this.velocityTracker;
			tracker.computeCurrentVelocity(1000);
			int xVelocity = (int) tracker.getXVelocity();
			int yVelocity = (int) tracker.getYVelocity();

			// Velocities are in pixels per second; x movement is dropped when the x speed is under
			// the minimum fling speed or the motion lies within 34 degrees of the y axis: (100,
			// 1000) gives asin(100 / 1005), about 5.7 degrees, so x is reset.
			if (Math.abs(xVelocity) < ViewConfiguration
					.getMinimumFlingVelocity()
					|| yAxisAngle(xVelocity, yVelocity) <= 34.0) {
				x = lastTouchX;
			}

			// The same rule for y, against the x axis.
			VelocityTracker tracker2 = this.velocityTracker;
			tracker2.computeCurrentVelocity(1000);
			int xVelocity2 = (int) tracker2.getXVelocity();
			int yVelocity2 = (int) tracker2.getYVelocity();

			if (Math.abs(yVelocity2) < ViewConfiguration
					.getMinimumFlingVelocity()
					|| xAxisAngle(xVelocity2, yVelocity2) <= 34.0) {
				y = lastTouchY;
			}

			// Deltas are the previous position minus the current one: moving from x 200 to 180
			// gives deltaX 20, raising scrollX by 20.
			final int deltaX = (int) (lastTouchX - x);
			final int deltaY = (int) (lastTouchY - y);

			// The last position updates even when the step is too small, so steps of 4 px or less
			// are dropped rather than added up.
			lastTouchX = x;
			lastTouchY = y;

			boolean scrolled = Math.abs(deltaX) > 4 || Math.abs(deltaY) > 4;
			if (scrolled) {
				this.scrollBy(deltaX, deltaY);

				// Any real scroll hides the inline editor.
				if ((sheetControl.getInlineControl().editor.isShown())) {
					sheetControl.hideInlineEditorIfShown();
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		{
			upX = (int) x;
			upY = (int) y;

			VelocityTracker tracker = velocityTracker;

			tracker.computeCurrentVelocity(1000);
			int xVelocity = (int) tracker.getXVelocity();
			int yVelocity = (int) tracker.getYVelocity();

			// A fling needs both axis speeds above the minimum; the signs are flipped because the
			// content moves against the finger.
			if (Math.abs(xVelocity) > ViewConfiguration
					.getMinimumFlingVelocity()
					&& Math.abs(yVelocity) > ViewConfiguration
							.getMinimumFlingVelocity()) {
				xVelocity = -xVelocity;
				yVelocity = -yVelocity;

				// The second test sees the x already zeroed: with x at 0 the x-axis angle is 90
				// degrees, so y is kept.
				if (yAxisAngle(xVelocity, yVelocity) <= 34.0) {
					xVelocity = 0;
				}

				if (xAxisAngle(xVelocity, yVelocity) <= 34.0) {
					yVelocity = 0;
				}

				// The fling stays inside 0..maxScroll on both axes; each fling schedules another
				// task on the same timer.
				scroller.fling(scrollX, scrollY, xVelocity, yVelocity, 0,
						maxScrollX, 0, maxScrollY);

				synchronized (this.scrollLock) {
					this.scrollTimer.scheduleAtFixedRate(
							new ScrollAnimationTask(this), 100L, 100L);
				}
			} else if (Math.abs(downX - upX) < 10
					&& Math.abs(downY - upY) < 10) {

				int row = model.findRowAtOffset((int) (y + this.scrollY));
				int column = model.findColumnAtOffset((int) (x + this.scrollX));
				if (!isCellHidden(row, column)) {
					selectCell(row, column, true);
				}
			}

			// After every release the model's top-left cell follows the scroll offset, unless that
			// cell is in the long-press range.
			int leftColumn = model.findColumnAtOffset(this.scrollX);
			int topRow = model.findRowAtOffset(this.scrollY);

			if (!sheetControl.isCellInLongPressRange(topRow, leftColumn)) {
				model.setLeftColumn(leftColumn);
				model.setTopRow(topRow);
			}

			if (sheetControl.getInlineControl().editor.isShown()) {
				// When getActiveCellWidth returns 4 or 5 the date or time editor is dispatched;
				// otherwise the inline editor is refocused and takes the selected cell's border
				// colour.
				if (sheetControl.getActiveCellWidth() == 4) {
					sheetControl.dispatchDateOrTimeEditor();
				} else if (sheetControl.getActiveCellWidth() == 5) {
					sheetControl.dispatchDateOrTimeEditor();
				} else {
					this.requestSheetRedraw();
					sheetControl.refreshEditorFocus();
					CellRenderer cell = this.getCellViewFor(new CellCoordinate(getSelectedRow(), getSelectedColumn(), model.getActiveSheetIndex()));
					sheetControl.getInlineControl().setBackgroundColor(
							cell.getBorderColor());

					sheetControl.getInlineControl().editor
							.setCursorVisible(true);
					sheetControl.getInlineControl().editor.requestFocus();
					sheetControl.getInlineControl().editor.invalidate();
					sheetControl.refreshView();
				}
			}

			// The tracker is released here, so the next touch obtains a new one.
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}

			break;
		}
		default:
			break;
		}
	}

	public final boolean hasCellsSelected() {
		// True when the last updateVisibleCells found a merged region on screen.
		return this.mergedCells.size() != 0;
	}

	public final void setCellText(int row, int column, String cellText) {
		// The edit carries the cell's current display text and the new text, and is pushed onto
		// the undo manager before it runs; a null action leaves the cell unchanged.
		CellRenderer cell = model.getCellViewAt(row, column);
		SheetCommand action = SheetActionFactory
				.getInstance().createEditAction(
						new CellCoordinate(row, column, model.getActiveSheetIndex()),
						cell.getDisplayText(), cellText, model.getActiveSheetIndex(), false);
		if (action != null) {
			SheetUndoManager.getInstance().pushState(
					action);
			action.execute();
		}
	}

	public final void setBarControl(QSBarControl barControl) {
		this.barControl = barControl;
	}

	@Override
	public final void onCellTextChanged(int row, int column, String newText) {
		this.setCellText(row, column, newText);
	}

	public final int getSelectedRow() {
		// Row 0 and column 0 are returned when there is no model.
		return model != null ? model.getSelectionRow() : 0;
	}

	public final int getSelectedColumn() {
		return model != null ? model.getSelectionCol() : 0;
	}

	public final String getSelectedText() {
		// Empty text is returned when there is no model.
		String celltext = "";

		if (model != null) {
			int row = model.getSelectionRow();
			int column = model.getSelectionCol();

			celltext = model.getCellText(row, column);
		}
		return celltext;
	}

	public final void updateFormulaBar() {
		if (barControl != null) {
			barControl.setText(getSelectedText());
		}
	}

	public final void resetSelection() {
		model.notifySelectionModeChanged(0);
	}

	/**
	 * Asks the sheet control for focus; refreshing the view is left to redrawSheet.
	 */
	public final void requestSheetRedraw() {
		if (sheetControl != null) {
			sheetControl.requestSheetFocus();
		}
	}

	public final void redrawSheet() {
		if (sheetControl != null) {
			sheetControl.refreshView();
		}
	}

	public final int columnAt(int x) {
		return model.findColumnAtOffset(x);
	}

	public final int getRowY(int y) {
		return model.findRowAtOffset(y);
	}

	public final void scrollBy(int xDelta, int yDelta) {
		// The max bounds are applied before the zero bounds, so a negative max yields 0.
		scrollX += xDelta;
		scrollY += yDelta;

		if (scrollX > maxScrollX) {
			scrollX = maxScrollX;
		}

		if (scrollY > maxScrollY) {
			scrollY = maxScrollY;
		}

		if (scrollX < 0) {
			scrollX = 0;
		}

		if (scrollY < 0) {
			scrollY = 0;
		}

		// Listeners and the redraw run only when a delta exceeds 1 px, so scrollBy(1, 1) moves the
		// offset silently; the visible cell sets are not rebuilt here.
		if (Math.abs(xDelta) > 1 || Math.abs(yDelta) > 1) {
			for (Iterator iter = scrollListeners.iterator(); iter.hasNext();) {
				final GridScrollListener scrollListener = (GridScrollListener) iter
						.next();
				scrollListener.onTouch(scrollX, scrollY);
			}

			redrawSheet();
		}
	}

	public final void scrollByOffset(int xDelta, int yDelta) {
		// Unlike scrollGridBy, this also hides the inline editor and refreshes the view once more.
		scrollBy(xDelta, yDelta);
		sheetControl.hideInlineEditorIfShown();
		redrawSheet();
	}

	public final void scrollTo(int row, int column) {
		// Both offsets are changed only as far as needed to bring the cell into view; listeners
		// are told on every call and the visible cell sets are rebuilt.
		scrollX = this.clampScrollX(column, this.scrollX, this.maxScrollX);
		this.scrollY = this.clampScrollY(row, this.scrollY, this.maxScrollY);

		for (Iterator iter = scrollListeners.iterator(); iter.hasNext();) {
			final GridScrollListener scrollListener = (GridScrollListener) iter
					.next();
			scrollListener.onTouch(this.scrollX, this.scrollY);
		}
		updateVisibleCells();
	}

	public final void scrollToX(int x) {
		// The argument goes to clampScrollX as a column index, and listeners receive 0 for y.
		this.scrollX = this.clampScrollX(x, this.scrollX, this.maxScrollX);

		for (Iterator iter = scrollListeners.iterator(); iter.hasNext();) {
			final GridScrollListener scrollListener = (GridScrollListener) iter
					.next();
			scrollListener.onTouch(this.scrollX, 0);
		}
		updateVisibleCells();
	}

	public final void scrollToY(int y) {
		// The argument goes to clampScrollY as a row index, and listeners receive 0 for x.
		this.scrollY = this.clampScrollY(y, this.scrollY, this.maxScrollY);

		for (Iterator iter = scrollListeners.iterator(); iter.hasNext();) {
			final GridScrollListener scrollListener = (GridScrollListener) iter
					.next();
			scrollListener.onTouch(0, scrollY);
		}
		updateVisibleCells();
	}

	public final boolean isCellHidden(int row, int column) {
		// True when a drawing object covers the cell, which blocks tap selection.
		return model.hitTestObjects(row, column);
	}

	// ---------------------------- SheetBounds ------------------------------ //

	@Override
	public final int getMinRow() {
		return scrollX;
	}

	@Override
	public final int getMaxRow() {
		return scrollY;
	}

	@Override
	public final int getMinColumn() {
		return maxScrollX;
	}

	@Override
	public final int getMaxColumn() {
		return maxScrollY;
	}

	public final CellRenderer getCellViewAt(int row,
			int column) {
		// Reads from the active sheet without creating a missing cell.
		return model.getCellViewWithFlag(row, column,
				model.getActiveSheetIndex(), false);
	}

	public final CellRenderer getCellViewAt(int row,
			int column, int sheetIndex, boolean createCell) {
		return model.getCellViewWithFlag(row, column,
				sheetIndex, createCell);
	}

	public final CellRenderer getCellViewFor(
			CellCoordinate rowCol) {
		return model.getCellViewOrCreate(rowCol, false);
	}

	public final CellGridRenderer getGridEventHandler() {
		return gridEventHandler;
	}

	public final MotionEvent getDownEvent() {
		return downEvent;
	}

	public final OfficeActivity getActivity() {
		return activity;
	}

	public final QSSheetGridControl getSheetControl() {
		return sheetControl;
	}

	public final void updateScrollBounds() {
		final int colCount = model.getColumnCount();
		final int rowCount = model.getRowCount();

		// Last used index, or 0 for an empty sheet, so the offset lookup below has a valid column
		// or row.
		final int columnCount = (colCount > 0 ? (colCount - 1) : 0);
		final int rowCount2 = (rowCount > 0 ? (rowCount - 1) : 0);
		final int maxCols = model.getMaxCols();
		final int maxRows = model.getMaxRows();

		// Columns past the used range count at the scaled default width plus 1 px each. Example:
		// 10 used columns, getMaxCols() 256, offset 800, default width 64 and scale 1.0 give 256 -
		// 9 - 1 = 246 remaining and 800 + 64 * 246 + 246 = 16790, minus the view width.
		int remainingCols = (maxCols - columnCount - 1);
		int remainingRows2 = (maxRows - rowCount2 - 1);

		maxScrollX = ((model.getColumnOffset(columnCount + 1) + ((int) (model
				.getDefaultColumnWidth() * getScale()) * remainingCols)) + remainingCols)
				- getViewWidth();
		// Rows follow the same rule as columns, using the scaled default row height plus 1 px per
		// remaining row, minus the view height.
		maxScrollY = ((model.getRowOffset(rowCount2 + 1) + ((int) (model
				.getDefaultRowHeightPt() * getScale()) * remainingRows2)) + remainingRows2)
				- getViewHeight();
	}

	public final Set getVisibleCells() {
		return visibleCells;
	}

	public final void invalidateCell(CellCoordinate cell) {
		if (drawingManager != null) {
			synchronized (gridLock) {
				this.drawingManager.invalidate(cell.row, cell.column);
			}
		}
	}

	@Override
	public final boolean isVisible(CellCoordinate rowCol) {
		// Overflow cells do not count, so the cache treats only plain and merged cells as visible.
		return visibleCells.contains(rowCol) || mergedCells.contains(rowCol);
	}

	/**
	 * Sorts the cells on screen into plain visible cells, cells whose content
	 * overflows their width, and merged regions.
	 */
	public final void updateVisibleCells() {
		final int viewWidth = this.getViewWidth();
		final int viewHeight = this.getViewHeight();
		// The view edges are turned into the first and last visible column and row using the
		// current offsets.
		final int startColumn = this.columnAt(this.scrollX);
		final int startRow = this.getRowY(this.scrollY);
		this.firstVisibleColumn = startColumn;
		this.firstVisibleRow = startRow;
		final int endColumn = this.columnAt(this.scrollX + viewWidth);
		final int endRow = this.getRowY(this.scrollY + viewHeight);
		this.lastVisibleColumn = endColumn;
		this.lastVisibleRow = endRow;

		if (startColumn == this.cachedFirstColumn
				&& startRow == this.cachedFirstRow
				&& endColumn == this.cachedLastColumn
				&& endRow == this.cachedLastRow) {
			return;
		}

		boolean isLayoutEnabled = model.isLayoutEnabled();

		// All three sets are emptied first, so a cell appears only under the state found in this
		// pass.
		visibleCells.clear();
		overflowCells.clear();
		mergedCells.clear();

		final int maxColumn = model.getColumnCount() - 1;
		final int maxRow = model.getRowCount() - 1;

		int row = startRow;

		// Rows are walked until one starts at or below the bottom edge or passes the last used
		// row.
		while (!QSCellGridControl.isPastEdge(
				this.getRowStart(row) - this.scrollY, viewHeight,
				row, maxRow)) {
			int column = startColumn;

			while (true) {

				if (column == startColumn) {
					// Up to nine columns to the left are checked for content
					// that reaches into the first visible column.
					CellCoordinate prevCell = null;
					int prevColumn = column - 1;
					int iterations = 0;
					int screenXOffset = this.getColumnStart(column)
							- this.scrollX;

					// The look-back stops at the first column with a non-empty picture and checks
					// at most nine: first column 12 checks columns 11 down to 3.
					while (prevColumn >= 0 && ++iterations != 10) {
						final CellCoordinate candidate = new CellCoordinate(
								row, prevColumn, model.getActiveSheetIndex());

						final PictureHolder drawable = this
								.getCachedDrawable(candidate);
						if (drawable == null || drawable.getPicture() == null
								|| drawable.getPicture().getWidth() == 0) {
							--prevColumn;
							continue;
						}
						// That picture counts as overflow only if it reaches past the first
						// visible column: a column starting at screen x -150 with a 200 px picture
						// ends at 50, beyond a first column at -10.
						if (this.getColumnStart(prevColumn) - this.scrollX
								+ drawable.getPicture().getWidth() > screenXOffset) {
							prevCell = candidate;
						}
						break;
					}

					if (prevCell != null) {
						final int cellRow = prevCell.row;
						final int cellColumn = prevCell.column;
						this.overflowCells
								.add(new CellCoordinate(cellRow, cellColumn, model.getActiveSheetIndex()));
					}
				}

				if (QSCellGridControl.isPastEdge(this.getColumnStart(column)
						- this.scrollX, viewWidth, column, maxColumn)) {
					// The row advances only here, once its columns reach the right edge or the
					// last used column.
					++row;
					break;
				}

				// Usable width of the column: offsets 100 and 164 give 63.
				int xOffset = this.getColumnStart(column + 1)
						- this.getColumnStart(column) - 1;
				int dataWidth = 0;

				final CellCoordinate coCellPos = new CellCoordinate(row,
						column, model.getActiveSheetIndex());

				// Empty cells and cells without a cached picture have data width 0, so they count
				// as visible.
				if (model.hasCellContent(coCellPos)) {
					PictureHolder drawable = this
							.getCachedDrawable(coCellPos);
					final Picture drawing;
					if (drawable != null) {
						drawing = drawable.getPicture();
					} else {
						drawing = null;
					}
					dataWidth = drawing != null ? drawing.getWidth() : 0;
				}

				// A merged region is recorded by its anchor cell before any width test; a plain
				// cell whose picture is wider than its column counts as overflow.
				if (isLayoutEnabled
						&& this.isMergedCell(row, column)) {
					mergedCells.add(new CellCoordinate(this.mergedAnchorRow(
							row, column), this.mergedAnchorColumn(row, column), model
							.getActiveSheetIndex()));
				} else if (dataWidth > xOffset) {
					this.overflowCells.add(coCellPos);
				} else {
					visibleCells.add(coCellPos);
				}

				++column;
			}
		}
	}

	public final void resetCache() {
		if (drawingManager != null) {
			synchronized (gridLock) {
				drawingManager.invalidateAll();
			}
		}
	}

	public final void setDrawMode(int drawMode) {
		if (drawingManager != null) {
			synchronized (gridLock) {
				// The value is passed to the cache's clearRow as given.
				drawingManager.clearRow(drawMode);
			}
		}
	}

	public final boolean isGridUnavailable() {
		// True with no model or before resetLayout marks the model ready.
		return this.model == null || !this.model.isReady();
	}

	public final void clearCellCache() {
		synchronized (gridLock) {
			this.drawingManager.clear();
		}
	}

	public final void releaseResources() {
		synchronized (gridLock) {
			this.drawingManager.clear();
		}

		// The headers are told to update their text size after the cache is emptied.
		this.columnHeader.updateTextSize();
		this.rowHeader.updateTextSize();

	}

	@Override
	public final void onLoadStart() {
		// Posts message 86 to the activity's handler when the cache starts loading.
		final Message message = new Message();
		message.what = 86;
		activity.getHandler().sendMessage(message);
	}

	@Override
	public final void onIdle() {
		// Posts message 87 and asks the grid view to redraw through postInvalidate, which can be
		// called off the UI thread.
		final Message message = new Message();
		message.what = 87;
		activity.getHandler().sendMessage(message);

		sheetControl.sheetGridView.postInvalidate();
	}

	public final void addChangeListener(GridRefreshListener listener) {
		// Duplicates are found with contains, so equal listeners are added once.
		if (this.changeListeners != null && !changeListeners.contains(listener)) {
			this.changeListeners.add(listener);
		}
	}

	public final void notifyLayoutStart() {
		if (this.changeListeners != null) {
			for (Object listener : this.changeListeners) {
			}
		}
	}

	public final void notifyLayoutEnd() {
		if (this.changeListeners != null) {
			for (Object listener : this.changeListeners) {
			}
		}
	}

	public final void notifyRefreshStart() {
		if (this.changeListeners != null) {
			// Each listener gets onShow2, in the order added.
			for (Iterator it = this.changeListeners.iterator(); it.hasNext();) {
				((GridRefreshListener) it.next())
						.onShow2();
			}
		}
	}

	public final void notifyRefreshEnd() {
		if (this.changeListeners != null) {
			// Each listener gets onHide, in the order added.
			for (Iterator it = this.changeListeners.iterator(); it.hasNext();) {
				((GridRefreshListener) it.next())
						.onHide();
			}
		}
	}

	public final void notifyListenersRefresh() {
		if (this.changeListeners != null) {
			for (Object listener : this.changeListeners) {
			}
		}
	}

	public final void onCellsChanged(HashSet addresses) {
		int address;
		String delta;
		short flags;
		try {
			// A null set drops every cached picture; otherwise only items whose name matches the
			// active sheet's name have their position and flags invalidated.
			if (addresses == null) {
				if (this.drawingManager != null) {
					synchronized (this.gridLock) {
						this.drawingManager.clear();
					}
				}
			} else {
				delta = model.getWorkbook().getSheetName(model.getActiveSheetIndex());
				for (Iterator iter = addresses.iterator(); iter.hasNext();) {
					final NamedItem namedItem = (NamedItem) iter.next();
					if (namedItem.getName().equals(delta)) {
						flags = namedItem.getFlags();
						address = namedItem.getPosition();

						if (drawingManager != null) {
							synchronized (this.gridLock) {
								drawingManager.invalidate(address, flags);
							}
						}
					}
				}
			}
		} catch (Throwable t) {

		}
	}

	public final void addScrollListener(GridScrollListener scrollListeners) {
		this.scrollListeners.add(scrollListeners);
	}

	public final int getLastSelectedColumn() {
		return this.selectedColumn;
	}

	public final int getLastSelectedRow() {
		return this.selectedRow;
	}

	public final void setSelectedColumn(int x) {
		// Takes a sheet pixel offset, not an index, and stores the column found there.
		this.selectedColumn = model.findColumnAtOffset(x);
	}

	public final void setSelectedRow(int y) {
		// Takes a sheet pixel offset and stores the row found there.
		this.selectedRow = model.findRowAtOffset(y);
	}

	public final Set getMergedCells() {
		return this.mergedCells;
	}

	public final WorksheetController getModel() {
		return model;
	}

	public final int getColumnStart(int column) {
		return model.getColumnOffset(column);
	}

	public final int getRowStart(int row) {
		return model.getRowOffset(row);
	}

	public final int getColumnSpan(int row, int column) {
		return model.getLayoutStart(row, column);
	}

	public final int getMergedLastRow(int row, int column) {
		return model.getLayoutEndRow(row, column);
	}

	public final int getMergedLastColumn(int row, int column) {
		return model.getLayoutStartRow(row, column);
	}

	public final boolean isRangeSelected(int startColumn, int row) {
		return model.hasLayoutFlagAt(new CellCoordinate(row, startColumn, model.getActiveSheetIndex()));
	}

	public final int mergedAnchorColumn(int startColumn, int row) {
		return model.getLayoutSpan(startColumn, row);
	}

	public final int mergedAnchorRow(int startColumn, int row) {
		return model.getLayoutIndexOffset(startColumn, row);
	}

	public final boolean isMergedCell(int startColumn, int row) {
		return model.isMergedCell(startColumn, row);
	}

	public final boolean isCellValid(CellCoordinate index) {
		return model.isCellLaidOut(index);
	}

	public final PictureHolder getCachedDrawable(CellCoordinate index) {
		// Null when nothing is cached for the cell; needs the cache the constructor creates.
		PictureHolder drawable = null;
		synchronized (gridLock) {
			drawable = drawingManager.getCell(index);
		}
		return drawable;
	}

	public final int getColumnCount() {
		return model.getColumnCount();
	}

	public final int getRowCount() {
		return model.getRowCount();
	}

	public final int getViewWidth() {
		// Width left for cells after subtracting the column header's getItemCount value.
		return this.sheetControl.sheetGridView.getWidth()
				- columnHeader.getItemCount();
	}

	public final int getViewHeight() {
		// Height left for cells after subtracting the row header's getRowCount value.
		return this.sheetControl.sheetGridView.getHeight()
				- rowHeader.getRowCount();
	}

	public static final boolean isArrowKey(int keyCode) {
		return (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				|| keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN);
	}

	public final void hideCellEditor() {
		sheetControl.getInlineControl().resetEditor();
	}

	public final float getScale() {
		return this.model.getScaleProvider().getValue();
	}

	public final void setColumnHeader(GridHeaderController columnHeader) {
		this.columnHeader = columnHeader;
	}

	public final void setRowHeader(GridHeaderController rowHeader) {
		this.rowHeader = rowHeader;
	}

	public final int getHeaderWidth() {
		return this.columnHeader.getTouchedRow();
	}

	public final int getHeaderHeight() {
		return this.columnHeader.getOffsetX();
	}

	public final int getRowHeaderWidth() {
		return this.rowHeader.getOffsetY();
	}

	public final int getRowHeaderHeight() {
		return this.rowHeader.getTouchedColumn();
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {

		// Non-arrow keys request sheet focus before the ready check, so this happens even when the
		// key is then refused.
		if (!isArrowKey(keyCode)) {
			requestSheetRedraw();
		}

		boolean handled = false;
		// No key reaches handleKeyAction while the model is not ready; resetLayout marks it ready as
		// its last step.
		if (isGridUnavailable()) {
			return false;
		}
		handled = handleKeyAction(view, keyCode, event.getAction(), event);
		return handled;
	}

	public final void relayoutScrollRange() {
		updateScrollBounds();
	}

	public static QSSheetGridControl getSheetControlOf(
			QSCellGridControl control) {
		// The static accessors below hand private state of a given instance to other classes.
		return control.sheetControl;
	}

	public static CellGridRenderer getSelectionHandlerOf(QSCellGridControl control) {
		return control.gridEventHandler;
	}

	public static OfficeActivity getActivityOf(QSCellGridControl control) {
		return control.activity;
	}

	public static int getScrollXOf(QSCellGridControl control) {
		return control.scrollX;
	}

	public static int getScrollYOf(QSCellGridControl control) {
		return control.scrollY;
	}

	public static Timer getScrollTimerOf(QSCellGridControl control) {
		return control.scrollTimer;
	}

	public static Timer setScrollTimerOf(QSCellGridControl control, Timer timer) {
		// Replaces the fling timer and returns the new one.
		control.scrollTimer = timer;
		return timer;
	}

	public static Object getScrollLockOf(QSCellGridControl control) {
		return control.scrollLock;
	}

	public static Object getLock() {
		return lockObj;
	}

	/**
	 * Recalculates the workbook and then refreshes the given cell on a
	 * background thread.
	 */
	public final void recalculateCellAt(int row, int column) {
		// The workbook's reference tracker is refreshed before the cell is handed on for
		// recalculation.
		model.getWorkbook().getReferenceTracker().refresh(model.getWorkbook());
		recalculateCell(new CellCoordinate(row, column, model.getActiveSheetIndex()));
	}

	public final void recalculateCell(CellCoordinate cell) {
		// The cell view is fetched with the flag set to true before the thread starts.
		CellRenderer cellView = this.model
				.getCellViewOrCreate(cell, true);

		Message message = new Message();
		message.what = 77;

		// Message 77 is sent only when the activity is a Quicksheet.
		if (activity != null && activity instanceof Quicksheet) {
			activity.getHandler().sendMessage(message);
		}

		// A new thread starts on every call; the static field keeps only the latest one.
		synchronized (lockObj) {
			recalculationThread = new Thread(
					new SheetRefreshTask(this, cellView));
			recalculationThread.setName("Recalculation Thread");
			recalculationThread.start();
		}

	}

	public final HashSet getDependentCells() {
		// Returns the tracker's own set, not a copy.
		return model.getWorkbook().getReferenceTracker().trackedObjects;
	}

	public final List getSelectedRanges() {
		return model.getMergeRegions();
	}

	public final List getColumnBreaks() {
		return model.getDrawingObjects();
	}

	public final List getRowBreaks() {
		return model.getHyperlinks();
	}

	public final void resetLayout() {
		// Both values come from the view size less the headers, so the headers must be set first.
		model.setScrollX(getViewWidth());
		model.setDefaultRowHeight(getViewHeight());
		model.invalidateLayout();
		model.computeLayoutOffsets();
		model.clearCellCache();
		resetCache();
		// The model is marked ready only after the offsets and both caches are rebuilt.
		model.setReady(true);
	}

	public final Set getOverflowCells() {
		return this.overflowCells;
	}

	public final Rect getCellRect(int row, int column) {
		Rect cellRect = new Rect();
		int left = 0;
		int top = 0;
		int right = 0;
		int bottom = 0;
		// Returns a new Rect in view coordinates, with right and bottom at the next column and row
		// start: column 100..164 with scrollX 40 gives left 60 and right 124.
		boolean isMergedCell = isMergedCell(row, column);
		if (isMergedCell) {
			int mergedRow = mergedAnchorRow(row, column);
			// The anchor column is looked up with the anchor row, as in selectCell.
			int mergedCol = mergedAnchorColumn(mergedRow, column);
			left = getColumnStart(mergedCol) - scrollX;
			top = getRowStart(mergedRow) - scrollY;
			// The right edge is the start of the column after the region: with getColumnSpan
			// returning 3 for anchor column 2, it is the start of column 5.
			right = getColumnStart(getColumnSpan(mergedRow, mergedCol) + mergedCol) - scrollX;
			bottom = getRowStart(mergedRow + getRowSpan(mergedRow, mergedCol)) - scrollY;
		}
		else {
			left = getColumnStart(column) - scrollX;
			top = getRowStart(row) - scrollY;
			right = getColumnStart(column + 1) - scrollX;
			bottom = getRowStart(row + 1) - scrollY;
		}
		cellRect.set(left, top, right, bottom);
		return cellRect;
	}

	/**
	 * Writes the on-screen bounds of a cell into the given rect, covering the
	 * whole merged region when resolveMerged is set.
	 */
	public final void fillCellRect(Rect rect, int row, int column,
			boolean resolveMerged) {
		int left;
		int top;
		int right;
		int bottom;
		// Same bounds as getCellRect written into the caller's Rect; merged regions are resolved
		// only when resolveMerged is set.
		if (resolveMerged && isMergedCell(row, column)) {
			int mergedRow = mergedAnchorRow(row, column);
			int mergedCol = mergedAnchorColumn(mergedRow, column);
			left = getColumnStart(mergedCol) - scrollX;
			top = getRowStart(mergedRow) - scrollY;
			right = getColumnStart(getColumnSpan(mergedRow, mergedCol) + mergedCol) - scrollX;
			bottom = getRowStart(mergedRow + getRowSpan(mergedRow, mergedCol)) - scrollY;
		} else {
			left = getColumnStart(column) - scrollX;
			top = getRowStart(row) - scrollY;
			right = getColumnStart(column + 1) - scrollX;
			bottom = getRowStart(row + 1) - scrollY;
		}
		rect.left = left;
		rect.top = top;
		rect.right = right;
		rect.bottom = bottom;
	}

	// The number of rows a merged region spans (getColumnSpan gives the
	// number of its columns).
	public final int getRowSpan(int row, int column) {
		return model.getLayoutEnd(row, column);
	}

	/**
	 * Limits the last row and column of the range to the sheet's last row and
	 * column when they lie outside the sheet.
	 */
	public final CellRange clampRange(final CellRange rangeToClamp) {
		// The range passed in is changed in place and returned; an offset of -1 marks an index
		// past the sheet, so lastCol 300 on a sheet with 20 used columns becomes 19. The first row
		// and column are not checked.
		int columnNumber = rangeToClamp.lastCol;
		if (getColumnStart(columnNumber) == -1) {
			columnNumber = getColumnCount() - 1;
			rangeToClamp.setLastCol(columnNumber);
		}
		int rowNumber = rangeToClamp.lastRow;
		if (getRowStart(rowNumber) == -1) {
			rowNumber = getRowCount() - 1;
			rangeToClamp.setLastRow(rowNumber);
		}
		return rangeToClamp;
	}

	// The names the sheet view reads the grid by.
	public final int getScrollOffsetX() {
		return scrollX;
	}

	public final int getScrollOffsetY() {
		return scrollY;
	}

	public final float getZoom() {
		return getScale();
	}

	// The pictures, shapes and charts of the sheet.
	public final List getPictures() {
		return model.getMergeRegions();
	}

	public final List getShapes() {
		return getRowBreaks();
	}

	public final List getCharts() {
		return getColumnBreaks();
	}

	// The cell renderer's names for the cell view, the merged cells and a cell's rectangle.
	public final CellRenderer getCellView(int row, int column) {
		return getCellViewAt(row, column);
	}

	public final boolean hasMergedCells() {
		// Same answer as hasCellsSelected, with a null check.
		return getMergedCells() != null && !getMergedCells().isEmpty();
	}

	public final void computeCellRect(Rect rect, int row, int column, boolean resolveMerged) {
		fillCellRect(rect, row, column, resolveMerged);
	}

	// The names the sheet tasks call the grid by. The model holds the selection, its mode and its
	// listeners, so the selection objects they ask for are the model.
	public final WorksheetController getSelection() {
		return model;
	}

	public final WorksheetController getSelectionController() {
		return model;
	}

	public final WorksheetController getSelectionModel() {
		return model;
	}

	public final WorksheetController getUpdateQueue() {
		return model;
	}

	public final void clearSelection() {
		resetSelection();
	}

	public final int getCurrentRow() {
		return getSelectedRow();
	}

	public final int getCurrentColumn() {
		return getSelectedColumn();
	}

	public final CellRenderer getCellRenderer(int row, int column) {
		return getCellViewAt(row, column);
	}

	public final float getZoomScale() {
		return getScale();
	}

	public final int getDefaultHeight() {
		return model.getDefaultRowHeight();
	}

	// A cell under a chart, picture or shape takes the tap for the object.
	public final boolean handleTapOnCell(int row, int column) {
		return isCellHidden(row, column);
	}

	// Text does not overflow into a merged cell.
	public final boolean blocksOverflow(int row, int column) {
		return isCellValid(new CellCoordinate(row, column, model.getActiveSheetIndex()));
	}

	// A cell of a merged region: a range command skips it unless the whole region is in the range.
	public final boolean isProtected(CellCoordinate cell) {
		return isCellValid(cell);
	}

	public final boolean hasCell(CellCoordinate cell) {
		// hasCell and isCellDirty forward to isCellValid, which asks the model whether the cell is
		// laid out.
		return isCellValid(cell);
	}

	public final boolean isCellDirty(CellCoordinate cell) {
		return isCellValid(cell);
	}

	// A changed cell: its cached picture is drawn again.
	public final void markDirty(CellCoordinate cell) {
		invalidateCell(cell);
	}

	public final void markCellProcessed(CellCoordinate cell) {
		// Same as markDirty: the cell's cached picture is invalidated.
		invalidateCell(cell);
	}

	// A whole column changed: its cached pictures are dropped.
	public final void startRow(int column) {
		setDrawMode(column);
	}

	public final void prepareRow(int column) {
		// Same as startRow: the value goes to setDrawMode.
		setDrawMode(column);
	}

	public final void scrollGridBy(int xDelta, int yDelta) {
		// Plain scrollBy, which leaves the inline editor open, unlike scrollByOffset.
		scrollBy(xDelta, yDelta);
	}

	// The view is moved to show the given cell.
	public final void setActiveCell(int row, int column) {
		// Only the scroll offsets and visible cells change; the selection stays as it is.
		scrollTo(row, column);
	}
}
