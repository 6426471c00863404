/*
 * Resolves a CharacterRun span's inline drawable: null without an image, EMPTY for hyperlinked
 * positionable images in reflow view, and otherwise the image itself.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

public final class SpanImageResolver {
    public static InlineDrawable resolveInlineImage(Object span) {
        PictureShape object = ((CharacterRun) span).getRunProperties().imageSpan;
        if (object == null) {
            return null;
        }

        if (Quickword.getInstance().isReflowView() && object.hasHyperlinks() && ShapeLayout.isPositionable(object)) {
            // in reflow view such images are not drawn inline
            return InlineDrawable.EMPTY;
        }

        return (InlineDrawable) object;
    }
}
