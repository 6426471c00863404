/*
 * Lists the six border sides that a border setting can target.
 */
package unnamed;

public enum BorderSide {
    left, top, right, bottom, insideH, insideV
}
