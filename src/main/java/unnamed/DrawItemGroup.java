/*
 * Collects the draw items of one page and builds new items sized to that page, with each factory
 * passing pageWidth and pageHeight to the item's constructor. The factories do not add what they
 * create; callers must pass each item to add, and isEmpty and toString reflect only the added
 * items.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class DrawItemGroup {
    public final int pageHeight;
    public final int pageWidth;
    /**
     * Raw list of DrawItem, kept in the order add was called.
     */
    public List shapes = new ArrayList();
    public boolean visible = true;

    public DrawItemGroup(int pageWidth2, int pageHeight2) {
        this.pageWidth = pageWidth2;
        this.pageHeight = pageHeight2;
    }

    public final DrawItem createGeometryShape(ContainerShapeProperties shapeDirectory) {
        return new GeometryShape(shapeDirectory, this.pageWidth, this.pageHeight);
    }

    public final DrawItem createPictureShape(PptPictureShape shapeDirectory) {
        return new PictureDrawItem(shapeDirectory, this.pageWidth, this.pageHeight);
    }

    public final DrawItem createTextShape(EscherSimpleShape sp) {
        return new TextShape(sp, this.pageWidth, this.pageHeight);
    }

    public final DrawItem createSlideShapeItem(SlideShape sp) {
        return new SlideShapeItem(sp, this.pageWidth, this.pageHeight);
    }

    public final DrawItem createSimpleShapeItem(SimpleShape sp) {
        return new SimpleShapeItem(sp, this.pageWidth, this.pageHeight);
    }

    public final DrawItem createBlipShapeItem(SlidePictureShape sp) {
        return new BlipShapeItem(sp, this.pageWidth, this.pageHeight);
    }

    /**
     * Connectors are drawn as geometry shapes, built from the ImageFill value.
     */
    public final DrawItem createConnectorShape(ImageFill connectorShape) {
        return new GeometryShape(connectorShape, this.pageWidth, this.pageHeight);
    }

    /**
     * Returns a CanvasLayer tagged with referencedId instead of a DrawItem; like the other
     * factories, it does not add the layer to this group.
     */
    public final CanvasLayer createGroupShape(int referencedId) {
        return new CanvasLayer(referencedId, this.pageWidth, this.pageHeight);
    }

    public final void add(DrawItem shape) {
        this.shapes.add(shape);
    }

    public final boolean isEmpty() {
        return this.shapes.isEmpty();
    }

    @Override
    public final String toString() {
        int index = 0;
        StringBuilder b = new StringBuilder();
        // Prints the class name and count, then one line per item. For example, "DrawItemGroup: 1"
        // is followed by "0: TextShape 100 x 50".
        b.append(getClass().getSimpleName()).append(": ").append(this.shapes.size());
        // The loop casts the raw list, so any element that is not a DrawItem would throw
        // ClassCastException here.
        for (DrawItem shape : (List<DrawItem>) this.shapes) {
            b.append("\n").append(index).append(": ").append(shape.getClass().getSimpleName()).append(" ").append(shape.width).append(" x ").append(shape.height);
            index++;
        }
        return b.toString();
    }
}
