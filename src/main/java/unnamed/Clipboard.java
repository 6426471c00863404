/*
 * Connects the spreadsheet's copy and paste with the Android system clipboard. setCopiedCells
 * keeps the copied cells and writes them out as tab- and newline-separated text, while
 * readSystemClipboard parses foreign clipboard text into rows of ClipboardCell. The text field
 * remembers the last text this object wrote or parsed. Because of that, clear only empties the
 * system clipboard while it still holds that text, and readSystemClipboard skips text it already
 * knows. contentSource is 0 after an internal copy and 1 after reading external text.
 */
package unnamed;

import android.text.ClipboardManager;

import com.qo.android.quicksheet.Quicksheet;
import com.qo.logger.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class Clipboard
{
  CellRange range;
  int contentSource = 0;
  protected List copiedCells = Collections.emptyList();
  int sheetIndex;
  List externalCells = Collections.emptyList();
  private String text = "";

  private static ClipboardManager getClipboardManager()
  {
    return (ClipboardManager)Quicksheet.getAppContext().getSystemService("clipboard");
  }

  /**
   * Returns null when no clipboard service exists or it holds no text.
   */
  protected static CharSequence getClipboardText()
  {
    ClipboardManager manager = getClipboardManager();
    CharSequence clipboardText = null;
    if ((manager != null) && (manager.hasText()))
      clipboardText = truncateText(manager.getText());
    return clipboardText;
  }

  // Clipboard text is limited to 10000 characters
  private static CharSequence truncateText(CharSequence sequence)
  {
    return (sequence == null) ? null : sequence.subSequence(0, Math.min(sequence.length(), 10000));
  }

  /**
   * A null sequence empties the clipboard; the result only says whether a clipboard service was
   * found.
   */
  private static boolean setClipboardText(CharSequence sequence)
  {
    ClipboardManager manager = getClipboardManager();
    if (manager != null)
      manager.setText(sequence == null ? "" : truncateText(sequence));
    return manager != null;
  }

  public final List getCopiedCells()
  {
    return this.copiedCells;
  }

  public final void clear()
  {
    // The system clipboard is wiped only while it still holds this object's text, so text copied
    // by another app survives; the cell lists are reset either way.
    if (this.text.equals(getClipboardText()))
    {
      this.text = "";
      try
      {
        setClipboardText(this.text);
      }
      catch (Throwable throwable)
      {
        Log.error("Exception was thrown in QSClipboard.clear()!");
        Log.error(throwable);
      }
    }
    this.copiedCells = Collections.emptyList();
    this.externalCells = Collections.emptyList();
  }

  /**
   * Each cell's text, with newlines removed, is followed by a tab, and each row ends with a
   * newline. Null cells become empty. Example: [[a, null]] becomes "a\t\t\n".
   */
  public final void setCopiedCells(List cells)
  {
    this.copiedCells = cells;
    StringBuffer buffer = new StringBuffer();
    Iterator rowIterator = this.copiedCells.iterator();
    while (rowIterator.hasNext())
    {
      Iterator cellIterator = ((List)rowIterator.next()).iterator();
      while (cellIterator.hasNext())
      {
        Cell cell = (Cell)cellIterator.next();
        String str = "";
        if (cell != null)
          str = cell.getText().replaceAll("\n", "");
        buffer.append(str).append("\t");
      }
      buffer.append("\n");
    }
    this.text = buffer.toString();
    setClipboardText(this.text);
    this.contentSource = 0;
  }

  public final void readSystemClipboard()
  {
    if (getClipboardManager() != null)
    {
      CharSequence sequence = getClipboardText();
      if (sequence == null)
      {
        // With text reset to empty, clear compares it against null and leaves the system clipboard
        // alone.
        this.text = "";
        clear();
      }
      else
      {
        String str = sequence.toString();
        if (!this.text.equals(str))
        {
          // The text differs at this point, so clear only drops the cell lists.
          clear();
          // Rows are separated by newlines, cells by tabs
          ArrayList rows = new ArrayList();
          // String.split drops trailing empty strings, so "a\t\t\n" parses to one row holding a
          // single cell, a.
          String[] lines = str.split("\n");
          int lineCount = lines.length;
          for (int j = 0; j < lineCount; j++)
          {
            String[] values = lines[j].split("\t");
            ArrayList row = new ArrayList();
            int valueCount = values.length;
            for (int m = 0; m < valueCount; m++)
            {
              String s = values[m];
              row.add(new ClipboardCell(s));
            }
            rows.add(row);
          }
          this.externalCells = rows;
          this.contentSource = 1;
          this.text = str;
        }
      }
    }
  }
}
