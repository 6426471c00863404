/*
 * Base for a text action. The constructor copies the editable's current string into text, and each
 * subclass supplies execute.
 */
package unnamed;

import android.text.Editable;

public abstract class SpanTask {

    protected String text;

    private SpanTextHelper  owner;

    public SpanTask(final SpanTextHelper owner, final Editable editable) {
        this.owner = owner;

        this.text = editable.toString();

    }

    public abstract void execute();
}
