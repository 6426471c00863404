/*
 * Callbacks through which EditorTextWatcher reports insertions, removals, cursor moves and
 * composing-range changes in the soft-input buffer.
 */
package unnamed;

public interface EditorListener
{
    public void onCharsInserted(CharSequence text);

    public void onCharsRemoved(int numRemoved);

    public boolean isComposing();

    public void onComposingCleared();

    public void onComposingRange(int min, int max);

    public void onComposingEnd();

    public void onCursorMoved(int index);
}
