/*
 * EditorListener that ignores every text, cursor and composition callback and always reports that
 * no composition is in progress, so input events sent to it change nothing.
 */
package unnamed;

final class NoOpTextListener
  implements EditorListener
{
  @Override
  public final boolean isComposing()
  {
    return false;
  }
  
  @Override
  public final void onCharsInserted(CharSequence text) {}
  
  @Override
  public final void onCharsRemoved(int numRemoved) {}
  
  @Override
  public final void onComposingCleared() {}
  
  @Override
  public final void onComposingEnd() {}
  
  @Override
  public final void onComposingRange(int min, int max) {}
  
  @Override
  public final void onCursorMoved(int index) {}
}
