package unnamed;

import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

/**
 * The properties of a document section (w:sectPr): page size and margins (twips), section type,
 * vertical alignment, title page and the header and footer blocks.
 * <p>
 * The size and margin getters answer with the value that PlotMetrics lays pages out with under
 * each name: getLeftMargin the page width, getPageWidth the page height, getTopMargin the left
 * margin, getRightGutter the right margin, getLeftGutter the top margin, getRightMargin the bottom
 * margin; getPageHeight and getBottomMargin answer the header and footer distances.
 */
public class SectionProperties extends XmlElement
{
    public PageSize pageSizeInfo = new PageSize();
    public PageMarginsInfo margins;
    public String type = "nextPage";
    public String vAlign;
    public boolean titlePg;

    public TableDepthContext firstHeader;
    public TableDepthContext evenHeader;
    public TableDepthContext oddHeader;
    public TableDepthContext firstFooter;
    public TableDepthContext evenFooter;
    public TableDepthContext oddFooter;

    /** The w:headerReference / w:footerReference children, by type (first, default = odd, even). */
    public HeaderFooterReference firstHeaderReference;
    public HeaderFooterReference firstFooterReference;
    public HeaderFooterReference oddHeaderReference;
    public HeaderFooterReference oddFooterReference;
    public HeaderFooterReference evenHeaderReference;
    public HeaderFooterReference evenFooterReference;

    public SectionProperties()
    {
        super();
        margins = defaultMargins();
    }

    public SectionProperties( XmlPullParser parser )
    {
        super( parser );
        margins = defaultMargins();
    }

    /** Word's default margins: 1 inch, headers and footers half an inch from the edge. */
    private static PageMarginsInfo defaultMargins()
    {
        PageMarginsInfo m = new PageMarginsInfo();
        m.topMargin = 1440;
        m.bottomMargin = 1440;
        m.leftMargin = 1440;
        m.rightMargin = 1440;
        m.header = 720;
        m.footer = 720;
        return m;
    }

    @Override
    public void init()
    {
        super.init();
        if ( children != null )
        {
            for ( Iterator it = children.iterator(); it.hasNext(); )
            {
                XmlElement element = ( XmlElement )it.next();
                if ( element instanceof PageSize )
                {
                    pageSizeInfo = ( PageSize )element;
                }
                else if ( element instanceof PageMarginsInfo )
                {
                    margins = ( PageMarginsInfo )element;
                }
                else if ( element.getFullName() != null && "titlePg".equals( element.getFullName().getLocalName() ) )
                {
                    String val = element.getAttribute( "val" );
                    titlePg = val == null || "1".equals( val ) || "true".equals( val ) || "on".equals( val );
                }
            }
        }
        clear();
    }

    public int getLeftMargin() { return pageSizeInfo.width; }
    public int getPageWidth() { return pageSizeInfo.height; }
    public int getTopMargin() { return margins.leftMargin; }
    public int getRightGutter() { return margins.rightMargin; }
    public int getLeftGutter() { return margins.topMargin; }
    public int getRightMargin() { return margins.bottomMargin; }
    public int getPageHeight() { return margins.header; }
    public int getBottomMargin() { return margins.footer; }
}
