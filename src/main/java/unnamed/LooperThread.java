package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * A thread that runs a looper and exposes a handler bound to it.
 */
final class LooperThread extends Thread {
  /** The {@link Handler} used to perform background operations */
  public Handler handler;

  /**
   * Constructs a new instance.
   * 
   * @param name
   *          thread name
   */
  public LooperThread(final String name) {
    super(name);
  }

  @Override
  public final void run() {
    // The looper must be prepared on this thread before new Handler() can bind to it. loop() then
    // blocks and dispatches messages.
    Looper.prepare();
    handler = new Handler();
    Looper.loop();
  }
}
