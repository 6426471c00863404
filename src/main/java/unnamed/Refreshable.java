package unnamed;

/**
 * Callback contract: FormulaBuilder.reset calls refresh2 on each registered refreshable.
 */
public interface Refreshable {
    void refresh2();
}
