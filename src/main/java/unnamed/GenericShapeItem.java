/*
 * Fallback page element for slide shapes that are not SlideShape instances. It reports no
 * rotation, colour content or text model, and it can be neither edited nor selected. Only moving
 * the bounds and deleting do anything, and bounds are passed to the shape without the 12700
 * scaling that AutoShapeItem applies.
 */
package unnamed;

import android.graphics.Rect;

public final class GenericShapeItem extends PageElement {
    public final BaseShape shape;

    public GenericShapeItem(PageView pageView, BaseShape baseShape) {
        super(pageView, baseShape.getShapeId());
        this.shape = baseShape;
    }

    @Override
    public final boolean isGrouped() {
        return false;
    }

    @Override
    public final boolean isEditable() {
        return false;
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final boolean isSelected() {
        return false;
    }

    @Override
    public final int getRotation() {
        return 0;
    }

    @Override
    public final void setBounds(Rect rect) {
        this.computeRotatedOffset(rect, this.shape.getBounds(), 0);
    }

    @Override
    public final ColorSettings getContent() {
        return null;
    }

    @Override
    public final void setContent(ColorSettings colorSettings) {
    }

    @Override
    public final SpanTextHelper getGeometry() {
        return null;
    }

    @Override
    public final void prepareRender() {
        // Undo records the deletion before the shape is detached from the slide.
        UndoManager.getInstance().recordAction(new ElementInsertDeleteAction(this,
                InsertDeleteType.DELETED));
        this.shape.removeFromSlide();
    }

    @Override
    public final void setClipBounds(Rect rect) {
        this.fitRotatedRect(rect, 0);
        // Rotation is fixed at 0, so fitRotatedRect only fits the rectangle, and the coordinates
        // go to the shape unscaled.
        this.shape.setBounds(rect.left, rect.top, rect.right, rect.bottom);
    }
}
