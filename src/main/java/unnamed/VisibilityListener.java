package unnamed;

/**
 * Callback that receives true or false for a visibility change.
 */
public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
