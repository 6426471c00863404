/*
 * Connects an input-method editor to the text held by a SoftInputBridge, which also carries the
 * key listener, host view, landscape flag, cursor listener and the last ExtractedText with its
 * request token. getEditable hands the bridge's text to the base connection, so edits from the
 * input method land there. getExtractedText creates the shared ExtractedText and records the
 * token. The context-menu, editor-action and selection handlers change the text or selection and,
 * in landscape with extracted text already requested, notify the cursor listener and push the
 * refreshed ExtractedText back through InputMethodManager.
 */
package unnamed;

import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputMethodManager;

final class SoftInputConnection extends BaseInputConnection {
  private SoftInputBridge editor;

  SoftInputConnection(SoftInputBridge editor, View targetView) {
    super(targetView, true);
    this.editor = editor;
  }

  /**
   * Returns false only when there is no editable text; otherwise it returns true even when the key
   * listener lacks the method and throws AbstractMethodError, which is swallowed.
   */
  @Override
  public final boolean clearMetaKeyStates(int states) {
    Editable content = getEditable();
    if (content == null) {
      return false;
    }
    try {
      this.editor.keyListener.clearMetaKeyState(this.editor.view, content, states);
    } catch (AbstractMethodError e) {
    }
    return true;
  }

  @Override
  public final Editable getEditable() {
    return this.editor.text;
  }

