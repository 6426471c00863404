/*
 * Callback run on the loader thread once a cell's new picture is stored.
 */
package unnamed;

public abstract interface CellDrawnListener
{
    public abstract void onCellLoaded(CellCoordinate cellposition);
}
