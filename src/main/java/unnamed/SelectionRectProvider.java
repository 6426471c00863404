package unnamed;

import android.graphics.Rect;

/**
 * This class provides an implementation of the {@link AnchorProvider} interface that supplies a
 * bounding rectangle for the text range selection.
 * 
 * @see AnchorProvider
 * @see TextSelectionManager#setupFloatingToolbar
 */
final class SelectionRectProvider
    implements AnchorProvider
{
  /**
   * The text selection manager instance with which this class is associated.
   */
  private TextSelectionManager selectionManager;

  /**
   * Bounding rectangle for the selection.
   */
  private Rect cachedRect;

  /**
   * Constructor for the {@code SelectionRectProvider} class.
   *
   * @param selectionManager associated text selection manager instance
   */
  SelectionRectProvider(TextSelectionManager selectionManager)
  {
    this.selectionManager = selectionManager;
    this.cachedRect = new Rect();
  }

  /**
   * {@inheritDoc}
   *
   * <p>Returns the cached rectangle while redrawing or when no selection is active.</p>
   *
   * @see AnchorProvider#getAnchorRect
   */
  public final Rect getAnchorRect()
  {
    Rect resultRect;
    // While redrawing or with no active selection, the last computed rectangle is returned, which
    // is empty before the first computation.
    if (TextSelectionManager.getPageControl(this.selectionManager).isRedrawing())
    {
      return this.cachedRect;
    }
    else if (!this.selectionManager.selectionActive)
    {
      return this.cachedRect;
    }

    int[] startCoords = TextSelectionManager.handleCoordsOf(this.selectionManager, this.selectionManager.selectionStart, true);
    int[] startHandleCoords = TextSelectionManager.handleAnchorOf(this.selectionManager, startCoords, true);
    int[] endCoords = TextSelectionManager.handleCoordsOf(this.selectionManager, this.selectionManager.selectionEnd, false);
    int[] endHandleCoords = TextSelectionManager.handleAnchorOf(this.selectionManager, endCoords, false);
    int handleSize = this.selectionManager.handleRadius;

    // Vertically the box extends two handle radii above the start handle and below the end handle.
    // For example, radius 12 and y 100 give a top of 76.
    resultRect = new Rect(
        Math.min(startHandleCoords[0], endHandleCoords[0]),
        startHandleCoords[1] - handleSize - this.selectionManager.handleRadius,
        Math.max(startHandleCoords[0], endHandleCoords[0]),
        endHandleCoords[1] + handleSize + this.selectionManager.handleRadius
    );
    // The box keeps the handles' horizontal bounds only when both ends lie on one line of one
    // paragraph. Otherwise it spans the full width.
    if (this.selectionManager.selectionStart.getLeafItemIdx() == this.selectionManager.selectionEnd.getLeafItemIdx())
    {
      ParagraphLayoutItem item =
          TextSelectionManager.getPageControl(this.selectionManager).getParagraphAt(this.selectionManager.selectionStart);
      TextLayout layout = item.getLayout(item.getWidth(),
          TextSelectionManager.getPageControl(this.selectionManager).getZoom());
      int startLine = layout.getLineForOffset(this.selectionManager.selectionStart.getCursorPos());
      int endLine = layout.getLineForOffset(this.selectionManager.selectionEnd.getCursorPos());

      if (startLine != endLine)
      {
        resultRect.left = 0;
        resultRect.right = TextSelectionManager.getPageControl(this.selectionManager).getWidth();
      }
    }
    else
    {
      resultRect.left = 0;
      resultRect.right = TextSelectionManager.getPageControl(this.selectionManager).getWidth();
    }

    // pad the tap handler around the selection handles
    int tapHandlerTopPadding = 10 + handleSize * 2;
    // Padding is 10 plus three radii plus the third coordinate, which is capped at half the page
    // height when larger. For example, radius 12 and value 40 give 86.
    tapHandlerTopPadding += startCoords[2] > TextSelectionManager.getPageControl(this.selectionManager).getHeight() ?
        TextSelectionManager.getPageControl(this.selectionManager).getHeight() / 2 : startCoords[2];
    tapHandlerTopPadding += handleSize;
    TextSelectionManager.getPageControl(this.selectionManager).getFloatingToolbar().setTopPadding(tapHandlerTopPadding);

    int tapHandlerBottomPadding = 10 + handleSize * 2;
    tapHandlerBottomPadding += endCoords[2] > TextSelectionManager.getPageControl(this.selectionManager).getHeight() ?
        TextSelectionManager.getPageControl(this.selectionManager).getHeight() / 2 : endCoords[2];
    tapHandlerBottomPadding += handleSize;
    TextSelectionManager.getPageControl(this.selectionManager).getFloatingToolbar().setBottomPadding(tapHandlerBottomPadding);

    // Cached only after a full computation, so the early returns reuse it.
    this.cachedRect = resultRect;
    return resultRect;
  }
}
