package unnamed;

/**
 * The type of QSSheetGridControl.valueSource; no member of it is called.
 */
public interface ValueSource {
}
