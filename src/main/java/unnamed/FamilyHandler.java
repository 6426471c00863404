package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Handler for xf/font/family of the styles stream.
 * 
 */
public final class FamilyHandler extends ElementHandler
{
	/** 
	 * The full name of the XML element to handle. 
	 */
	private static final XmlFullName FULL_NAME = XmlFullName.of(
    	"http://schemas.openxmlformats.org/spreadsheetml/2006/main",
    	"family");
    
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
			// val is required, since a missing or non-numeric value throws NumberFormatException;
			// the parent must be a PropertySetter.
			final int l_index = Integer.parseInt(l_element.getAttribute("val"));
			((PropertySetter)in_parent).setIndex(l_index);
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
