/*
 * Holds a single shared FlagState; ColumnHeaderController reads it to decide whether a tap selects
 * a column.
 */
package unnamed;

public final class FlagStateHolder {
    public static final FlagState INSTANCE = new FlagState();

    private FlagStateHolder() {
    }
}
