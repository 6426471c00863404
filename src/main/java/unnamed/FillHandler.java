package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Handler for styleSheets/fills of the styles stream.
 * 
 */
public final class FillHandler extends ElementHandler
{
	/** 
	 * The full name of the XML element to handle. 
	 */
	private static final XmlFullName FULL_NAME = XmlFullName.of(
    	"http://schemas.openxmlformats.org/spreadsheetml/2006/main",
    	"fill");
    
    /** 
     * @see ElementHandler#parseElement(org.xmlpull.v1.XmlPullParser, XmlElement) 
     */
	public final XmlElement parseElement(
		final XmlPullParser in_parser,
		final XmlElement    in_parent)
	{
		// Every fill is added to the single FillTable in parse order and returned as the element.
		final Fill l_fill = new Fill(in_parser);
		FillTable.getInstance().add(l_fill);
		
		return l_fill;
	}
	
	/** 
	 * @see ElementHandler#getFullName() 
	 */
	public final XmlFullName getFullName()
	{
		return FULL_NAME;
	}
}
