package unnamed;

import java.util.Objects;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handler for &lt;col&gt; elements in &lt;cols&gt;
 * collection of &lt;worksheet&gt; XML element.
 * 
 */
public final class ColumnHandler extends ElementHandler
{
    /**
     * The full name of the XML element to handle.
     */
    private static final XmlFullName FULL_NAME = XmlFullName.of(
            "http://schemas.openxmlformats.org/spreadsheetml/2006/main",
            "col");

    /**
     * The worksheet to which the columns are added.
     */
    private Worksheet worksheet;

    /**
     * @see ElementHandler#parseElement(org.xmlpull.v1.XmlPullParser, XmlElement)
     */
    public final XmlElement parseElement(
            final XmlPullParser in_parser,
            final XmlElement in_parent)
    {
        final XmlElement l_element = super.parseElement(in_parser, in_parent);

        // min, max and width are required; a missing min or max throws NumberFormatException and a
        // missing width throws NullPointerException.
        final int l_colMin = Integer.parseInt(l_element.getAttribute("min"));
        final int l_colMax = Integer.parseInt(l_element.getAttribute("max"));
        // Width is scaled by 256 and truncated, so 8.43 gives 2158.
        final int l_colWidthInFontSizes = (int) (256 * Float.parseFloat(l_element.getAttribute("width")));

        // The 1-based min and max are stored 0-based, so min=1, max=3 gives 0..2; setWorksheet
        // must be called first, otherwise this throws.
        final ColumnRange l_col = new ColumnRange(Objects.requireNonNull(worksheet), l_colMin - 1, l_colMax - 1, l_colWidthInFontSizes);

        final String l_style = l_element.getAttribute("style");
        final String l_hidden = l_element.getAttribute("hidden");
    
        if (l_hidden != null)
        {
            // hidden is an xsd:boolean: "1" or "true" hides the column.
            l_col.colHidden = XParagraphProperties.isTrueValue(l_hidden);
        }
        if (l_style != null)
        {
            l_col.styleID = Integer.parseInt(l_style);
        }

        worksheet.addColumnRange(l_col);
        return null;
    }

    /**
     * Sets the worksheet, to which the &lt;col&gt;
     * elements should be added.
     * 
     * @param in_cols
     *          The worksheet to be set.
     */
    public final void setWorksheet(final Worksheet in_cols)
    {
        // This must be set before the first col element is parsed.
        worksheet = in_cols;
    }

    /**
     * @see ElementHandler#getFullName()
     */
    public final XmlFullName getFullName()
    {
        return FULL_NAME;
    }
}
