package unnamed;

/**
 * This class, a <tt>Runnable</tt> derived from {@link java.lang.Object Object}, sets up the
 * floating toolbar of a text selection manager.
 */
final class DeferredRefreshTask implements Runnable
{
  /**
   * The text selection manager instance with which this class is associated.
   */
  private TextSelectionManager selectionManager;

  /**
   * Constructor for the {@code DeferredRefreshTask} class.
   * 
   * @param selectionManager associated text selection manager instance
   */
  DeferredRefreshTask(TextSelectionManager selectionManager)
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
    // All work is delegated and the task keeps no state, so each run simply sets the toolbar up
    // again.
    this.selectionManager.setupFloatingToolbar();
  }
}
