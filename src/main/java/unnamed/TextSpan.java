package unnamed;

/**
 * A span produced by StyleRangeTracker. The constructor leaves active and text at false and null.
 */
public final class TextSpan {
    public boolean active;
    public String text;
    public final int start;
    public final int end;
    public final int style;
    public String tag;

    public TextSpan(int style, int startAt, int endAt, String tag) {
        this.start = style;
        this.end = startAt;
        this.style = endAt;
        this.tag = tag;
    }
}
