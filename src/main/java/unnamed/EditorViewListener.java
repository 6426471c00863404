package unnamed;

/**
 * This class implements the {@link TtsStateListener} interface; both callbacks schedule auto
 * scrolling on the associated text selection manager.
 */
final class EditorViewListener
    implements TtsStateListener
{
  /**
   * The text selection manager instance with which this class is associated.
   */
  private TextSelectionManager selectionManager;

  /**
   * Constructor for the {@code EditorViewListener} class.
   * 
   * @param selectionManager associated text selection manager instance
   */
  EditorViewListener(TextSelectionManager selectionManager)
  {
    this.selectionManager = selectionManager;
  }

  /**
   * Schedules auto scrolling.
   * 
   * @see TtsStateListener#onSpeakStart
   */
  public final void onSpeakStart()
  {
    // The start and stop of speech are handled alike, so auto scrolling is rescheduled on both
    // transitions.
    TextSelectionManager.scheduleAutoScroll(this.selectionManager);
  }

  /**
   * Schedules auto scrolling.
   * 
   * @see TtsStateListener#onSpeakStop
   */
  public final void onSpeakStop()
  {
    TextSelectionManager.scheduleAutoScroll(this.selectionManager);
  }
}
