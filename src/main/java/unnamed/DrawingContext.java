package unnamed;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.ddf.EscherContainerRecord;

/**
 * A group of shapes. Its first child container describes the group itself (shape); the others are
 * its shapes, in drawing order.
 */
public final class DrawingContext extends PptShape
{
    /** The group's own shape record, for its rotation and flips. */
    public final EscherSimpleShape shape;
    /** The group's bounds, in points. */
    public Rect bounds;
    private PptShape[] children;

    DrawingContext(EscherContainerRecord groupRecord, PptShape parent)
    {
        super(groupRecord, parent);
        List containers = groupRecord.getChildContainers();
        EscherContainerRecord own = containers.isEmpty() ? new EscherContainerRecord() : (EscherContainerRecord) containers.get(0);
        this.shape = new EscherSimpleShape(own, this);
        this.bounds = this.shape.getAnchor();
    }

    /**
     * @return the shapes of the group
     */
    public final PptShape[] getShapes()
    {
        if (this.children == null)
        {
            List containers = getSpContainer().getChildContainers();
            ArrayList result = new ArrayList();
            for (int i = 1; i < containers.size(); i++)
            {
                PptShape child = ShapeFactory.createShape((EscherContainerRecord) containers.get(i), this, getDocument());
                if (child != null)
                    result.add(child);
            }
            this.children = (PptShape[]) result.toArray(new PptShape[result.size()]);
        }
        return this.children;
    }

    public final PptShape[] getChildren()
    {
        return getShapes();
    }

    /**
     * Takes a shape out of the group.
     */
    public final void removeChild(PptShape child)
    {
        getSpContainer().removeChildRecord(child.getSpContainer());
        this.children = null;
    }
}
