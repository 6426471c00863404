package unnamed;

/**
 * This class implements the {@link EditorListener} interface by replacing the current text
 * selection with committed text.
 *
 * @see EditorListener
 */
final class EditorCommitListener
    implements EditorListener
{
  /**
   * The text selection manager instance with which this class is associated.
   */
  private TextSelectionManager selectionManager;

  /**
   * Constructor for the {@code EditorCommitListener} class.
   *
   * @param selectionManager associated text selection manager instance
   */
  EditorCommitListener(TextSelectionManager selectionManager)
  {
    this.selectionManager = selectionManager;
  }

  /**
   * Called as a hint that any contextual composition state should be cleared. Does nothing.
   *
   * @see EditorListener#onComposingCleared
   */
  public final void onComposingCleared()
  {
  }

  /**
   * Called to inform the editor that characters have been removed from the text buffer.
   *
   * @param charCount number of characters removed
   * @see EditorListener#onCharsRemoved
   */
  public final void onCharsRemoved(int charCount)
  {
  }

  /**
   * Called to inform the editor that the IME is in composing mode, and part of its text, as
   * specified by range, should be shown as tentative/highlighted.
   * 
   * @param startIdx starting index of the composing range
   * @param endIdx ending index of the composing range
   * 
   * @see EditorListener#onComposingRange
   */
  public final void onComposingRange(int startIdx,
                                     int endIdx)
  {
  }

  /**
   * Called to inform the editor that text has been committed. The selection is deleted and the
   * text, a tab being expanded to eight spaces, is inserted at the selection start.
   * 
   * @param text text insert
   * 
   * @see EditorListener#onCharsInserted
   */
  public final void onCharsInserted(CharSequence text)
  {

    // Only a lone tab is expanded to eight spaces. Other text is inserted as given.
    boolean expandTab = text.toString().equals("\t");
    if (expandTab)
    {
      text = "        ";
    }

    // Looked up once and reused to place the cursor and restart the selection after the edit.
    TextSelectionController selectionController = TextSelectionManager.getPageControl(this.selectionManager).getUndoManager();
    // The selection is deleted first and the text is then inserted at selectionStart, so the new
    // text takes the place of the selected span.
    this.selectionManager.deleteSelection();

    // The cursor lands after the inserted text. For example, start offset 4 plus an expanded tab
    // gives 12.
    TextPosition newCursor = new TextPosition(this.selectionManager.selectionStart, this.selectionManager.selectionStart.getCursorPos()
        + text.length());
    ParagraphLayoutItem layoutItem = TextSelectionManager.getPageControl(this.selectionManager).getParagraphAt(
        this.selectionManager.selectionStart);
    WordParagraph paragraph = layoutItem.getParagraph();
    // No pending style is applied here, unlike the plain editor connection.
    WordParagraph updatedParagraph = ParagraphUtils.insertText(text, this.selectionManager.selectionStart.getCursorPos(), paragraph);
    ParagraphUtils.replaceParagraph2(this.selectionManager.selectionStart, updatedParagraph, newCursor);

    // The cursor is placed after the insertion before the selection is restarted from it.
    selectionController.setCursorPosition(newCursor);
    TextSelectionManager.clearSelectionActive(this.selectionManager);
    selectionController.startSelection();
  }

  /**
   * This listener's status with respect to input composition.
   *
   * @return {@code false} - composition is not supported
   * @see EditorListener#isComposing
   */
  public final boolean isComposing()
  {
    // Reports no composition, and every composing callback in this listener is empty.
    return false;
  }

  /**
   * Called to inform the editor that the IME has stopped composing.
   *
   * @see EditorListener#onComposingEnd
   */
  public final void onComposingEnd()
  {
  }

  /**
   * Called to inform the editor that the position of the cursor has changed. The cursor is
   * effectively the start point of the composing range.
   *
   * @param cursorLoc new cursor location
   * @see EditorListener#onCursorMoved
   */
  public final void onCursorMoved(int cursorLoc)
  {
  }

}
