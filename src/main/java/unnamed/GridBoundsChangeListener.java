/*
 * Callback that receives GridBounds values from before and after a change.
 */
package unnamed;

public interface GridBoundsChangeListener {
    abstract void onBoundsChanged(GridBounds old, GridBounds newVal);
}
