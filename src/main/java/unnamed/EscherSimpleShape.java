package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

import java.util.Vector;

import org.apache.poi.ddf.EscherChildAnchorRecord;
import org.apache.poi.ddf.EscherClientAnchorRecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherSpRecord;

/**
 * A shape with a geometry, a line and a fill. Its drawable is the geometry of its shape type (see
 * ShapeFactory), in the shape's bounds.
 */
public class EscherSimpleShape extends PptShape
{
    /** Line properties. */
    private static final short LINE_COLOR = 448;
    private static final short LINE_WIDTH = 459;
    private static final short LINE_DASHING = 462;
    private static final short LINE_FLAGS = 511;
    private static final short FILL_FLAGS = 447;
    private static final short TEXT_ANCHOR = 135;
    /** EMUs per point; line widths are stored in EMUs. */
    private static final double EMU_PER_POINT = 12700.0;

    protected ShapeDrawable shapeDrawable;
    protected Vector drawables = new Vector();

    protected EscherSimpleShape(EscherContainerRecord shapeRecord, PptShape parent)
    {
        super(shapeRecord, parent);
    }

    /**
     * Builds an empty shape container: the shape record, its properties and its anchor.
     *
     * @param isChild whether the shape is placed in a group
     */
    protected EscherContainerRecord buildShapeRecord(boolean isChild)
    {
        EscherContainerRecord container = new EscherContainerRecord();
        container.setRecordId(EscherContainerRecord.SP_CONTAINER);
        container.setOptions((short) 15);

        EscherSpRecord sp = new EscherSpRecord();
        int flags = EscherSpRecord.FLAG_HAVEANCHOR | EscherSpRecord.FLAG_HASSHAPETYPE;
        if (isChild)
            flags |= EscherSpRecord.FLAG_CHILD;
        sp.setFlags(flags);
        sp.setOptions((short) ((1 << 4) | 2));
        container.addChildRecord(sp);

        EscherOptRecord opt = new EscherOptRecord();
        opt.setRecordId(EscherOptRecord.RECORD_ID);
        container.addChildRecord(opt);

        if (isChild)
        {
            container.addChildRecord(new EscherChildAnchorRecord());
        }
        else
        {
            EscherClientAnchorRecord anchor = new EscherClientAnchorRecord();
            anchor.setRemainingData(new byte[0]);
            container.addChildRecord(anchor);
        }
        return container;
    }

    /**
     * @return whether the shape's outline is drawn
     */
    public final boolean hasLine()
    {
        int flags = getIntProperty(LINE_FLAGS, -1);
        // without the property the outline is drawn; bit 19 says bit 3 is used
        return flags == -1 || (flags & (1 << 19)) == 0 || (flags & (1 << 3)) != 0;
    }

    /**
     * @return whether the shape is filled
     */
    public final boolean hasFill()
    {
        int flags = getIntProperty(FILL_FLAGS, -1);
        return flags == -1 || (flags & (1 << 20)) == 0 || (flags & (1 << 4)) != 0;
    }

    /**
     * @return the line colour as an Android colour
     */
    public final int getLineColor()
    {
        int stored = getColor(getIntProperty(LINE_COLOR, 0), 255);
        return Color.rgb(Color.blue(stored), Color.green(stored), Color.red(stored));
    }

    /**
     * @return the line width in points
     */
    public final double getLineWidth()
    {
        return getIntProperty(LINE_WIDTH, 9525) / EMU_PER_POINT;
    }

    /**
     * @return the dash style of the line; 0 is solid
     */
    public final int getDashStyle()
    {
        return getIntProperty(LINE_DASHING, 0);
    }

    /**
     * @return the vertical anchor of the shape's text
     */
    public final int getVerticalAnchor()
    {
        return getIntProperty(TEXT_ANCHOR, 0);
    }

    /**
     * @return the drawable of the shape's geometry, in its bounds
     */
    public ShapeDrawable getDrawable()
    {
        if (this.shapeDrawable == null)
        {
            Shape shape = ShapeFactory.getShapeFactory(getShapeType()).createShape(this);
            this.shapeDrawable = new ShapeDrawable(shape);
            this.shapeDrawable.setBounds(getShapeBounds());
        }
        return this.shapeDrawable;
    }

    /**
     * @return the drawables of a shape drawn in several parts
     */
    public Vector getDrawables()
    {
        if (this.drawables.size() == 0)
            this.drawables.add(getDrawable());
        return this.drawables;
    }
}
