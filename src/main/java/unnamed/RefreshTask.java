package unnamed;

import java.util.List;

/**
 * Refresh task
 */
public final class RefreshTask implements Runnable {

  /**
   * Holds the Parser.
   */
  private RecordParser parser;

  /**
   * Constructor for refresh task.
   * 
   * @param recordParser
   *          the active {@link RecordParser}
   */
  public RefreshTask(final RecordParser recordParser) {
    this.parser = recordParser;
  }

  /**
   * @see java.lang.Runnable#run()
   */
  @Override
  public final void run() {
    try {
      // The cache is refreshed before it is loaded. Any other document type skips both steps.
      if (this.parser.sheet != null && this.parser.sheet.workbook != null && this.parser.sheet.workbook instanceof XlsxWorkbook) {
        // refresh cache
        ((XlsxWorkbook) this.parser.sheet.workbook).refreshCache();

        // load cache
        ((XlsxWorkbook) this.parser.sheet.workbook).loadCache();
      }
    } catch (final OutOfMemoryError t) {
      // notify listeners
      for (final ViewLifecycle l : (List<ViewLifecycle>) EventDispatcherHolder.INSTANCE.listeners) {
        // On low memory, listeners are notified instead of the cache being released as in the
        // other tasks.
        l.onLowMemory();
      }
    } finally {
      // Completion is signalled even after a skip or an OutOfMemoryError.
      EventDispatcherHolder.INSTANCE.onRefreshFinished();
    }

  }
}
