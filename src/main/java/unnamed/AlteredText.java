/*
 * A CharSequence over a source sequence whose first length characters are read from a replacement
 * array; later characters and the total length come from source. charAt, getChars and toString
 * apply the same overlay, and subSequence passes the overlay, shifted by -start, to
 * AlteredCharSequence.
 */
package unnamed;

import android.text.AlteredCharSequence;
import android.text.GetChars;
import android.text.TextUtils;

public final class AlteredText implements GetChars, CharSequence{
    /**
     * Make a new CharSequence that wraps source, replacing its first
     * length characters with the given chars.
     */
    public AlteredText(CharSequence source, char[] chars, int length) {
        this.source = source;
        this.chars = chars;
        this.start = 0;
        this.length = length;
    }

    @Override
    public final char charAt(int i) {
        // Indices outside the replaced prefix fall through to source. start is only ever set to 0,
        // so index i reads chars[i].
        if (i < 0 || i >= length) {
            return source.charAt(i);
        }
        return chars[i - start];
    }

    @Override
    public final void getChars(int start, int end, char[] dest, int destoff) {
        TextUtils.getChars(source, start, end, dest, destoff);

        // fix up any part of it we replaced
        int from = Math.max(0, start);
        int to = Math.min(length, end);

        if (from < to) {
            // Example: start 2, end 6, length 4 give from 2 and to 4, so chars[2] and chars[3]
            // overwrite dest at destoff and destoff+1.
            System.arraycopy(chars, from - this.start, dest, destoff + (from - start), to - from);
        }
    }

    @Override
    public final int length() {
        return source.length();
    }

    @Override
    public final CharSequence subSequence(int start, int end) {
        // could optimize
        return AlteredCharSequence.make(
                source.subSequence(start, end), chars, -start, length - start);
    }

    @Override
    public final String toString() {
        int len = length();
        char[] ret = new char[len];
        getChars(0, len, ret, 0);
        return String.valueOf(ret);
    }

    private CharSequence source;
    private char[] chars;
    private int start;
    private int length;
}
