package unnamed;

final class RecalcTask implements Runnable {
  /**
   * The parser to change.
   */
  private RecordParser parser;

  /**
   * Construct the {@link RecalcTask}.
   * 
   * @param recordParser
   *          - the {@link RecordParser} to change.
   */
  RecalcTask(final RecordParser recordParser) {
    // The byte argument is ignored by the private constructor.
    this(recordParser, (byte) 0);
  }

  /**
   * Construct the {@link RecalcTask}.
   * 
   * @param recordParser
   *          the {@link RecordParser}
   * @param disable
   *          not used
   */
  private RecalcTask(final RecordParser recordParser, final byte disable) {
    this.parser = recordParser;

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void run() {
    try {
      // Recalculation runs before updateCells, so the updated cells show the new values.
      if (this.parser.sheet != null && this.parser.sheet.workbook != null
          && this.parser.sheet.workbook instanceof XlsxWorkbook) {
        ((XlsxWorkbook) this.parser.sheet.workbook).recalculate();
        ((XlsxWorkbook) this.parser.sheet.workbook).updateCells();
      }
    } catch (final OutOfMemoryError o) {
      // release some cache
      EventDispatcherHolder.INSTANCE.releaseCache();
    } finally {
      // Completion is signalled even after a skip or after the OutOfMemoryError handling.
      EventDispatcherHolder.INSTANCE.onRecalcFinished();
    }

  }

}
