/*
 * Immutable pair of an int index and a float offset.
 */
package unnamed;

final class IndexOffset {
    public final int index;
    public final float offset;

    public IndexOffset(int index, float offset) {
        this.index = index;
        this.offset = offset;
    }
}
