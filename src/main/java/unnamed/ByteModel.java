/*
 * Counts how many positions of a byte stream end a three-byte sequence found in a sorted int
 * table. Each update call shifts in one byte and searches the table, and a caller reads hits and
 * total afterwards.
 */
package unnamed;

final class ByteModel {
    public ByteModel(int values[], byte map[]) {
        this.table = values;
        this.input = map;
        this.window = 0;
        this.hits = 0;
        this.total = 0;
    }

    final void update(int c) {
        // Keeps only 24 bits: after 0x41, 0x42 and 0x43 the window is 0x414243.
        window = (window << 8) + (c & 0xff) & 0xffffff;
        int c3 = window;
        int b;
        int m;

        total++;
        b = 0;

        // The halving steps probe up to index 63, so table needs at least 64 entries in ascending
        // order.
        if (table[b + 32] <= c3) {
            b += 32;
        }

        if (table[b + 16] <= c3) {
            b += 16;
        }

        if (table[b + 8] <= c3) {
            b += 8;
        }

        if (table[b + 4] <= c3) {
            b += 4;
        }

        if (table[b + 2] <= c3) {
            b += 2;
        }

        if (table[b + 1] <= c3) {
            b += 1;
        }

        // When table[0] is already above the window, b becomes -1 and no hit is counted.
        if (table[b] > c3) {
            b -= 1;
        }

        m = -1;
        if (b >= 0 && table[b] == c3) {
            m = b;
        }

        if (m >= 0) {
            hits++;
        }

        return;
    }

    private int table[];
    private int window = 0;
    byte input[];
    byte separator;
    int pos = 0;
    int hits;
    int total;
}
