package unnamed;

import com.qo.android.quicksheet.QSInlineControl;

/**
 * Wraps showInlineEditor so it can be posted and run later.
 */
public final class InlineRefreshTask implements Runnable {
  /**
   * The {@link QSInlineControl}
   */
  private QSInlineControl control;

  /**
   * Constructs the {@link InlineRefreshTask} with the {@link QSInlineControl}
   * 
   * @param inlineControl
   *          the {@link QSInlineControl}
   */
  public InlineRefreshTask(final QSInlineControl inlineControl) {
    this.control = inlineControl;
  }

  /**
   * @see java.lang.Runnable#run()
   */
  @Override
  public final void run() {
    this.control.sheetGrid.showInlineEditor();
  }

}
