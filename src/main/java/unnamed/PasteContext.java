package unnamed;

/**
 * Passed from FormulaAdjustTask to SheetRefreshTask3 along with the paste.
 */
public final class PasteContext
{
  int mode;
}
