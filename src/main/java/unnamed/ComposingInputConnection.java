/*
 * Wraps the platform BaseInputConnection so that each registered ComposingTextListener hears about
 * text before the editor applies it. Both overrides notify the listeners first, then delegate to
 * the base class and return its result unchanged.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * An input connection that notifies listeners of committed and composing text.
 */
@SuppressWarnings("unchecked")
public final class ComposingInputConnection extends BaseInputConnection {

  /**
   * Listeners are called in HashSet iteration order, which is unspecified; adding the same
   * listener twice keeps only one entry.
   */
  private Set listeners = new HashSet();

  /**
   * Constructs a new input connection.
   * 
   * @param view
   *          the associated view.
   */
  public ComposingInputConnection(View view) {
    super(view, true);

  }

  @Override
  public final boolean commitText(CharSequence text, int newCursorPosition) {
    boolean success;
    // Null or empty commits go straight to the base class, so listeners never see them.
    if (text == null || text.length() == 0) {
      success = super.commitText(text, newCursorPosition);

    } else {
      for (final Iterator itr = listeners.iterator(); itr.hasNext();) {
        final ComposingTextListener listener = (ComposingTextListener) itr.next();
        listener.onTextCommitted(text);
      }
      success = super.commitText(text, newCursorPosition);
    }
    return success;
  }

  @Override
  public final boolean setComposingText(CharSequence text, int newCursorPosition) {
    // Unlike commitText, composing text reaches the listeners even when it is null or empty.
    for (final Iterator itr = listeners.iterator(); itr.hasNext();) {
      final ComposingTextListener listener = (ComposingTextListener) itr.next();
      listener.onComposingText(text);
    }
    return super.setComposingText(text, newCursorPosition);
  }
}
