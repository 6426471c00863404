package unnamed;

import com.qo.android.quickword.Quickword;
import com.qo.logger.Log;

/**
 * A singleton that provides {@link #postToUiThread(Runnable)} to ensure using
 * the correct handler for posting to the UI thread of activity.
 * <p>
 * It also provides one sole thread specifically for background I/O.
 * <p>
 * It also holds a flag for the current rendering mode (direct mode v.s.
 * reflow mode).
 */
public enum BackgroundIo {

  /**
   * The single enum constant makes the constructor run once, so exactly one I/O thread is ever
   * started.
   */
  INSTANCE;

  private static final AbstractLogger LOG =
        AbstractLogger.getLogger(BackgroundIo.class);
  
  /**
   * A boolean flag for the current rendering mode. False for reflow mode and
   * true for direct mode.
   */
  private boolean directRenderingMode = false;

  /**
   * A thread used to perform all background I/O
   * through {@link #postAtFront(Runnable)}.
   */
  private LooperThread ioThread;

  public static boolean postToUiThread(final Runnable runnable) {
    // Returns the handler's post result, which is false when the runnable could not be queued.
    return Quickword.getInstance().getHandler().post(runnable);
  }

  /**
   * Posts to the front of the dedicated background I/O thread's queue, waiting
   * until that thread's handler is ready.
   * <p>
   * Other sequential or cross-thread operations are up to the caller.
   * 
   * @param runnable
   *          The operation to run on background
   * @return True if the runnable was successfully placed in the message queue.
   */
  public final boolean postAtFront(final Runnable runnable) {
    try {
      // The handler is created inside the I/O thread's run(), so it can still be null just after
      // start(); poll until it appears.
      while (ioThread.handler == null) {
        Thread.sleep(1);
      }
    } catch (final InterruptedException e) {
      Log.error(e);
    }
    return ioThread.handler.postAtFrontOfQueue(runnable);
  }

  private BackgroundIo() {
    ioThread = new LooperThread("Background I/O");
    // As a daemon, this thread alone does not keep the process alive.
    ioThread.setDaemon(true);
    ioThread.start();
  }
  
}
