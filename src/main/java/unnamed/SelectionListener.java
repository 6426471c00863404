package unnamed;

/**
 * Receives each range that FxSelectionController applies or accepts.
 */
public interface SelectionListener
{
    /**
     * Occurs when selection has changed.
     */
    void onRangeChanged(CellRange newRange);


}
