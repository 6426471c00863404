/*
 * Kinds of path command, one per supported path element.
 */
package unnamed;

enum PathType{
    CLOSE,
    CUBIC_TO,
    LINE_TO,
    MOVE_TO,
    QUAD_TO,
    ARC_TO;

}
