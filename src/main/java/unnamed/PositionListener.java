/*
 * Callback receiving a new position as short row and column indexes.
 */
package unnamed;

public interface PositionListener {
    void onPositionChanged(short row, short col);
}
