/*
 * Runs from the grid view's queue after a range change and writes a reference to the new range
 * into the formula bar. It picks a prefix from the character before the cursor, formats the range
 * as a cell, row, column or area reference, and may first remove the reference it inserted on an
 * earlier run. It then inserts the new text and moves the cursor past it. State carried between
 * runs lives in the handler: insertedText marks what to remove next time and lastRange records the
 * range.
 */
package unnamed;

import org.apache.poi.ss.util.CellRangeAddress;

import android.text.Editable;

final class FormulaRefUpdater implements Runnable {

  private FormulaInputHandler handler;
  private CellRange           range;

  /**
   * Constructs a new {@link FormulaRefUpdater} with the associated {@link FormulaInputHandler} and the new cell range
   * to reference.
   * 
   * @param handler
   *          the associated {@link FormulaInputHandler}
   * @param range
   *          the new cell range to add to the reference.
   */
  FormulaRefUpdater(FormulaInputHandler handler, CellRange range) {
    this.handler = handler;
    this.range = range;

  }

  @Override
  public final void run() {

    CellRange range = this.range;
    // Nothing happens when the range contains the sheet's selected cell, or when the bar or its
    // sheet control is missing.
    if (handler.formulaBar != null && handler.formulaBar.sheetGrid != null 
        && handler.formulaBar.sheetGrid.getSheetControl() != null
            && !range.containsCell(handler.formulaBar.sheetGrid.getSheetControl().getSheetModel().getSelectionRow(),
                handler.formulaBar.sheetGrid.getSheetControl().getSheetModel().getSelectionCol())) {
      int sel = handler.formulaBar.getCursorPosition();

      if (sel >= 0) {

        String text = handler.formulaBar.getEditText().getText().toString();
        String prefix = "";

        // At or near the start of the text the reference needs a leading "=". With sel 1 it is
        // skipped only if the text already begins with '='; an empty text or sel 0 always gets
        // "=".
        if (!(text.length() > 0 && sel - 1 > 0)) {
          if ((text.length() > 0) && ((sel - 1) == 0)) {
            if (text.charAt(0) == '=')
              prefix = "";
            else {
              prefix = "=";
            }
          } else {
            prefix = "=";
          }
        }

        else {
          // After a letter or digit a joiner is needed; after any other character the reference
          // follows directly with no prefix.
          char c = text.charAt(sel - 1);

          if (Character.isDigit(c) || Character.isLetter(c)) {

            int i = sel;
            boolean functionBracketFound = false;

            // Scans back from the cursor down to index 1 for '('. Example: "=SUM(A1" with sel 7
            // finds '(' at 4 and uses the argument separator; "=A1" with a single-cell range gets
            // "+".
            while (i > 0) {
              if (i < text.length() && (text.charAt(i) == '(')) {
                functionBracketFound = true;
                break;
              }
              i--;
            }

            if (functionBracketFound) {
              // inside a function call: separate with the argument separator
              prefix += FormulaRefUtil.getArgumentSeparator();
            } else if (range.firstRow == range.lastRow && range.firstCol == range.lastCol) {
              prefix = "+";
            }
          } else {
            prefix = "";
          }

        }

        // Row and column indices are zero-based, hence the +1. Example: a row range from firstRow
        // 2 to lastRow 4 becomes "3:5"; other areas use POI's formatting, such as "A1:B2".
        if (range.isSingleCell()) {
          handler.formulaText = prefix
              + CellReferenceUtil.formatCellRef(range.firstRow + 1, range.firstCol + 1);
        } else if (range.firstCol == 0 && range.lastCol == 16384) {
          // Row range
          handler.formulaText = prefix + (range.firstRow + 1) + ":"
              + (range.lastRow + 1);
        } else if (range.firstRow == 0 && range.lastRow == 1048576) {
          // Col range

          handler.formulaText = prefix + (CellReferenceUtil.columnLetters(range.firstCol + 1)) + ":"
              + (CellReferenceUtil.columnLetters(range.lastCol + 1));
        } else {
          handler.formulaText = prefix
              + (new CellRangeAddress(range.firstRow, range.lastRow, range.firstCol,
                  range.lastCol).formatAsString());
        }

        // Clearing insertedText makes this reference an addition rather than a replacement: a
        // tapped single cell, a single whole row or a single whole column. Drag updates and larger
        // ranges replace the reference from the previous run.
        if (range.isSingleCell() && !handler.sheetGrid.activeTouchHandler.dragging
            || (!range.isSingleCell() && range.firstCol == 0 && range.lastCol == 16384
                && range.firstRow == range.lastRow)
            || (!range.isSingleCell() && range.firstRow == 0 && range.lastRow == 1048576
                && range.firstCol == range.lastCol)) {
          handler.insertedText = null;
        }

        // remove the previously inserted reference
        if (handler.insertedText != null) {
          String current = handler.formulaBar.getEditText().getText().toString();
          int documentlen = current.length();
          StringBuilder sb = new StringBuilder();

          // The old reference is cut only when it is found past index 0; at 0 or when it is not
          // found, the text is kept whole.
          int inlineCurrentPos = FormulaInputHandler
              .countOccurrences(current, handler.insertedText, documentlen);
          int idx = handler.insertedText.length() + inlineCurrentPos;

          if (inlineCurrentPos > 0) {
            sb.append(current.substring(0, inlineCurrentPos));

            if (idx < current.length()) {
              sb.append(current.substring(idx));
            }
          } else {
            sb.append(current);
          }

          String trimmed = sb.toString();

          handler.formulaBar.getEditText().setText(trimmed);

          int newcurrentposuntranslated = FormulaInputHandler.countOccurrences(current,
              handler.insertedText, current.length());

          // When the old reference is not found, the insertion point becomes the end of the text.
          if (newcurrentposuntranslated == -1) {
            current.indexOf(')');
            newcurrentposuntranslated = current.length();
          }

          sel = newcurrentposuntranslated;
          String separator = FormulaRefUtil.getArgumentSeparator() + "";
          // If the old reference had no leading separator, one is stripped from the new text so
          // the replacement keeps the same form.
          if (!handler.insertedText.startsWith(separator)) {
            if (handler.formulaText.startsWith(separator)) {
              handler.formulaText = handler.formulaText.substring(1);
            }
          }
        }

        handler.insertedText = handler.formulaText;

        Editable e = handler.formulaBar.getEditText().getText();
        // Replacing a selection drops the first character of formulaText, then clears the
        // selection. This applies to the bar's selection first, else to the inline editor's.
        if (handler.formulaBar.hasSelection()) {
          e.delete(handler.formulaBar.getSelectionStart(), handler.formulaBar.getSelectionEnd());

          e.insert(handler.formulaBar.getSelectionStart(), handler.formulaText.substring(1));
          handler.formulaBar.clearSelection();
        } 
        
        else if (handler.inlineEditor.editor.hasSelectedText()) {

          e.delete(handler.inlineEditor.editor.getSelStart(), handler.inlineEditor.editor.getSelEnd());
          e.insert(handler.inlineEditor.editor.getSelStart(),handler.formulaText.substring(1));

          handler.inlineEditor.editor.resetSelection();

        } 
        
        else {
          e.insert(sel, handler.formulaText);
        }

        // The cursor is computed from sel in all three branches, even where a selection was
        // replaced.
        int cursor = sel + handler.formulaText.length();
        handler.formulaBar.setCursorPosition(cursor);

        handler.lastRange = range;
      }
    }
  }
}
