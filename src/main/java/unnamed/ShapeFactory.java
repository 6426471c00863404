package unnamed;

import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.Shape;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.hslf.model.Freeform;
import org.apache.poi.hslf.model.Line;
import org.apache.poi.hslf.model.Picture;

/**
 * The outlines of the preset shape types and of line ends.
 */
public final class ShapeFactory
{
    private static final int SIZE = 21600;
    /** The connector shape types: straight, bent and curved. */
    private static final int CONNECTOR_FIRST = 32;
    private static final int CONNECTOR_LAST = 40;

    /** A rectangle over the whole shape; the outline of every type without its own. */
    private static final ShapeOutlineFactory RECTANGLE = new ShapeOutlineFactory()
    {
        @Override
        public final Shape createShape(PptShape properties)
        {
            Path path = new Path();
            path.addRect(0, 0, SIZE, SIZE, Path.Direction.CW);
            return new PathShape(path, SIZE, SIZE);
        }
    };

    /** No line end. */
    private static final ShapeOutlineFactory NONE = new ShapeOutlineFactory()
    {
        @Override
        public final Shape createShape(PptShape properties)
        {
            return new PathShape(new Path(), SIZE, SIZE);
        }
    };

    private ShapeFactory()
    {
    }

    /**
     * Makes the shape of a shape container: a group, a picture, a line or connector, a freeform,
     * a shape with text, or a plain shape. POI's view of the shape finds the text of a text shape.
     *
     * @param parent the group the shape is in, or null
     * @param sheet the sheet the shape is on
     */
    public static PptShape createShape(EscherContainerRecord container, PptShape parent, SlideDocument sheet)
    {
        PptShape shape;
        if (container.getRecordId() == EscherContainerRecord.SPGR_CONTAINER)
        {
            shape = new DrawingContext(container, parent);
        }
        else
        {
            org.apache.poi.hslf.model.Shape poi = org.apache.poi.hslf.model.ShapeFactory.createShape(container, null);
            EscherSpRecord sp = container.getChildById(EscherSpRecord.RECORD_ID);
            int type = sp == null ? 0 : sp.getOptions() >> 4;
            if (poi instanceof Picture)
                shape = new PptPictureShape(container, parent);
            else if (type >= CONNECTOR_FIRST && type <= CONNECTOR_LAST)
                shape = new ConnectorShape(container, parent);
            else if (poi instanceof Line)
                shape = new ArrowheadShape(container, parent);
            else if (poi instanceof Freeform)
                shape = new FreeformShape(container, parent);
            else if (poi instanceof org.apache.poi.hslf.model.TextShape)
                shape = new AutoShape(container, parent);
            else
                shape = new EscherSimpleShape(container, parent);
            if (shape instanceof HeaderFooterText && poi instanceof org.apache.poi.hslf.model.TextShape)
                ((HeaderFooterText) shape).poiShape = (org.apache.poi.hslf.model.TextShape) poi;
        }
        shape.setHolder(sheet);
        return shape;
    }

    /**
     * @return the outline maker of the shape type; a rectangle for the types without their own
     */
    public static ShapeOutlineFactory getShapeFactory(int shapeType)
    {
        switch (shapeType)
        {
            case 2:
                return new RoundedRectangleShape();
            case 3:
                return new EllipseShape();
            case 4:
                return new DiamondShape();
            case 5:
                return new TriangleShape();
            case 6:
                return new RightTriangleShape();
            case 7:
                return new ParallelogramShape();
            case 8:
                return new TrapezoidShape();
            case 9:
                return new HexagonShape();
            case 13:
                return new RightArrowShape();
            case 66:
                return new LeftArrowShape();
            default:
                return RECTANGLE;
        }
    }

    /**
     * @return the outline maker of a line end: 1 triangle, 2 stealth, 3 diamond, 4 oval, 5 open
     *         arrow; anything else draws nothing
     */
    public static ShapeOutlineFactory getArrowStyle(int arrowType)
    {
        switch (arrowType)
        {
            case 1:
            case 2:
            case 5:
                return new TriangleShape();
            case 3:
                return new DiamondShape();
            case 4:
                return new EllipseShape();
            default:
                return NONE;
        }
    }

    /**
     * The outline of a line end with its tip at the origin, pointing along the x axis, width long
     * and height wide.
     *
     * @param arrowType the line end type, as for getArrowStyle
     * @param lineWidth the width of the line, which an open arrow is drawn with
     */
    public static Path createArrowPath(int arrowType, float width, float height, float lineWidth)
    {
        Path path = new Path();
        float half = height / 2;
        switch (arrowType)
        {
            case 1:
                path.moveTo(0, 0);
                path.lineTo(-width, -half);
                path.lineTo(-width, half);
                path.close();
                break;
            case 2:
                path.moveTo(0, 0);
                path.lineTo(-width, -half);
                path.lineTo(-width * 0.7f, 0);
                path.lineTo(-width, half);
                path.close();
                break;
            case 3:
                path.moveTo(0, 0);
                path.lineTo(-width / 2, -half);
                path.lineTo(-width, 0);
                path.lineTo(-width / 2, half);
                path.close();
                break;
            case 4:
                path.addOval(new android.graphics.RectF(-width, -half, 0, half), Path.Direction.CW);
                break;
            case 5:
                path.moveTo(-width, -half);
                path.lineTo(0, 0);
                path.lineTo(-width, half);
                break;
            default:
                break;
        }
        return path;
    }
}
