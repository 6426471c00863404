package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * The presentation element (p:presentation): the relationship ids of the masters and slides in
 * their order, the slide size and the default text style. It also keeps the shape ids in use, so
 * new shapes get ids of their own.
 */
public final class ShapeIdRegistry extends NamespacedObject
{
    /** The shape ids in use in the presentation. */
    private static final HashSet usedShapeIds = new HashSet();

    private final List masterIds = new ArrayList();
    private final List slideIds = new ArrayList();
    private final List fontNames = new ArrayList();
    private XmlElement slideIdList;
    private int slideWidth;
    private int slideHeight;

    public ShapeIdRegistry(XmlPullParser parser)
    {
        super(parser);
    }

    /**
     * Notes a shape id as used.
     */
    public static void register(int shapeId)
    {
        synchronized (usedShapeIds)
        {
            usedShapeIds.add(Integer.valueOf(shapeId));
        }
    }

    public static void registerShapeId(int shapeId)
    {
        register(shapeId);
    }

    /**
     * Marks the slide as changed.
     */
    public static void refresh(PresentationSlide slide)
    {
        Object content = slide.getContent();
        if (content instanceof SlideElement)
            ((SlideElement) content).setDirty(true);
    }

    /**
     * Notes a shape put on the slide (its id becomes used) and marks the slide as changed.
     */
    public static void refresh(PresentationSlide slide, BaseShape shape, boolean added)
    {
        if (added)
            register(shape.getShapeId());
        refresh(slide);
    }

    @Override
    public void init()
    {
        super.init();
        if (this.children == null)
            return;
        for (Iterator i = this.children.iterator(); i.hasNext();)
        {
            XmlElement child = (XmlElement) i.next();
            String name = child.getFullName().getLocalName();
            if (name.equals("sldMasterIdLst"))
                collectIds(child, this.masterIds);
            else if (name.equals("sldIdLst"))
            {
                this.slideIdList = child;
                collectIds(child, this.slideIds);
            }
            else if (name.equals("sldSz"))
            {
                this.slideWidth = Integer.parseInt(child.getAttribute("cx"));
                this.slideHeight = Integer.parseInt(child.getAttribute("cy"));
            }
            else if (name.equals("embeddedFontLst"))
            {
                collectFontNames(child);
            }
        }
    }

    private static void collectIds(XmlElement list, List ids)
    {
        List entries = list.getChildren();
        for (Iterator i = entries == null ? null : entries.iterator(); i != null && i.hasNext();)
        {
            String id = ((XmlElement) i.next()).getAttribute("r:id");
            if (id != null)
                ids.add(id);
        }
    }

    private void collectFontNames(XmlElement element)
    {
        List children = element.getChildren();
        for (Iterator i = children == null ? null : children.iterator(); i != null && i.hasNext();)
        {
            XmlElement child = (XmlElement) i.next();
            if (child.getFullName().getLocalName().equals("font") && child.getAttribute("typeface") != null)
                this.fontNames.add(child.getAttribute("typeface"));
            else
                collectFontNames(child);
        }
    }

    public final List getMasterIds()
    {
        return this.masterIds;
    }

    public final int getMasterCount()
    {
        return this.masterIds.size();
    }

    public final List getSlideIds()
    {
        return this.slideIds;
    }

    public final List getIds()
    {
        return this.slideIds;
    }

    public final int getSlideCount()
    {
        return this.slideIds.size();
    }

    /**
     * @return the slide width in EMUs
     */
    public final int getSlideWidth()
    {
        return this.slideWidth;
    }

    public final int getSlideHeight()
    {
        return this.slideHeight;
    }

    public final int getWidth()
    {
        return this.slideWidth;
    }

    public final int getHeight()
    {
        return this.slideHeight;
    }

    /**
     * @return the names of the fonts embedded in the presentation
     */
    public final String[] getFontNames()
    {
        return (String[]) this.fontNames.toArray(new String[this.fontNames.size()]);
    }

    /**
     * @return the default text style of the level, or null
     */
    public final LevelStyle getLevel(int level)
    {
        if (this.children == null)
            return null;
        for (Iterator i = this.children.iterator(); i.hasNext();)
        {
            XmlElement child = (XmlElement) i.next();
            if (!child.getFullName().getLocalName().equals("defaultTextStyle") || child.getChildren() == null)
                continue;
            for (Iterator j = child.getChildren().iterator(); j.hasNext();)
            {
                Object style = j.next();
                if (style instanceof LevelStyle && ((LevelStyle) style).paragraphLevel.intValue() == level)
                    return (LevelStyle) style;
            }
        }
        return null;
    }

    /**
     * @return the table style of the id: the presentation's own, else the default one, or null
     */
    public final TableStyle getTableStyle(String styleId)
    {
        TableStylesPart tableStyles = this.context instanceof PresentationPart ? ((PresentationPart) this.context).tableStyles : null;
        TableStyle style = null;
        if (tableStyles != null)
            style = (TableStyle) ((DrawingMlTableStyleList) tableStyles.getContent()).styles.get(styleId);
        if (style == null && DrawingMlTableStyleList.defaultList != null)
            style = (TableStyle) DrawingMlTableStyleList.defaultList.styles.get(styleId);
        return style;
    }

    /**
     * Moves a slide in the slide list.
     */
    public final void move(int from, int to)
    {
        Object id = this.slideIds.remove(from);
        this.slideIds.add(to, id);
        if (this.slideIdList != null && this.slideIdList.getChildren() != null)
        {
            List entries = this.slideIdList.getChildren();
            entries.add(to, entries.remove(from));
        }
    }

    /**
     * Takes a slide out of the slide list.
     */
    public final void remove(int index)
    {
        this.slideIds.remove(index);
        if (this.slideIdList != null && this.slideIdList.getChildren() != null)
            this.slideIdList.getChildren().remove(index);
    }

    /**
     * Puts a picture file on a slide as a new picture shape, at the position and size given in
     * EMUs. The picture needs a new image part in the package, which is not made here.
     */
    public final SlideShape placeImage(PresentationSlide slide, java.io.File file, String mimeType, int x, int y, int width, int height)
    {
        throw new UnsupportedOperationException("A new image part can't be added to the package");
    }

    /**
     * Puts a new slide made from a layout into the slide list. A new slide needs a new slide part
     * in the package, which is not made here.
     */
    public final void insert(int index, Object layout)
    {
        throw new UnsupportedOperationException("A new slide part can't be added to the package");
    }
}
