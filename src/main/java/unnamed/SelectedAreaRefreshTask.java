package unnamed;

import com.qo.android.quickword.editors.SelectionCopyListener;

/**
 * This class, a <tt>Runnable</tt> derived from {@link java.lang.Object Object}, sets up the
 * floating toolbar of the selection manager reached through the given task.
 *
 */
public final class SelectedAreaRefreshTask implements Runnable
{
  /**
   * The task whose selection manager is refreshed.
   */
  private final SelectionCopyListener task;

  /**
   * Constructs the {@code SelectedAreaRefreshTask} instance.
   *
   * @param task task whose selection manager is refreshed
   */
  public SelectedAreaRefreshTask(final SelectionCopyListener task)
  {
    super();
    this.task = task;
  }

  /**
   * Updates the floating toolbar.
   *
   * @see Runnable#run
   */
  public final void run()
  {
    // The manager is read through the task's field on each run, not captured at construction.
    this.task.selectionManager.setupFloatingToolbar();
  }
}
