/*
 * Holds the paragraph being rebuilt and its owning text model; ShapeTextModel.applySpan creates
 * the paragraph and adds runs to it, and execute does nothing.
 */
package unnamed;

import android.text.Editable;

final class ParagraphBuilder extends SpanTask {
    DrawingMlParagraph paragraph;
    final ShapeTextModel owner2;

    public ParagraphBuilder(ShapeTextModel shapeTextModel, Editable editable) {
        super(shapeTextModel, editable);
        this.owner2 = shapeTextModel;
    }

    @Override
    public final void execute() {
    }
}
