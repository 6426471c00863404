/*
 * RangeTracker that records TextSpan entries over runs with a valid length, splitting wherever a
 * run's field id changes. The tag set through setTag is copied into every span created afterward.
 * reset returns the field id to -1 when a span closes.
 */
package unnamed;

import java.util.ArrayList;

public final class StyleRangeTracker extends RangeTracker {
    private String tag;
    private int fieldId = -1;
    public final ArrayList spans = new ArrayList();

    @Override
    protected final Object newSpan(int startAt, int endAt) {
        TextSpan span = new TextSpan(this.fieldId, startAt, endAt, this.tag);
        this.spans.add(span);
        return span;
    }

    @Override
    protected final void reset() {
        this.fieldId = -1;
    }

    @Override
    protected final void captureState(CharacterRun characterRun) {
        this.fieldId = characterRun.getFieldId();
    }

    @Override
    protected final void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    protected final boolean isInRange(CharacterRun characterRun) {
        // A length of -1 marks a run that falls outside any span.
        return characterRun.getLength() != -1;
    }

    @Override
    protected final boolean hasChanged(CharacterRun characterRun) {
        return this.fieldId != characterRun.getFieldId();
    }
}
