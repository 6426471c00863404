package unnamed;

/**
 * Refresh the cell cache.
 */
public final class CellFlushTask implements Runnable {
  /**
   * Holds the {@link RecordParser}.
   */
  private RecordParser parser;

  /**
   * Constructor for the cache flush.
   * 
   * @param recordParser
   *          the {@link RecordParser}.
   */
  public CellFlushTask(final RecordParser recordParser) {
    this.parser = recordParser;
  }

  /**
   * @see java.lang.Runnable#run()
   */
  @Override
  public final void run() {
    try {
      // Only an XlsxWorkbook document is flushed. In every other case the task just signals
      // completion.
      if (this.parser.sheet != null && this.parser.sheet.workbook != null && this.parser.sheet.workbook instanceof XlsxWorkbook) {
        ((XlsxWorkbook) this.parser.sheet.workbook).flushCache();
      }
    } catch (final OutOfMemoryError o) {
      // release some cache
      EventDispatcherHolder.INSTANCE.releaseCache();
    } finally {
      // Runs after success, after a skip, or after an OutOfMemoryError, so the dispatcher is
      // always told the flush ended.
      EventDispatcherHolder.INSTANCE.onFlushFinished();
    }
  }
}
