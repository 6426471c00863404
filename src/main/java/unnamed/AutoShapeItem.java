/*
 * Wraps one slide shape as an editable page element, so the editor can read and change its fill,
 * rotation, frame and text, or delete it. Frame edits come in as view rectangles and are scaled by
 * 12700 before they reach the shape. A text model is built only for text placeholder shapes that
 * contain text; for every other shape getGeometry returns null. Fill edits go through the shape
 * properties and are then committed on the owning SlideItem.
 */
package unnamed;

import android.graphics.Rect;

public final class AutoShapeItem extends PageElement {
    public final SlideShape shape;
    private final ShapeTextModel textHandler;

    public AutoShapeItem(SlideItem slideItem, SlideShape slideShape) {
        super(slideItem, slideShape.shapeId);
        this.shape = slideShape;
        ShapeTextModel shapeTextModel = null;
        // Both conditions must hold; a placeholder without text, or text on another shape class,
        // leaves textHandler null.
        if (slideShape.hasText() && (slideShape instanceof TextPlaceholderShape)) {
            shapeTextModel = new ShapeTextModel(this);
        }
        this.textHandler = shapeTextModel;
    }

    @Override
    public final boolean isGrouped() {
        return true;
    }

    @Override
    public final boolean isEditable() {
        // Only text placeholder shapes can be edited, and those with the "line" preset geometry
        // are excluded.
        return (this.shape instanceof TextPlaceholderShape) && !this.shape.getPresetGeometry().equals("line");
    }

    @Override
    public final boolean isEmpty() {
        // Returns true for any fill that is not a NoFill instance, including a null fill.
        return !(this.shape.getFill() instanceof NoFill);
    }

    @Override
    public final boolean isSelected() {
        // Picture shapes are never selectable; every other shape defers to isAxisAligned.
        if (this.shape instanceof SlidePictureShape) {
            return false;
        }
        return this.isAxisAligned();
    }

    @Override
    public final int getRotation() {
        // Shape rotation is kept in 60000ths of a degree, so 5400000 gives 90; integer division
        // drops any fraction.
        return this.shape.getRotation() / 60000;
    }

    @Override
    public final void setBounds(Rect rect) {
        this.computeRotatedOffset(rect, this.shape.getBounds2(), this.getRotation());
    }

    @Override
    public final ColorSettings getContent() {
        ColorSettings colorSettings = null;
        if (this.shape instanceof TextPlaceholderShape) {
            colorSettings = new ColorSettings();
            colorSettings.foregroundColor = GradientShaders.getFillColor(this.shape);
        }
        return colorSettings;
    }

    @Override
    public final void setContent(ColorSettings colorSettings) {
        if ((this.shape instanceof TextPlaceholderShape) && colorSettings != null) {
            ShapeProperties shapeProperties = ((TextPlaceholderShape) this.shape).getShapeProperties();
            FillStyle fill;
            // A null color or a color value of 0 both clear the fill, so fully transparent black
            // cannot be stored as a solid fill.
            if (colorSettings.foregroundColor != null && colorSettings.foregroundColor.intValue() != 0) {
                fill = new SolidFill(colorSettings.foregroundColor.intValue());
            } else {
                fill = new NoFill();
                fill.setFullName(DrawingMlMainNames.noFill);
            }
            shapeProperties.fill = fill;
            ((SlideItem) this.pageView).commitChanges();
        }
    }

    @Override
    public final SpanTextHelper getGeometry() {
        return this.textHandler;
    }

    @Override
    public final void prepareRender() {
        // The delete action is recorded before the shape leaves the slide, so undo still holds the
        // element.
        UndoManager.getInstance().recordAction(new ElementInsertDeleteAction(this,
                InsertDeleteType.DELETED));
        this.shape.removeFromSlide();
    }

    @Override
    public final void setClipBounds(Rect rect) {
        // The rectangle is fitted for the current rotation first, then scaled; for example, left
        // 10 becomes 127000. Values above about 169000 overflow int.
        this.fitRotatedRect(rect, this.getRotation());
        int left = rect.left * 12700;
        int top = rect.top * 12700;
        int right = rect.right * 12700;
        this.shape.setFrame(left, top, right, rect.bottom * 12700);
    }
}
