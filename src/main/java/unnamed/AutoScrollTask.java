package unnamed;

import android.view.MotionEvent;

/**
 * This class, a {@link Runnable} that <tt>extends</tt> {@link java.lang.Object Object}, is used to
 * schedule the auto scrolling per {@link TextSelectionManager} while selecting.
 *
 */
final class AutoScrollTask
    implements Runnable
{
  /**
   * The text selection manager instance with which this class is associated.
   */
  final TextSelectionManager selectionManager;

  /**
   * Boolean indicating that auto scrolling is currently running.
   */
  boolean running;

  /**
   * Boolean indicating that autoscrolling should proceed backward.
   */
  boolean scrollBackward;

  /**
   * Current {@link MotionEvent}.
   */
  MotionEvent event;

  /**
   * Constructor for the {@code AutoScrollTask} class.
   * 
   * @param selectionManager associated text selection manager instance
   */
  AutoScrollTask(TextSelectionManager selectionManager)
  {
    super();
    this.selectionManager = selectionManager;
    this.running = false;
  }

  /**
   * Processes auto scrolling while selecting.
   * 
   *  @see Runnable#run
   */
  public final void run()
  {
    if (this.running)
    {
      // Scrolls 20 units per step, with a negative delta when going backward.
      TextSelectionManager.getPageControl(this.selectionManager).scrollByDelta(this.scrollBackward ? -20f : 20f);
      // Scrolling stops once selectAtPoint fails for the stored event.
      if (!this.selectionManager.moveActiveHandle(event))
      {
        this.running = false;
      }
      if (this.running)
      {
        // Repeats every 100 ms while running. Clearing running ends the loop at the next step.
        TextSelectionManager.getPageControl(this.selectionManager).postDelayed(this, 100);
      }
    }
  }
}
