package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Handler for chartsheet element
 * 
 */
public final class ChartsheetHandler extends ElementHandler
{
	/** 
	 * The full name of the XML element to handle. 
	 */
	private static final XmlFullName FULL_NAME = XmlFullName.of(
    	"http://schemas.openxmlformats.org/spreadsheetml/2006/main",
    	"chartsheet");
    
    /** 
     * @see ElementHandler#parseElement(org.xmlpull.v1.XmlPullParser, XmlElement) 
     */
	public final XmlElement parseElement(
		final XmlPullParser in_parser,
		final XmlElement    in_parent)
	{
		// Only a Worksheet parent is marked; any other parent is ignored, and the element's
		// content is not parsed.
		if (in_parent instanceof Worksheet)
		{
			((Worksheet)in_parent).markAsChartSheet(); 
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
