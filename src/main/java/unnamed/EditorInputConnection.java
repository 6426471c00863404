package unnamed;

import android.text.SpannableStringBuilder;

import com.qo.android.quickword.Quickword;
import com.qo.logger.Log;

/**
 * This class implements the {@link EditorListener} interface by inserting, 
 * changing or deleting text via a text selection controller instance.
 * 
 * @see EditorListener
 * @see TextSelectionController
 */
final class EditorInputConnection
    implements EditorListener
{
  /**
   * The text selection controller instance with which this class is associated.
   */
  private TextSelectionController controller;

  /**
   * Number of characters inserted since the last undo snapshot.
   */
  private int pendingCharCount;

  /**
   * Time stamp of the last undo snapshot.
   */
  private long lastCommitTime;

  /**
   * Constructor for the {@code EditorInputConnection} class.
   * 
   * @param controller associated text selection controller instance
   */
  EditorInputConnection(TextSelectionController controller)
  {
    this.controller = controller;
    this.pendingCharCount = 0;
    this.lastCommitTime = 0;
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
   * 
   * @see EditorListener#onCharsRemoved
   */
  public final void onCharsRemoved(int charCount)
  {
    this.controller.pageControl.getPasteToolbar().hide();

    // A deletion resets the insert counter, so here only the 15-second rule decides when a
    // snapshot is taken.
    this.pendingCharCount = 0;
    // A zero commit time means no snapshot since construction or reset(), so the first deletion
    // always records one.
    if ((this.lastCommitTime == 0)
        || ((System.currentTimeMillis() - this.lastCommitTime) > 15000L))
    {
      // record an undo snapshot at most every 15 seconds
      WordUndoManager undoManager = Quickword.getUndoManager();
      // The snapshot is taken before the paragraph is changed, so it holds the text as it was
      // before this deletion.
      undoManager.setPosition(this.controller.getCursor());

      this.lastCommitTime = System.currentTimeMillis();
      this.pendingCharCount = 0;
    }

    ParagraphLayoutItem currentItem = this.controller.pageControl
        .getParagraphAt(this.controller.getCursor());
    WordParagraph currentItemParagraph = currentItem.getParagraph();
    int insertionPoint = this.controller.getCursor().getCursorPos();
    // When the whole paragraph text is deleted, the active style is kept as the pending highlight
    // for the next insertion.
    if (charCount == currentItemParagraph.getTextLength())
    {
      this.controller.pendingHighlight = this.controller.getActiveStyle();
    }
    else if ((insertionPoint > 0)
        && ((insertionPoint - charCount) >= 0)
        && !currentItemParagraph.getText()
            .subSequence(insertionPoint - charCount, insertionPoint).equals(" "))
    {
      // Reached only when the deleted span lies inside the text and is not a single space. The
      // style at the cursor is kept only if it differs from the style one character earlier.
      CharacterFormat style = WordFormatUtils.createStyleFromParagraph(
          currentItemParagraph, insertionPoint);
      CharacterFormat previousStyle = WordFormatUtils.createStyleFromParagraph(
          currentItemParagraph, insertionPoint - 1);
      if (!style.equals(previousStyle))
      {
        this.controller.pendingHighlight = style;
      }
    }
    else
    {
      // Reached when the cursor is at 0, the span would start before 0, or the deleted text is a
      // single space.
      this.controller.pendingHighlight = null;
    }

    WordParagraph updatedParagraph = ParagraphUtils.deleteText(charCount, insertionPoint, currentItemParagraph);
    // The new cursor sits where the deleted span began. For example, position 10 minus 3
    // characters gives 7.
    TextPosition updatedCursor = new TextPosition(this.controller.getCursor(), insertionPoint - charCount);
    ParagraphUtils.replaceParagraph2(this.controller.getCursor(), updatedParagraph, updatedCursor);
    this.controller.restartCursorBlink();
    this.controller.hideFindOverlay();
    // replaceParagraph2 was given the pre-deletion cursor, so the field is updated only
    // afterwards.
    this.controller.cursor = updatedCursor;
    this.controller.composing = false;
    
    this.controller.pageControl.showFontFormatMenu();
    this.controller.pageControl.refreshPageModel();
    this.controller.pageControl.postInvalidate();
    if (this.controller.pageControl.getUndoRedoControls().isShown())
    {
      this.controller.pageControl.getUndoRedoControls().updateDrawableState();
    }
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
    this.controller.composing = true;
    this.controller.selectionStart = new TextPosition(this.controller.cursor, startIdx);
    this.controller.selectionEnd = new TextPosition(this.controller.cursor, endIdx);
  }

  /**
   * Called to inform the editor that text has been committed. The text is inserted at the
   * cursor, a tab being expanded to eight spaces, and the cursor is placed after it.
   * 
   * @param text text insert
   * 
   * @see EditorListener#onCharsInserted
   */
  public final void onCharsInserted(CharSequence text)
  {
    if (!this.controller.selectionMode)
    {
      // The text is still inserted when selection mode is off. Only an error is logged.
      Log.error("commit text into invisible editor");
    }

    // Only a lone tab is expanded. A tab inside longer committed text is inserted unchanged.
    boolean expandTab = text.toString().equals("\t");
    if (expandTab)
    {
      text = "        ";
    }
    this.controller.pageControl.getPasteToolbar().hide();

    // The count uses the expanded length, so one tab counts as eight characters.
    this.pendingCharCount += text.length();
    // A snapshot is recorded when there is none yet, after more than 15 seconds, or after more
    // than 15 characters. For example, two tabs give 16 and trigger one.
    if ((this.lastCommitTime == 0)
        || ((System.currentTimeMillis() - this.lastCommitTime) > 15000L)
        || (this.pendingCharCount > 15))
    {
      // record an undo snapshot every 15 seconds or after more than 15 characters
      WordUndoManager undoManager = Quickword.getUndoManager();
      undoManager.setPosition(this.controller.getCursor());

      this.lastCommitTime = System.currentTimeMillis();
      this.pendingCharCount = 0;
    }

    ParagraphLayoutItem currentItem = this.controller.pageControl
        .getParagraphAt(this.controller.getCursor());
    WordParagraph currentItemParagraph = currentItem.getParagraph();
    WordParagraph updatedParagraph;
    int insertionPoint = this.controller.getCursor().getCursorPos();
    // Without a pending style, plain insertText is used. Otherwise the inserted range is given the
    // pending style.
    if (this.controller.pendingHighlight == null)
    {
      updatedParagraph = ParagraphUtils.insertText(text, insertionPoint, currentItemParagraph);
    }
    else
    {
      Object[] resultAsArray = ParagraphUtils.insertTextIntoRuns(
          text, insertionPoint, ParagraphUtils.getTextAndRuns(currentItemParagraph));
      // The style covers exactly the inserted range. For example, 3 characters inserted at 5 are
      // styled from 5 to 8.
      resultAsArray = WordFormatUtils.applyStyleToRange(resultAsArray, insertionPoint,
          insertionPoint + text.length(), this.controller.pendingHighlight, this.controller.getCurrentRunStyle());

      char[] paragraphText = (char[]) resultAsArray[0];
      CharacterRun[] newRuns = (CharacterRun[]) resultAsArray[1];
      updatedParagraph = ParagraphUtils.createParagraph(paragraphText, newRuns, currentItemParagraph);
      updatedParagraph.getParagraphProps().layoutOptions = null;
      // A pending style applies to one insertion only.
      this.controller.pendingHighlight = null;
    }

    // The cursor moves past the inserted text. For example, 5 plus 8 for an expanded tab gives 13.
    TextPosition updatedCursor = new TextPosition(this.controller.getCursor(), insertionPoint + text.length());
    ParagraphUtils.replaceParagraph2(this.controller.getCursor(), updatedParagraph, updatedCursor);
    this.controller.restartCursorBlink();
    this.controller.hideFindOverlay();
    this.controller.cursor = updatedCursor;
    this.controller.composing = false;
    
    this.controller.pageControl.showFontFormatMenu();
    this.controller.pageControl.refreshPageModel();
    this.controller.pageControl.postInvalidate();
    if (this.controller.pageControl.getUndoRedoControls().isShown())
    {
      this.controller.pageControl.getUndoRedoControls().updateDrawableState();
    }
    if (expandTab)
    {
      // After a tab expansion, the page control gets the whole updated paragraph text and the
      // indicator gets the new cursor offset.
      this.controller.pageControl.setInputListener(this.controller.textChangeListener,
          new SpannableStringBuilder(updatedParagraph.getText()));
      this.controller.pageControl.getInputConnectionManager().resetText(this.controller.cursor.getCursorPos());
    }
  }

  /**
   * This listener's status with respect to input composition.
   * 
   * @return {@code true}
   * 
   * @see EditorListener#isComposing
   */
  public final boolean isComposing()
  {
    // Always reports composing, whatever the current state.
    return true;
  }

  /**
   * Called to inform the editor that the IME has stopped composing.
   *
   * @see EditorListener#onComposingEnd
   */
  public final void onComposingEnd()
  {
    this.controller.composing = false;
  }

  /**
   * Called to inform the editor that the position of the cursor has changed. The cursor is
   * effectively the start point of the composing range.
   * 
   * @param cursorLoc new cursor location
   * 
   * @see EditorListener#onCursorMoved
   */
  public final void onCursorMoved(int cursorLoc)
  {
    // Only the offset changes. The paragraph location is taken from the current cursor.
    this.controller.cursor = new TextPosition(this.controller.getCursor(), cursorLoc);
  }

  /**
   * Resets the pending character count and last commit time.
   */
  public final void reset()
  {
    // A zero commit time makes the next insert or deletion record a snapshot at once.
    this.pendingCharCount = 0;
    this.lastCommitTime = 0;
  }
}
