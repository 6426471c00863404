/*
 * Growable int list backed by a public array and a public size; only the first size entries count
 * for get, equals and hashCode.
 */
package unnamed;

/**
 * A resizable list of integers
 *
 */
public final class IntArrayList {

    private int reserved;
    public int[] elements;
    public int size;

    public IntArrayList() {
        this(128, (byte) 0);
    }

    private IntArrayList(final int initialCapacity) {
        this.reserved = 0;
        this.elements = new int[initialCapacity];
        this.size = 0;
    }

    public IntArrayList(final int initialCapacity, byte fixed) {
        this(initialCapacity);
    }

    public final int get(final int i) {
        // Only the upper bound is checked here; a negative index fails on the array access
        // instead.
        if (i >= this.size) {
            throw new IndexOutOfBoundsException();
        }
        return this.elements[i];
    }

    public final void grow(final int capacity) {
        // Always grows by at least one slot: with a zero-length array and size 0, add calls
        // grow(0), which allocates length 1; capacity must not be below size.
        final int[] oa = new int[(capacity == this.elements.length ? capacity + 1 : capacity)];
        System.arraycopy(this.elements, 0, oa, 0, this.size);
        this.elements = oa;
    }

    public final boolean add(final int newElement) {
        if (this.size == this.elements.length) {
            grow(this.size * 2);
        }
        this.elements[this.size++] = newElement;
        return true;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == null || obj.getClass() != this.getClass()) {
            return this == obj;
        }

        final IntArrayList tmp = (IntArrayList) obj;
        if (tmp.size != this.size) {
            return false;
        }

        boolean equals = true;
        for (int i = 0; equals && i < this.size; ++i) {
            equals = this.elements[i] == tmp.elements[i];
        }
        return equals;
    }

    @Override
    public final int hashCode() {
        int h = 0;
        for (int i = 0; i < this.size; ++i) {
            // Same 31-based hash over live elements that equals compares, so equal lists hash
            // alike; [1, 2] gives 1*31+2 = 33.
            h = h * 31 + this.elements[i];
        }

        return h;
    }
}
