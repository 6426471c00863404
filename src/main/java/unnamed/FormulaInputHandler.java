/*
 * Connects function picking and range selection to the formula being typed in the selected cell. A
 * chosen function either goes straight into the cell editor and formula bar through
 * insertFunction, or first raises a yes/no dialog whose listeners call back into this handler.
 * Range changes are posted as FormulaRefUpdater tasks that read and write formulaText,
 * insertedText and lastRange here. The static helpers find an earlier inserted reference in the
 * text and build byte tokens into a single array.
 */
package unnamed;

import android.text.SpannableString;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quicksheet.QSBarControl;
import com.qo.android.quicksheet.QSCellGridControl;
import com.qo.android.quicksheet.QSInlineControl;
import com.qo.android.quicksheet.QSSheetGridControl;
import com.qo.android.quicksheet.Quicksheet;

import java.util.List;

public final class FormulaInputHandler implements FunctionSelectedListener, SelectionListener {

  Quicksheet         quicksheet;
  public String      formulaText;
  public String      insertedText;
  CellRange          lastRange;

  private QSCellGridControl cellGrid;

  QSSheetGridControl sheetGrid;
  QSBarControl       formulaBar;
  QSInlineControl    inlineEditor;
  private WorksheetController sheet;

  public FormulaInputHandler() {

  }

  public FormulaInputHandler(Quicksheet quicksheet) {
    this.quicksheet = quicksheet;
    sheetGrid = quicksheet.getGridControl();
    cellGrid = quicksheet.getGridControl().getCellGridControl();
    sheet = quicksheet.getGridControl().getSheetModel();
    formulaBar = quicksheet.getBarControl();
    inlineEditor = quicksheet.getGridControl().getInlineControl();
  }
  
  /**
   * Returns the start index of the last match found, or -1 if none lies in the first documentlen
   * characters. Each pass cuts the text after a match and adds the skipped length to pos. Example:
   * source "=A1+A1", ofWhat "A1": first idx 1, pos 1; then idx 1 in "+A1", pos 2+1+1 = 4. The scan
   * stops as soon as a match starts right at the cut point, so a match at index 0 gives 0.
   */
  public static int countOccurrences(String source, String ofWhat, int documentlen) {
    String remainder;
    if( source.length() > documentlen ) {
      remainder = source.substring(0, documentlen);
    }else {
      remainder = source;
    }
    if (remainder.indexOf(ofWhat) == -1) {
      return -1;
    }

    int pos = 0, previous = 0;
    while (remainder.indexOf(ofWhat) > 0) {
      int idx = remainder.indexOf(ofWhat);
      remainder = remainder.substring(ofWhat.length() + idx);
      pos = previous + idx + pos;
      previous = ofWhat.length();
    }

    return pos;
  }
  
  /**
   * The top three bits of number choose the payload after a two-byte header that holds number
   * itself: 0 and 1 take one byte, 2, 4 and 5 a short, 3 an int, 6 a length byte plus strexpr, and
   * 7 three bytes of the int. Example: number 0x4000 gives (0x4000 & 0xe000) >> 13 = 2, so a
   * 4-byte array. The returned length lets callers sum the sizes for concatBytes.
   */
  public static int writeToken(short number, int ref, byte[] strexpr, @SuppressWarnings("rawtypes") List chunksArray
                               ) {
    byte[] array;
    switch ((number & 0xe000) >> 13) {
      case 0:
      case 1:
        array = new byte[3];
        array[2] = (byte) ref;
        break;
      case 2:
        array = new byte[4];
        ByteUtils.writeShort(array, 2, (short) ref);
        break;
      case 3:
        array = new byte[6];
        ByteUtils.writeInt(array, 2, ref);
        break;
      case 4:
      case 5:
        array = new byte[4];
        ByteUtils.writeShort(array, 2, (short) ref);
        break;

      case 6:
        array = new byte[3 + strexpr.length];
        array[2] = (byte) strexpr.length;
        System.arraycopy(strexpr, 0, array, 3, strexpr.length);
        break;

      case 7: {
        array = new byte[5];
        byte[] intBytes = new byte[4];
        ByteUtils.writeInt(intBytes, 0, ref);
        System.arraycopy(intBytes, 0, array, 2, 3);
        break;
      }

      default:
        array = null;
        break;
    }

    ByteUtils.writeShort(array, 0, number);
    chunksArray.add(array);

    return array.length;
  }

  /**
   * False when the inline editor or the bar control is missing; otherwise true if either of them
   * has focus.
   */
  private boolean isEditingFormula() {
    if (sheetGrid.getInlineControl().editor == null || cellGrid == null || cellGrid.barControl == null)
      return false;
    return sheetGrid.getInlineControl().editor.hasFocus() || cellGrid.barControl.isFocused();
  }
  
  /**
   * A missing cell can always be replaced; otherwise only a bar text that starts with "=" blocks
   * replacement.
   */
  private boolean canReplaceContent(CellRenderer cell) {
    if (cell == null)
      return true;
    return cellGrid.barControl.getCurrentText().length() <= 0
        || (!cellGrid.barControl.getCurrentText().startsWith("="));
  }

