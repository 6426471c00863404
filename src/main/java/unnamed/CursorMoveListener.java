package unnamed;

/**
 * Told by the text editor when its cursor moves.
 */
public interface CursorMoveListener {
    void onCursorMoved();
}
