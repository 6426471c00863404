/*
 * Span record whose field id and position range are fixed at creation; its tag, text and active
 * flag can change later.
 */
package unnamed;

public final class TextSpan {
    public boolean active;
    public String text;
    public final int fieldId;
    public final int start;
    public final int end;
    public String tag;

    public TextSpan(int fieldId, int startAt, int endAt, String tag) {
        this.fieldId = fieldId;
        this.start = startAt;
        this.end = endAt;
        this.tag = tag;
    }
}
