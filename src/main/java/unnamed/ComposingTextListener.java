package unnamed;

/**
 * An listener which notify on text input.
 */
public interface ComposingTextListener {

  /**
   * Called when text is committed.
   * 
   * @param text
   *          the committed text.
   */
  public abstract void onTextCommitted(CharSequence text);

  /**
   * Called when composing text is set.
   * 
   * @param text
   *          the composing charaters.
   */
  public abstract void onComposingText(CharSequence text);
}
