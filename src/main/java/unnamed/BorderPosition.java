/*
 * Enumerates seven border positions: four sides, horizontal, vertical and none.
 */
package unnamed;

public enum BorderPosition {
    TOP, LEFT, RIGHT, BOTTOM, HORIZONTAL, VERTICAL, NONE
}
