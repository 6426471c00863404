package com.qo.android.quickcommon.actionbar;

/**
 * Runs on the bar's executor: when an update of the undo and redo items is pending, and the last
 * one is at least a short while ago, it brings them up to date on the UI thread. Ends when its
 * thread is interrupted.
 */
class QSScrollPopupActionBar$UndoRedoChecker
  implements Runnable
{
  private static final long INTERVAL = 300L;
  private QSScrollPopupActionBar bar;

  QSScrollPopupActionBar$UndoRedoChecker(QSScrollPopupActionBar bar)
  {
    this.bar = bar;
  }

  @Override
  public void run()
  {
    while (!Thread.currentThread().isInterrupted()) {
      try {
        Thread.sleep(INTERVAL);
      } catch (InterruptedException e) {
        return;
      }
      long now = System.currentTimeMillis();
      if (bar.pendingUpdate && now - bar.lastUpdateTime >= INTERVAL) {
        bar.pendingUpdate = false;
        bar.lastUpdateTime = now;
        bar.mRootView.post(new Runnable() {
          @Override
          public void run() {
            bar.onToolboxUpdate();
          }
        });
      }
    }
  }
}
