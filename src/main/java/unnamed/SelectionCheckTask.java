package unnamed;

/**
 * This class, a {@link Runnable} derived from {@link Object}, sets up and shows the floating
 * toolbar once the fling has finished and a selection is active.
 */
final class SelectionCheckTask implements Runnable
{
  /**
   * The text selection manager instance with which this class is associated.
   */
  private TextSelectionManager selectionManager;

  /**
   * Constructor for the {@code SelectionCheckTask} class.
   * 
   * @param selectionManager associated text selection manager instance
   */
  SelectionCheckTask(TextSelectionManager selectionManager)
  {
    super();
    this.selectionManager = selectionManager;
  }

  /**
   * The entry point for this runnable.
   * 
   * @see Runnable#run
   */
  public final void run()
  {
    // Both conditions are checked at run time. If either fails, nothing is shown and the task is
    // not rescheduled.
    if (TextSelectionManager.getPageControl(this.selectionManager).isFlingFinished() && this.selectionManager.selectionActive)
    {
      this.selectionManager.setupFloatingToolbar();
      TextSelectionManager.getPageControl(this.selectionManager).showFloatingToolbar();
    }
  }
}
