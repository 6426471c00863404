/*
 * Callbacks for a changed cell range selection or a changed selection mode.
 */
package unnamed;

public interface SelectionChangeListener
{
    void onSelectionChanged(CellRange cellRange);

    void onSelectionModeChanged(int mode);
}
