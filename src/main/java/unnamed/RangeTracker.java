/*
 * Base state machine that splits an ordered stream of character runs into spans. Subclasses decide
 * which runs are in range, when a span must split, and what record each span becomes. Runs must be
 * passed to update in order, and endAt closes any open span at a final position.
 */
package unnamed;

public abstract class RangeTracker {
    /**
     * -1 means no span is open; any other value is the start position of the open span.
     */
    private int start = -1;

    protected RangeTracker() {
    }

    protected abstract Object newSpan(int startAt, int endAt);

    protected abstract void reset();

    public final void endAt(int end) {
        if (this.start != -1) {
            this.newSpan(this.start, end);
        }
    }

    protected abstract void captureState(CharacterRun run);

    public final void update(CharacterRun run, WordDocumentModel model) {
        int startAt = run.startAt;
        int index = run.getFieldId();
        // A field mark closes any open span at the mark's position and discards it, so no span
        // crosses a field boundary.
        if (index >= 0) {
            FieldMark fld = model.getSettings().getFieldMark(index);
            this.endAt(fld.getCp());
            this.start = -1;
        }
        if (startAt == -1) {
            return;
        }
        if (this.isInRange(run)) {
            if (this.start == -1) {
                this.start = startAt;
            } else if (this.hasChanged(run)) {
                this.newSpan(this.start, startAt);
                this.start = startAt;
            }
            this.captureState(run);
        } else if (this.start != -1) {
            this.newSpan(this.start, startAt);
            this.start = -1;
            this.reset();
        }
    }

    protected void setTag(String tag) {
    }

    protected abstract boolean isInRange(CharacterRun run);

    protected abstract boolean hasChanged(CharacterRun run);
}
