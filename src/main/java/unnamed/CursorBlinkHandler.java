package unnamed;

import android.os.Handler;

/**
 * This class is a <tt>Runnable</tt> that causes the cursor to flash.
 * 
 * @see Handler#postDelayed
 * @see Runnable
 * @see TextSelectionController
 */
final class CursorBlinkHandler
    extends Handler
    implements Runnable
{
  /**
   * When set, the cursor stops blinking.
   */
  boolean visible;

  /**
   * The text selection controller instance with which this class is associated.
   */
  private TextSelectionController controller;

  /**
   * Constructor for the {@code CursorBlinkHandler} class.
   * 
   * @param controller associated text selection controller instance
   */
  CursorBlinkHandler(TextSelectionController controller)
  {
    this.controller = controller;
  }

  /**
   * The entry point for this runnable.
   * 
   * @see Runnable#run
   */
  public final void run()
  {
    if (!this.visible)
    {
      // Removing any queued copy first keeps only one blink pending, so repeated runs cannot speed
      // up the blinking.
      this.removeCallbacks(this);
      this.controller.cursorVisible = !this.controller.cursorVisible;
      TextSelectionController.invalidateIfAllowed(this.controller);
      // Reschedules itself, so the cursor toggles every half second until visible is set.
      postDelayed(this, 500);
    }
  }
}
