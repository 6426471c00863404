package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Handler for styleSheets/dxf/fill/patternFill/bgColor of the styles stream.
 * 
 */
public final class DxfBgColorHandler extends ElementHandler
{
	/** 
	 * The full name of the XML element to handle. 
	 */
	private static final XmlFullName FULL_NAME = XmlFullName.of(
    	"http://schemas.openxmlformats.org/spreadsheetml/2006/main",
    	"bgColor");
    
    /** 
     * @see ElementHandler#parseElement(org.xmlpull.v1.XmlPullParser, XmlElement) 
     */
	public final XmlElement parseElement(
		final XmlPullParser in_parser,
		final XmlElement    in_parent)
	{
		final XmlElement l_element = super.parseElement(in_parser, in_parent);
		// The parent must be a PatternFill or the cast below throws ClassCastException, and a
		// later bgColor replaces an earlier one.
		final SpreadsheetColor l_bgColor = new SpreadsheetColor(l_element);
		((PatternFill)in_parent).bgColor = l_bgColor;
		return null;
	}
	
	/** 
	 * @see ElementHandler#getFullName() 
	 */
	public final XmlFullName getFullName()
	{
		return FULL_NAME;
	}
}
