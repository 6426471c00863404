/*
 * Turns a paragraph's character runs into ObjectSpan records, one for each stretch of consecutive
 * runs that share the same hyperlink. RangeTracker drives it: captureState remembers the hyperlink
 * of the latest run, hasChanged compares the next run's hyperlink with it by reference, and
 * newSpan appends each closed span to objectSpans.
 */
package unnamed;

import java.util.ArrayList;

public final class ObjectRangeTracker extends RangeTracker {
    private HyperlinkElement currentObject;
    public final ArrayList objectSpans = new ArrayList();
    private WordParagraph source;

    public ObjectRangeTracker(WordParagraph source) {
        super();
        this.source = source;
    }

    @Override
    protected final Object newSpan(int startAt, int endAt) {
        ObjectSpan span = new ObjectSpan(this.currentObject, startAt, endAt);
        this.objectSpans.add(span);
        return span;
    }

    @Override
    protected final void reset() {
        this.currentObject = null;
    }

    @Override
    protected final void captureState(CharacterRun characterRun) {
        // A hyperlink index of -1 means the run has no link; any other value indexes the source
        // paragraph's hyperlink list.
        this.currentObject = (characterRun.getHyperlinkIndex() == -1 ? null : (HyperlinkElement)this.source.getHyperLinks().get(characterRun.getHyperlinkIndex()));
    }

    @Override
    protected final boolean isInRange(CharacterRun characterRun) {
        return characterRun.getHyperlinkIndex() != -1;
    }

    @Override
    protected final boolean hasChanged(CharacterRun characterRun) {
        HyperlinkElement newObject = characterRun.getHyperlinkIndex() == -1 ? null : (HyperlinkElement)this.source.getHyperLinks().get(characterRun.getHyperlinkIndex());
        // This is a reference comparison, so runs pointing at the same list entry continue one
        // span.
        if (this.currentObject != newObject) {
            return true;
        }
        return false;
    }
}
