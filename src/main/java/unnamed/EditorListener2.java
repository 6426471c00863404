package unnamed;

/**
 * Told by the text editor when its cursor moves.
 */
public interface EditorListener2 {
    void onCursorMoved();
}
