/*
 * Plain mutable holder for offsets, widths, a ratio and a count.
 */
package unnamed;

final class LayoutInfo {
    public int[] offsets;
    public float[] widths;
    public float ratio;
    public int count;
}