  /**
   * Replaces the bridge's ExtractedText on every call, so the later update pushes in this class
   * refresh this object. The request token is stored so that those pushes answer the same request.
   */
  @Override
  public final ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
    this.editor.extractedText = new ExtractedText();
    Editable content = getEditable();
    this.editor.extractedText.text = content;
    this.editor.extractedText.flags = ExtractedText.FLAG_SINGLE_LINE;
    // The whole text is reported, so startOffset is 0 and the partial range covers 0 to the current
    // length.
    int a = Selection.getSelectionStart(content);
    this.editor.extractedText.selectionStart = a;
    this.editor.extractedText.selectionEnd = Selection.getSelectionEnd(content);
    this.editor.extractedText.startOffset = 0;
    this.editor.extractedText.partialStartOffset = 0;
    this.editor.extractedText.partialEndOffset = content.length();
    this.editor.extractedToken = request.token;
    return this.editor.extractedText;
  }

  /**
   * Acts only in landscape and returns false otherwise. min and max order the selection ends, so a
   * backwards selection from 7 to 3 gives min 3 and max 7 for every case below.
   */
  @Override
  public final boolean performContextMenuAction(int id) {
    if (!this.editor.landscape) {
      return false;
    }
    ClipboardManager cm = (ClipboardManager) this.editor.view.getContext().getSystemService(
        "clipboard");
    int a = Selection.getSelectionStart(this.editor.text);
    int b = Selection.getSelectionEnd(this.editor.text);
    int min = a < b ? a : b;
    int max = a < b ? b : a;
    switch (id) {
      // Selects the whole text and reports it with FLAG_SELECTING, so the input method's extracted
      // view shows it as a selection.
      case android.R.id.selectAll:
        Selection.setSelection(this.editor.text, 0, this.editor.text.length());
        if (this.editor.landscape && this.editor.extractedText != null) {
          if (this.editor.listener != null) {
            this.editor.listener.onCursorMoved(Selection.getSelectionEnd(this.editor.text));
          }
          InputMethodManager imm = (InputMethodManager) this.editor.view.getContext()
              .getSystemService("input_method");
          this.editor.extractedText.text = this.editor.text;
          this.editor.extractedText.selectionStart = Selection.getSelectionStart(this.editor.text);
          this.editor.extractedText.selectionEnd = Selection.getSelectionEnd(this.editor.text);
          this.editor.extractedText.partialStartOffset = 0;
          this.editor.extractedText.partialEndOffset = Integer.MAX_VALUE;
          this.editor.extractedText.flags = ExtractedText.FLAG_SINGLE_LINE
              | ExtractedText.FLAG_SELECTING;
          imm.updateExtractedText(this.editor.view, this.editor.extractedToken,
              this.editor.extractedText);
        }
        return true;
      // With no selection the whole text goes to the clipboard and is deleted. With a selection
      // only min to max is cut: the caret first moves to max and the input method is updated
      // before the range is deleted.
      case android.R.id.cut:
        if (a == b) {
          if (this.editor.listener != null) {
            this.editor.listener.onCursorMoved(this.editor.text.length());
          }
          cm.setText(this.editor.text.toString());
          this.editor.text.delete(0, this.editor.text.length());
        } else {
          cm.setText(this.editor.text.toString().substring(min, max));
          Selection.setSelection(this.editor.text, max, max);
          if (this.editor.landscape && this.editor.extractedText != null) {
            if (this.editor.listener != null) {
              this.editor.listener.onCursorMoved(Selection.getSelectionEnd(this.editor.text));
            }
            InputMethodManager imm2 = (InputMethodManager) this.editor.view.getContext()
                .getSystemService("input_method");
            this.editor.extractedText.text = this.editor.text;
            this.editor.extractedText.selectionStart = Selection
                .getSelectionStart(this.editor.text);
            this.editor.extractedText.selectionEnd = Selection.getSelectionEnd(this.editor.text);
            this.editor.extractedText.partialStartOffset = 0;
            this.editor.extractedText.partialEndOffset = Integer.MAX_VALUE;
            this.editor.extractedText.flags = ExtractedText.FLAG_SINGLE_LINE;
            imm2.updateExtractedText(this.editor.view, this.editor.extractedToken,
                this.editor.extractedText);
          }
          this.editor.text.delete(min, max);
        }
        return true;
      // Collapses the caret to max before copying, and the input method sees the caret move. An
      // empty selection copies the whole text instead of nothing.
      case android.R.id.copy:
        Selection.setSelection(this.editor.text, max, max);
        if (this.editor.landscape && this.editor.extractedText != null) {
          if (this.editor.listener != null) {
            this.editor.listener.onCursorMoved(Selection.getSelectionEnd(this.editor.text));
          }
          InputMethodManager imm3 = (InputMethodManager) this.editor.view.getContext()
              .getSystemService("input_method");
          this.editor.extractedText.text = this.editor.text;
          this.editor.extractedText.selectionStart = Selection.getSelectionStart(this.editor.text);
          this.editor.extractedText.selectionEnd = Selection.getSelectionEnd(this.editor.text);
          this.editor.extractedText.partialStartOffset = 0;
          this.editor.extractedText.partialEndOffset = Integer.MAX_VALUE;
          this.editor.extractedText.flags = ExtractedText.FLAG_SINGLE_LINE;
          imm3.updateExtractedText(this.editor.view, this.editor.extractedToken,
              this.editor.extractedText);
        }
        if (min == max) {
          cm.setText(this.editor.text.toString());
        } else {
          cm.setText(this.editor.text.toString().subSequence(min, max));
        }
        return true;
      // Replaces the selected range with the clipboard text. If the clipboard holds no text,
      // nothing changes and the action still counts as handled.
      case android.R.id.paste:
        CharSequence text = cm.getText();
        if (text != null) {
          Selection.setSelection(this.editor.text, max, max);
          this.editor.text.replace(min, max, text);
        }
        return true;
      // Shows the system picker for choosing another input method, if the service is available.
      case android.R.id.switchInputMethod:
        InputMethodManager manger = (InputMethodManager) this.editor.view.getContext()
            .getSystemService("input_method");
        if (manger != null) {
          manger.showInputMethodPicker();
        }
        return true;
      // Leaves the selection as it is and only pushes it to the input method with FLAG_SELECTING
      // set.
      case android.R.id.startSelectingText:
        if (this.editor.landscape && this.editor.extractedText != null) {
          if (this.editor.listener != null) {
            this.editor.listener.onCursorMoved(Selection.getSelectionEnd(this.editor.text));
          }
          InputMethodManager imm4 = (InputMethodManager) this.editor.view.getContext()
              .getSystemService("input_method");
          this.editor.extractedText.text = this.editor.text;
          this.editor.extractedText.selectionStart = Selection.getSelectionStart(this.editor.text);
          this.editor.extractedText.selectionEnd = Selection.getSelectionEnd(this.editor.text);
          this.editor.extractedText.partialStartOffset = 0;
          this.editor.extractedText.partialEndOffset = Integer.MAX_VALUE;
          this.editor.extractedText.flags = ExtractedText.FLAG_SINGLE_LINE
              | ExtractedText.FLAG_SELECTING;
          imm4.updateExtractedText(this.editor.view, this.editor.extractedToken,
              this.editor.extractedText);
        }
        return true;
      // Collapses the selection to its larger end and pushes the update without FLAG_SELECTING,
      // which ends selection mode in the extracted view.
      case android.R.id.stopSelectingText:
        Selection.setSelection(this.editor.text, max, max);
        if (this.editor.landscape && this.editor.extractedText != null) {
          if (this.editor.listener != null) {
            this.editor.listener.onCursorMoved(Selection.getSelectionEnd(this.editor.text));
          }
          InputMethodManager imm5 = (InputMethodManager) this.editor.view.getContext()
              .getSystemService("input_method");
          this.editor.extractedText.text = this.editor.text;
          this.editor.extractedText.selectionStart = Selection.getSelectionStart(this.editor.text);
          this.editor.extractedText.selectionEnd = Selection.getSelectionEnd(this.editor.text);
          this.editor.extractedText.partialStartOffset = 0;
          this.editor.extractedText.partialEndOffset = Integer.MAX_VALUE;
          this.editor.extractedText.flags = ExtractedText.FLAG_SINGLE_LINE;
          imm5.updateExtractedText(this.editor.view, this.editor.extractedToken,
              this.editor.extractedText);
        }
        return true;
      default:
        return false;
    }
  }

  /**
   * In landscape, any action hides the soft keyboard, collapses the selection to its end and
   * refreshes the extracted text, then reports the action as handled. In portrait the result comes
   * from the base connection.
   */
  @Override
  public final boolean performEditorAction(int actionCode) {
    boolean z = true;
    if (this.editor.landscape) {
      ((InputMethodManager) this.editor.view.getContext().getSystemService("input_method"))
          .hideSoftInputFromWindow(this.editor.view.getWindowToken(), 0);
      int b = Selection.getSelectionEnd(this.editor.text);
      Selection.setSelection(this.editor.text, b, b);
      if (this.editor.landscape && this.editor.extractedText != null) {
        if (this.editor.listener != null) {
          this.editor.listener.onCursorMoved(Selection.getSelectionEnd(this.editor.text));
        }
        InputMethodManager imm = (InputMethodManager) this.editor.view.getContext()
            .getSystemService("input_method");
        this.editor.extractedText.text = this.editor.text;
        this.editor.extractedText.selectionStart = Selection.getSelectionStart(this.editor.text);
        this.editor.extractedText.selectionEnd = Selection.getSelectionEnd(this.editor.text);
        this.editor.extractedText.partialStartOffset = 0;
        this.editor.extractedText.partialEndOffset = Integer.MAX_VALUE;
        this.editor.extractedText.flags = ExtractedText.FLAG_SINGLE_LINE;
        imm.updateExtractedText(this.editor.view, this.editor.extractedToken,
            this.editor.extractedText);
      }
      return true;
    } else if (!super.performEditorAction(actionCode)) {
      z = false;
    }
    return z;
  }

  /**
   * A negative start is ignored yet still reported as handled. Every other request is applied by
   * the base connection first; the listener and input method are informed only in landscape and
   * only when both ends lie within the text.
   */
  @Override
  public final boolean setSelection(int start, int end) {
    if (start < 0) {
      return true;
    }
    super.setSelection(start, end);
    if (!this.editor.landscape || start > this.editor.text.length()
        || end > this.editor.text.length()) {
      return true;
    }
    // A range such as 2 to 5 is pushed to the input method as a selection; a caret such as 4 to 4
    // only moves the listener's cursor to 4.
    if (start != end) {
      // start != end selection
      if (this.editor.landscape && this.editor.extractedText != null) {
        if (this.editor.listener != null) {
          this.editor.listener.onCursorMoved(Selection.getSelectionEnd(this.editor.text));
        }
        InputMethodManager imm = (InputMethodManager) this.editor.view.getContext()
            .getSystemService("input_method");
        this.editor.extractedText.text = this.editor.text;
        this.editor.extractedText.selectionStart = Selection.getSelectionStart(this.editor.text);
        this.editor.extractedText.selectionEnd = Selection.getSelectionEnd(this.editor.text);
        this.editor.extractedText.partialStartOffset = 0;
        this.editor.extractedText.partialEndOffset = Integer.MAX_VALUE;
        this.editor.extractedText.flags = ExtractedText.FLAG_SINGLE_LINE
            | ExtractedText.FLAG_SELECTING;
        imm.updateExtractedText(this.editor.view, this.editor.extractedToken,
            this.editor.extractedText);
      }
    } else if (this.editor.listener != null) {
      this.editor.listener.onCursorMoved(end);
    }
    return true;
  }
}
