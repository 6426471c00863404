package unnamed;

/**
 * Takes a named number format to apply to the selected cells (QSSheetGridControl).
 */
public interface FormatTarget {
    void applyNamedAction(String name);
}
