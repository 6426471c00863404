/*
 * A slide shape that holds child frames in its own coordinate space and scales them to its size.
 * init reads the child frame offset and size from the transform of a ShapeProperties child, then
 * runs the superclass init. getChildScaleX and getChildScaleY compute both scales on the first
 * call and cache them, multiplied by an enclosing group's scale, so init must run before the first
 * scale query. The frames added through addFrame are the ones that collectShapes and collectIds
 * walk.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

public abstract class ChildScaledShape extends SlideShape {
    private int childHeight;
    private double childScaleX;
    private double childScaleY;
    private boolean childSizeBound;
    private int childWidth;
    int childX;
    int childY;
    /**
     * Only this list feeds collectShapes and collectIds. The children and shapeList lists are
     * separate, and removeFrame is the only code here that touches them.
     */
    public ArrayList frames = new ArrayList();
    /** The shapes of the group and of the groups in it, collected once by getShapes. */
    protected ArrayList shapeList = new ArrayList();

    public ChildScaledShape(XmlPullParser xmlPullParser) {
        super(xmlPullParser);
    }

    public final double getChildScaleX() {
        bindChildScale();
        return this.childScaleX;
    }

    protected final ChildScaledShape findPlaceholderSource() {
        return this.shapeGroup;
    }

    public final void addFrame(BaseShape baseShape) {
        this.frames.add(baseShape);
    }

    @Override
    public final void collectShapes(List list) {
        for (BaseShape baseShape : (ArrayList<BaseShape>) this.frames) {
            baseShape.collectShapes(list);
        }
    }

    @Override
    public final void collectIds(Set set) {
        for (BaseShape baseShape : (ArrayList<BaseShape>) this.frames) {
            baseShape.collectIds(set);
        }
    }

    public final double getChildScaleY() {
        bindChildScale();
        return this.childScaleY;
    }

    public final void removeFrame(BaseShape baseShape) {
        // The shape is removed from all three lists, so it drops out of the parsed children, the
        // collected shapes and the frames alike.
        this.children.remove(baseShape);
        this.shapeList.remove(baseShape);
        this.frames.remove(baseShape);
    }

    // Computes once the scale from child coordinates to this shape's size, including the enclosing group's scale.
    final void bindChildScale() {
        if (this.childSizeBound) {
            return;
        }
        // For example, a width of 400 over a childWidth of 200 gives 2.0. A zero child size gives
        // an infinite or NaN scale rather than an exception.
        this.childScaleX = (double) this.width / this.childWidth;
        this.childScaleY = (double) this.height / this.childHeight;
        // The enclosing group's scale is always folded in. For example, 2.0 against a group at
        // 2.4 gives 4.8.
        if (this.shapeGroup instanceof GroupShape) {
            this.childScaleX *= this.shapeGroup.getChildScaleX();
            this.childScaleY *= this.shapeGroup.getChildScaleY();
        }
        // The scales are cached from here on, so later size or transform changes are not
        // reflected.
        this.childSizeBound = true;
    }

    @Override
    public void init() {
        List<XmlElement> list = this.children;
        if (list != null) {
            for (XmlElement xmlElement : list) {
                if (xmlElement instanceof ShapeProperties) {
                    this.shapeProperties = (ShapeProperties) xmlElement;
                    Transform2D transform2D = this.shapeProperties.transform;
                    if (transform2D != null) {
                        this.childX = transform2D.childFrameOffX;
                        this.childY = this.shapeProperties.transform.childFrameOffY;
                        this.childWidth = this.shapeProperties.transform.childFrameWidth;
                        this.childHeight = this.shapeProperties.transform.childFrameHeight;
                    }
                }
            }
        }
        super.init();
    }
}
