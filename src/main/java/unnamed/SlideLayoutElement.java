package unnamed;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * The content of a slide layout (p:sldLayout). It maps colour names through its own overrides
 * (p:clrMapOvr) and otherwise through its master.
 */
public final class SlideLayoutElement extends BaseSlide
{
    private final HashMap overrides = new HashMap();
    /** The layout's name. */
    public String name;

    public SlideLayoutElement(XmlPullParser parser)
    {
        super(parser);
    }

    /**
     * Maps a colour name to another one, for this layout and its slides.
     */
    public final void setOverride(String colorName, String mappedName)
    {
        this.overrides.put(colorName, mappedName);
    }

    /**
     * @return the master of the layout
     */
    public final SlideMasterElement getSlideMaster()
    {
        return ((SlideLayout) this.context).getShapes();
    }

    public final SlideMasterElement getMasterSlide()
    {
        return getSlideMaster();
    }

    public final boolean isShowMasterShapes()
    {
        return isShowPrototypeShapes();
    }

    @Override
    public final int resolveIndex(String colorName)
    {
        String mapped = (String) this.overrides.get(colorName);
        return getSlideMaster().resolveIndex(mapped != null ? mapped : colorName);
    }

    @Override
    public final Theme getThemeData()
    {
        return getSlideMaster().getThemeData();
    }

    @Override
    public final void init()
    {
        super.init();
        // the name is on the layout's common slide data (p:cSld)
        for (java.util.Iterator i = this.children.iterator(); i.hasNext();)
        {
            XmlElement child = (XmlElement) i.next();
            if ("cSld".equals(child.getFullName().getLocalName()) && child.hasAttribute("name"))
                this.name = child.getAttribute("name");
        }
    }
}
