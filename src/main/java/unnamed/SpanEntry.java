/*
 * Plain holder for a span object with its start, end and flags; start and end are package-private
 * so SpanStartComparator, exposed as the shared START_ASCENDING, can read them directly.
 */
package unnamed;

import java.util.Comparator;

public final class SpanEntry
{
    public static final Comparator START_ASCENDING = new SpanStartComparator();

    int start;
    int end;
    private int flags;

    private Object span;

    public SpanEntry(Object span, int start, int end, int flags) {
        this.span  = span;
        this.start = start;
        this.end   = end;
        this.flags = flags;
    }

    public final int getStart() {
        return start;
    }

    public final Object getSpan() {
        return span;
    }

    public final int getEnd() {
        return end;
    }

    public final int getFlags() {
        return flags;
    }

    @Override
    public final String toString() {
        // Reads the span's class name, so a null span makes this throw NullPointerException.
        return "span: " + span.getClass().getSimpleName()
                + ", from: " + start
                + ", to: " + end
                + ", flag: " + flags;
    }
}
