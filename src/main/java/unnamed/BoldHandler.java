package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Handler for xf/font/b of the styles stream.
 * 
 */
public final class BoldHandler extends ElementHandler
{
	/** 
	 * The full name of the XML element to handle. 
	 */
	private static final XmlFullName FULL_NAME = XmlFullName.of(
    	"http://schemas.openxmlformats.org/spreadsheetml/2006/main",
    	"b");
    
    /** 
     * @see ElementHandler#parseElement(org.xmlpull.v1.XmlPullParser, XmlElement) 
     */
	public final XmlElement parseElement(
		final XmlPullParser in_parser,
		final XmlElement    in_parent)
	{
		final XmlElement l_element = super.parseElement(in_parser, in_parent);
		if (in_parent != null)
		{
			// An absent val counts as bold; only exact, case-sensitive "true", "on" or "1" also
			// do, and any other value clears the flag.
			final String l_bold = l_element.getAttribute("val");
			((PropertySetter)in_parent).setFlag(
		        l_bold == null
		        || l_bold.equals("true")
		        || l_bold.equals("on")
		        || l_bold.equals("1"));
		}
		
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
