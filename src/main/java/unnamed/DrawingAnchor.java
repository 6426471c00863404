/*
 * Groups a chart, a picture and a shape with from and to cell markers.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class DrawingAnchor extends XmlElement {

    public Chart chart;
    public PictureElement picture;
    public CellMarker from;
    public CellMarker to;
    DrawingShape shape;

    public DrawingAnchor(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Hands the current from and to markers to the shape, so set those first; a null shape throws
     * NullPointerException.
     */
    public final void setShape(DrawingShape shape) {
        this.shape = shape;
        shape.from = from;
        shape.to = to;
    }

    @Override
    public final void init() {
        super.init();
    }
}
