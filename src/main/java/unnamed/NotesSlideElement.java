/*
 * Models a notes slide read from XML. Once init has run, bodyShape points to its shape whose
 * placeholder type is "body", and dirty marking goes to the owning NotesSlidePart.
 */
package unnamed;

import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public final class NotesSlideElement extends BaseSlide {
    public SlideShape bodyShape;

    public NotesSlideElement(XmlPullParser xmlPullParser) {
        super(xmlPullParser);
    }

    @Override
    public final int resolveIndex(String str) {
        return 0;
    }

    @Override
    public final Theme getThemeData() {
        return null;
    }

    /**
     * The context must be a NotesSlidePart, or the cast throws ClassCastException.
     */
    public final void setDirty(boolean dirty) {
        ((NotesSlidePart) this.context).setDirty(dirty);
    }

    @Override
    public final void init() {
        // The shape tree is filled by super.init, so the scan has to come after it.
        super.init();
        Iterator it = this.shapeTree.frames.iterator();
        while (it.hasNext()) {
            BaseShape baseShape = (BaseShape) it.next();
            if (baseShape instanceof SlideShape) {
                SlideShape slideShape = (SlideShape) baseShape;
                if ("body".equals(slideShape.getPhType())) {
                    // When several shapes are body placeholders, the last one in frame order is
                    // kept. When there is none, bodyShape stays null.
                    this.bodyShape = slideShape;
                }
            }
        }
    }
}
