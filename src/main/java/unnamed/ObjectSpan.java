/*
 * Fixed record of one hyperlink and the start and end positions of the text it covers.
 */
package unnamed;

public final class ObjectSpan {
    public final HyperlinkElement hyperlink;
    public final int start;
    public final int end;

    public ObjectSpan(HyperlinkElement hyperlink, int startAt, int endAt) {
        this.hyperlink = hyperlink;
        this.start = startAt;
        this.end = endAt;
    }
}
