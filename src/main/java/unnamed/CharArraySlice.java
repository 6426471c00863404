package unnamed;

/**
 * Read-only view over a char array. The array is not copied, so later changes to it show through.
 * Indexes are only checked against the whole array, not against length.
 */
final class CharArraySlice implements CharSequence {
    final char[] chars;
    final int start, length;

    public CharArraySlice(char[] chars) {
        this.start = 0;
        this.length = chars.length;
        // An empty input is swapped for the shared constant, so the passed array is not held.
        this.chars = chars.length > 0 ? chars : ArrayUtils2.EMPTY_CHAR_OPT;
    }

    private CharArraySlice(char[] chars, int start, int length) {
        this.start = start;
        this.length = length;
        this.chars = length > 0 ? chars : ArrayUtils2.EMPTY_CHAR_OPT;
    }

    @Override
    public final char charAt(int i) {
        return chars[start + i];
    }

    @Override
    public final int length() {
        return length;
    }

    @Override
    public final CharSequence subSequence(int i, int end) {
        // The new slice shares the same array. Offsets add to this slice's start, and end - i is
        // the new length.
        return new CharArraySlice(chars, start + i, end - i);
    }

    @Override
    public final String toString() {
        return length > 0 ? new String(chars, start, length) : "";
    }
}
