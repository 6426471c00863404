/*
 * Callback the picture cache uses to skip rendering and evict hidden cells.
 */
package unnamed;

public abstract interface VisibilityChecker
{
    public abstract boolean isVisible(CellCoordinate cellposition);
}