  /**
   * Consumes the list from the front, so it is empty afterwards. resultLength must be at least the
   * sum of the array lengths, or arraycopy throws.
   */
  public static byte[] concatBytes(@SuppressWarnings("rawtypes") List sequences, int resultLength) {
    int lengthSoFar;
    byte[] ret;
    ret = new byte[resultLength];
    lengthSoFar = 0;
    for (int i = sequences.size() - 1; i >= 0; i--) {
      byte[] cur = (byte[]) sequences.remove(0);

      System.arraycopy(cur, 0, ret, lengthSoFar, cur.length);
      lengthSoFar += cur.length;
    }
    return ret;
  }

  // Inserts the selected function into the cell editor
  final void insertFunction(FunctionInfo function) {
    if (EditingMode.isEditingEnabled()) {
      String text = "=" + function.name + "()";

      CellRange selRange = sheet.getSelection();
      CellCoordinate key = new CellCoordinate(selRange.firstRow, selRange.firstCol, sheet.getActiveSheetIndex());
      CellRenderer cellRenderer = sheet.getCellViewForKey(key);

      // By operator precedence this is (editing, and non-empty bar text that is not a formula) or
      // (bar text is a formula and the bar's input view lacks focus).
      boolean isInFormulaBar = isEditingFormula() && cellGrid.barControl.getCurrentText().length() > 0
          && !cellGrid.barControl.getCurrentText().startsWith("=")
          || cellGrid.barControl.getCurrentText().startsWith("=") && !cellGrid.barControl.inputView.hasFocus();

      // Places the cursor between the parentheses: "=SUM()" has length 6, so the cursor goes to 5.
      int cursorPos = text.length() - 1;
      // Appends into the existing formula instead of replacing it. Example with bar text "=A1" and
      // cursor 3: '1' is not '(', so the separator goes in at 3, then "SUM()" at 4, and cursorPos
      // = 5 + 4 - 1 = 8, just before ')'.
      if (!canReplaceContent(cellRenderer)
          && !isInFormulaBar && !cellGrid.barControl.getCurrentText().equals("")) {
        int pos = cellGrid.barControl.getCursorPosition();
        int cursor = pos;
        // A cursor at 0 is treated as the end of the text.
        if(cursor == 0) {
          cursor = cellGrid.barControl.getCurrentText().length();
        }
        String existing = cellGrid.barControl.getCurrentText();
        StringBuilder buf = new StringBuilder(existing);

        if (cursor > 0 && buf.charAt(cursor - 1) != '(') {
          buf.insert(cursor, FormulaRefUtil.getArgumentSeparator());
          cursor++;
        }
        buf.insert(cursor, text.substring(1));
        cursorPos = text.substring(1).length() + cursor - 1;
        text = buf.toString();
      }
      cellGrid.getSheetControl().refreshCellEditor(false, false);
      cellGrid.getSheetControl().showCellText(cellRenderer, text, true);
      cellGrid.barControl.setText((CharSequence) text);
      cellGrid.barControl.setCursorPosition(cursorPos);

      // The pending show task is removed before it is posted again, so only one stays queued; an
      // empty syntax string leaves the hint hidden.
      FunctionHintPopup hintHandler = quicksheet.getEditController();
      SpannableString hint = new SpannableString(function.syntax);
      hintHandler.hintText.setText(hint);
      if (!hint.toString().equals("")) {
        hintHandler.handler.removeCallbacks(hintHandler.showTask);
        hintHandler.handler.post(hintHandler.showTask);
      }
      quicksheet.showFormulaBarControls();

    }
  }

  @Override
  public final void onFunctionSelected(FunctionInfo function) {
    CellCoordinate key = new CellCoordinate(sheet.getSelectionRow(), sheet.getSelectionCol(), sheet
        .getActiveSheetIndex());
    CellRenderer cellRenderer = sheetGrid.getSheetModel().getCellViewForKey(key);

    // The dialog appears only when nothing is focused for editing, the cell exists, its text
    // matches the editor, the bar holds a non-empty formula and the sheet grid is present; every
    // other case inserts at once.
    if (isEditingFormula() || sheetGrid == null || cellRenderer == null
        || !sheetGrid.isSameTextAsEditor(cellRenderer) || canReplaceContent(cellRenderer)
        || sheetGrid.getCellGridControl().barControl.getCurrentText().equals("")) {
      insertFunction(function);
    } else {
      // ask whether to replace the cell content
      AlertDialogBuilder
          .with(quicksheet)
          .setMessage(quicksheet.getResources().getString(ResourceHelper.getStringId("replace_content_cell")))
          .setPositiveButton(android.R.string.yes,
              new ConfirmReplaceListener(this, function))
          .setNegativeButton(android.R.string.no,
              new CancelReplaceListener(this)).create().show();
    }

  }

  /**
   * Posting defers the update to the sheet view's message queue. A handler built with the
   * no-argument constructor has no quicksheet, so it ignores range changes.
   */
  @Override
  public final void onRangeChanged(CellRange range) {
    if (quicksheet != null) {
     quicksheet.getGridControl().sheetGridView.post(new FormulaRefUpdater(this, range));
    }
  }

}
