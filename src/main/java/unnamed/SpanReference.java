/*
 * Live handle onto slot index of a GapSpannable's parallel span arrays: getters read the arrays on
 * each call, and setSpan and remove write back through the spannable. Once removed is set, remove
 * and setSpan throw IllegalStateException. index is package-private, so code in the package can
 * point one handle at different slots.
 */
package unnamed;

public final class SpanReference {

    int index;
    public final GapSpannable spannable;
    boolean removed;

    public SpanReference(GapSpannable spannable) {
        this.spannable = spannable;
        this.removed = false;
    }

    public final int getStart() {
        int start = spannable.mSpanStarts[index];

        // Stored positions beyond the gap start include the gap, so they are shifted back; e.g.
        // gap start 10, gap length 5 and stored 17 give 12, while stored 10 stays 10.
        if (start > spannable.mGapStart) {
            start -= spannable.mGapLength;
        }

        return start;
    }

    public final Object getSpan() {
        return spannable.mSpans[index];
    }

    public final void remove() {
        if (removed) {
            throw new IllegalStateException("Span is already removed. spanIdx: " + index);
        }
        spannable.removeSpanAt(index);
        removed = true;
    }

    public final void setSpan(Object span, int start, int end, int flags) {
        if (removed) {
            throw new IllegalStateException("Span was removed. spanIdx: " + index);
        }
        GapSpannable.access$4200(spannable, index, span, start, end, flags);
    }

    public final int getEnd() {
        int end = spannable.mSpanEnds[index];

        if (end > spannable.mGapStart) {
            end -= spannable.mGapLength;
        }

        return end;
    }

    public final int getFlags() {
        return spannable.mSpanFlags[index];
    }

    public final int getLength() {
        // Uses the gap-adjusted ends, so the length counts text characters.
        return getEnd() - getStart();
    }

    @Override
    public final String toString() {
        return "span: " + getSpan().getClass().getSimpleName()
                + ", from: " + getStart()
                + ", to: " + getEnd()
                + ", flag: " + getFlags();
    }
}
