package unnamed;

/**
 * Passed from FormulaAdjustTask to PasteRefreshTask along with the paste.
 */
public final class PasteContext
{
  int mode;
}
