/*
 * Base for grid header controllers: subclasses supply the renderer, the header text per index, the
 * sizes and the touch handling. Most queries forward to the sheet model reached through the grid
 * control, while touch state, offsets and the visible row and column bounds are kept here for
 * subclasses to set. resetState and cancelSelection return that touch state to its idle values.
 */
package unnamed;

import android.view.MotionEvent;

import com.qo.android.quicksheet.QSSheetGridControl;

import java.util.HashMap;

/**
 * Controls the header
 */
public abstract class GridHeaderController {
  protected static int ROW_HEADER_TEXT_GAP = 2;

  /**
   * Keyed by boxed index; nothing here removes entries, so the text stays cached for the
   * controller's lifetime.
   */
  private HashMap headerTextCache = new HashMap();
  private boolean selecting = false;
  protected int firstRow, lastRow;
  protected int firstColumn, lastColumn;
  /**
   * -1 means no row or column is touched.
   */
  protected int touchedRow = -1;
  protected int touchedColumn = -1;
  protected int offsetX = 0, offsetY = 0;

  protected int touchMode = 0;

  private HeaderRenderer renderer;
  protected QSSheetGridControl sheetGrid;

  public GridHeaderController(QSSheetGridControl sheetControl) {
    this.sheetGrid = sheetControl;
    // createRenderer runs during this base constructor, before any subclass field initializers or
    // constructor body.
    renderer = createRenderer();
  }

  protected abstract HeaderRenderer createRenderer();

  protected abstract String getCellText(int index);

  public abstract int getRowCount();

  public abstract int getItemCount();

  public abstract void handleTouch(MotionEvent event, boolean isSelecting);

  public abstract void handleTouch(MotionEvent e);

  /** Returns the WorksheetController in the SheetControl */
  public final WorksheetController getSheet() {
    return sheetGrid.getSheetModel();
  }

  protected final void resetState(boolean selecting) {
    this.selecting = selecting;
    touchedRow = -1;
    touchedColumn = -1;
    offsetX = 0;
    offsetY = 0;
  }

  public final HeaderRenderer getRenderer() {
    return renderer;
  }

  public final void updateTextSize() {
    renderer.updateTextSize();
  }

  /**
   * Used as the header text size, e.g. font size 10 at scale 1.5 gives 15.
   */
  public final float getZoom() {
    return sheetGrid.getSheetModel().getDefaultFontSize()
        * sheetGrid.getSheetModel().getScaleProvider().getScale();
  }

  public final void setTouchMode(int mode) {
    this.touchMode = mode;
  }

  public final int getColumnAtOffset(int offset) {
    return sheetGrid.getSheetModel().findColumnAtOffset(offset);
  }

  public final int getColumnOffset(int column) {
    return sheetGrid.getSheetModel().getColumnOffset(column);
  }

  public final int getRowAtOffset(int offset) {
    return sheetGrid.getSheetModel().findRowAtOffset(offset);
  }

  public final int getRowOffset(int row) {
    return sheetGrid.getSheetModel().getRowOffset(row);
  }

  /**
   * True when the column lies inside the sheet's current selection; isRowHidden does the same for
   * rows.
   */
  public final boolean isColumnHidden(int column) {
    return sheetGrid.getSheetModel().getSelection().containsColumn(column);
  }

  public final boolean isRowHidden(int row) {
    return sheetGrid.getSheetModel().getSelection().containsRow(row);
  }

  private int getActiveRow() {
    return sheetGrid.getSheetModel().getSelectionRow();
  }

  private int getActiveColumn() {
    return sheetGrid.getSheetModel().getSelectionCol();
  }

  public final boolean isSelecting() {
    return selecting;
  }

  public final boolean hasMergedCell() {
    return sheetGrid.getSheetModel().isMergedCell(getActiveRow(), getActiveColumn());
  }

  public final boolean isSheetLocked() {
    // True when there is no sheet model or it is not ready.
    return sheetGrid.getSheetModel() == null
        || !sheetGrid.getSheetModel().isReady();
  }

  /**
   * Returns the range of the merged cell which is selected last.
   * 
   * @return the range the selected merged cell
   */
  public final CellRange getSelectedMergedRange() {
    // Callers must check hasMergedCell first, or this throws.
    if (!hasMergedCell()) {
      throw new IllegalStateException(
          "Can't get selected merged cells range for not merged cell");
    }
    // Each bound comes from a separate layout query on the active cell.
    int mergedFirstRow = sheetGrid.getSheetModel().getLayoutIndexOffset(getActiveRow(),
        getActiveColumn());
    int mergedLastRow = sheetGrid.getSheetModel().getLayoutEndRow(getActiveRow(), getActiveColumn());
    int mergedFirstCol = sheetGrid.getSheetModel().getLayoutSpan(getActiveRow(),
        getActiveColumn());
    int mergedLastCol = sheetGrid.getSheetModel().getLayoutStartRow(getActiveRow(),
        getActiveColumn());
    return new CellRange(mergedFirstRow, mergedFirstCol, mergedLastRow, mergedLastCol,
        sheetGrid.getSheetModel().getActiveSheetIndex());
  }

  public final String getCellTextCached(int index) {
    // Checking containsKey rather than the value means a null text is cached too and not fetched
    // again.
    if (headerTextCache.containsKey(index)) {
      return (String) headerTextCache.get(index);
    } else {
      String value = getCellText(index);
      headerTextCache.put(index, value);
      return value;
    }
  }

  public final int getTouchedRow() {
    return touchedRow;
  }

  public final int getTouchedColumn() {
    return touchedColumn;
  }

  public final int getOffsetX() {
    return offsetX;
  }

  public final int getOffsetY() {
    return offsetY;
  }

  public final int getViewWidth() {
    return sheetGrid.getCellGridControl().getMinRow();
  }

  public final int getViewHeight() {
    return sheetGrid.getCellGridControl().getMaxRow();
  }

  /** The header's width in pixels: the row header's text width, the column header's view width. */
  public final int getHeaderWidth() {
    return getItemCount();
  }

  /** The header's height in pixels: the column header's scaled height, the row header's view height. */
  public final int getHeaderHeight() {
    return getRowCount();
  }

  public final int getFirstRow() {
    return firstRow;
  }

  public final int getFirstColumn() {
    return firstColumn;
  }

  /**
   * Cancels the current selection and refreshes the view.
   */
  protected final void cancelSelection() {
    // Does nothing unless a selection is in progress, so the view is refreshed only when state
    // actually changes.
    if (selecting) {
      resetState(false);
      sheetGrid.refreshView();
    }
  }

}
