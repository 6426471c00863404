/*
 * Callback that receives the old and new IntBox values of a change.
 */
package unnamed;

public interface IntBoxChangeListener {
    abstract void onValueChanged(IntBox old, IntBox newVal);
}
