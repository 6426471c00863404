/*
 * Holds a span of document text as start and end positions on a page control. One constructor
 * spans the first unbroken run of paragraph blocks, and the other stores two given positions in
 * document order.
 */
package unnamed;

import com.qo.android.quickword.PageControl;

public final class TextRange
{
  final PageControl pageControl;
  final TextPosition start;
  final TextPosition end;

  public TextRange(PageControl pageControl)
  {
    this.pageControl = pageControl;
    ParagraphLayoutItem endLeafItem = null;
    int itemCount = pageControl.getPageModel().getBlockCount();

    // first paragraph item
    int startLeaf;
    // Skips blocks whose class is not exactly ParagraphLayoutItem; with no such block startLeaf
    // ends at itemCount.
    for (startLeaf = 0; startLeaf < itemCount && pageControl.getItem(startLeaf).getClass() != ParagraphLayoutItem.class; startLeaf++)
    {
    }

    // last paragraph item of the run that begins at startLeaf
    int endLeaf;
    for (endLeaf = startLeaf; endLeaf < itemCount - 1 && pageControl.getItem(endLeaf + 1).getClass() == ParagraphLayoutItem.class; endLeaf++)
    {
    }

    if (endLeaf < itemCount)
    {
      endLeafItem = (ParagraphLayoutItem) pageControl.getItem(endLeaf);
    }
    
    this.start = new TextPosition(startLeaf, 0);
    // For blocks table, paragraph, paragraph, image this gives start (1, 0) and end (2, length of
    // block 2's text).
    this.end = new TextPosition(endLeaf, endLeafItem != null ? endLeafItem.getParagraph().getTextLength() : 0);
  }

  public TextRange(PageControl pageControl,
                   TextPosition selectionStart,
                   TextPosition selectionEnd)
  {
    this.pageControl = pageControl;
    // Positions equal under ASCENDING_ORDER keep their given order.
    this.start = isReversed(selectionStart, selectionEnd) ? selectionEnd : selectionStart;
    this.end = isReversed(selectionStart, selectionEnd) ? selectionStart : selectionEnd;
  }

  private static boolean isReversed(TextPosition fromPos, TextPosition toPos)
  {
    return (TextPosition.ASCENDING_ORDER.compare(fromPos, toPos) > 0);
  }
}
