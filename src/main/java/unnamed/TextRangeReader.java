/*
 * Streams the characters from a TextRange's start to its end, tracking the current block index and
 * offset. For a nested start, blocks come from its enclosing table cell instead of the page
 * control. Each read copies from one paragraph only, plus a leading newline when it crosses into
 * the next.
 */
package unnamed;

import java.io.Reader;

/**
 * Reader over the text of a {@link TextRange}; paragraphs are separated by newlines.
 */
public final class TextRangeReader extends Reader
{
  private LayoutBlock currentItem;
  private TextRange range;
  private int charIndex;
  private int charOffset;

  public TextRangeReader(final TextRange range)
  {
    super();
    this.range = range;

    this.charIndex = range.start.getLeafItemIdx();
    TableCell parentTableCell = range.start.isNested() ? (TableCell) PageNavigator.getContentAt(range.start)[1] : null;
    this.currentItem =
        (parentTableCell != null) ? (LayoutBlock) parentTableCell.items.get(this.charIndex) : range.pageControl.getItem(this.charIndex);

    this.charOffset = range.start.getCursorPos();
  }

  public final void close()
  {
  }

  public final int read(char[] cbuf,
                        int off,
                        int len)
  {
    int result;
    // Reaching exactly the end position signals end of stream with -1.
    if ((this.charIndex == this.range.end.getLeafItemIdx()) && (this.charOffset == this.range.end.getCursorPos()))
    {
      result = -1;
    }
    else
    {
      String itemText = ((ParagraphLayoutItem) this.currentItem).getText();
      int lim = itemText.length();

      // At the end of a paragraph, move to the next block and emit one newline, which uses one
      // slot of len.
      boolean inc = this.charOffset == itemText.length();
      if (inc)
      {
        this.charOffset = 0;
        this.charIndex++;

        TableCell parentTableCell = this.range.start.isNested() ? (TableCell) PageNavigator.getContentAt(this.range.start)[1] : null;
        this.currentItem =
            (parentTableCell != null) ? (LayoutBlock) parentTableCell.items.get(this.charIndex) : this.range.pageControl.getItem(this.charIndex);
        itemText = ((ParagraphLayoutItem) this.currentItem).getText();
        lim = itemText.length();

        cbuf[(off++)] = '\n';
        len--;
      }

      int maxToCopy = Math.min(len, lim - this.charOffset);
      if (this.range.end.getLeafItemIdx() == this.charIndex)
      {
        maxToCopy = Math.min(maxToCopy, this.range.end.getCursorPos() - this.charOffset);
      }

      itemText.getChars(this.charOffset, this.charOffset + maxToCopy, cbuf, off);
      this.charOffset += maxToCopy;

      // With offset 3 in "abc", next text "de", end offset 2 and len 10, this is a newline plus
      // two characters, so 3 is returned.
      result = (inc ? 1 : 0) + maxToCopy;
    }
    return result;
  }
}
