/*
 * Turns Android text-change callbacks on the SoftInputBridge buffer into EditorListener events.
 * onTextChanged reports a removal before an insertion and then pushes the buffer to the IME's
 * extract view. afterTextChanged does anything only while the listener says it is composing. It
 * then reports the range of the last underline span, or the end of composition.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;

final class EditorTextWatcher implements TextWatcher {
  private SoftInputBridge editor;

  EditorTextWatcher(SoftInputBridge editor) {
    this.editor = editor;
  }

  @Override
  public final void afterTextChanged(Editable source) {
    if (this.editor.listener != null && this.editor.listener.isComposing()) {
      UnderlineSpan[] spans = source.getSpans(0, source.length(),
          UnderlineSpan.class);
      if (spans == null || spans.length == 0) {
        this.editor.listener.onComposingEnd();
        return;
      }
      // The last span returned is taken as the current composing region.
      int start = source.getSpanStart(spans[spans.length - 1]);
      int end = source.getSpanEnd(spans[spans.length - 1]);
      // A zero-length span leaves nothing being composed.
      if (start >= end) {
        this.editor.listener.onComposingEnd();
      } else {
        this.editor.listener.onComposingRange(start, end);
      }
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    if (this.editor.listener != null) {
      // A net shrink clears composition; for example before=3 and count=1 gives -2.
      if (count - before < 0) {
        this.editor.listener.onComposingCleared();
      }
      if (before > 0) {
        // The reported cursor is the end of the replaced region, e.g. start 5 with before 2 gives
        // 7, and it is sent before those 2 characters are reported removed.
        this.editor.listener.onCursorMoved(before + start);
        this.editor.listener.onCharsRemoved(before);
      }
      if (count > 0) {
        this.editor.listener.onCharsInserted(s.subSequence(start, start + count));
      }
      this.editor.pushExtractedText();
    }
  }
}
