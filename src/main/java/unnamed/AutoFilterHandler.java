/*
 * Reads an autoFilter element whose parent must be a Worksheet, takes its ref range and splits it
 * into a top-left and a bottom-right cell reference on a new AutoFilterRange. That range is then
 * handed to the worksheet through setSheetPart.
 */
package unnamed;

import com.qo.logger.Log;

import org.xmlpull.v1.XmlPullParser;

/**
 * Handler for worksheet/autoFilter of the worksheet stream.
 * 
 */
public final class AutoFilterHandler extends ElementHandler
{
	/** 
	 * The full name of the XML element to handle. 
	 */
	private static final XmlFullName FULL_NAME = XmlFullName.of(
    	"http://schemas.openxmlformats.org/spreadsheetml/2006/main",
    	"autoFilter");
    
    /** 
     * @see ElementHandler#parseElement(org.xmlpull.v1.XmlPullParser, XmlElement) 
     */
	public final XmlElement parseElement(
		final XmlPullParser in_parser,
		final XmlElement    in_parent)
	{
		// With any other parent the element is only logged; nothing is parsed or attached.
		if (!(in_parent instanceof Worksheet))
		{
			Log.error("Parent object must be instance of XPOISheet!");
		}
		else
		{
			XmlElement l_element = super.parseElement(in_parser, in_parent);
			
			if ((l_element != null) && l_element.hasAttribute("ref"))
			{
				final AutoFilterRange l_autoFilter = new AutoFilterRange(in_parser);
				// Both corners come from this one ref string: stripRangeEnd gives the left-top
				// value, stripRangeStart the right-bottom value.
				final String l_rangeAddress = l_element.getAttribute("ref");
				l_autoFilter.leftTopValue = CellReferenceUtil.stripRangeEnd(l_rangeAddress);
				l_autoFilter.rightBottomValue = CellReferenceUtil.stripRangeStart(l_rangeAddress);
	            ((Worksheet)in_parent).setSheetPart(l_autoFilter);
			}
		}
		
		// Null is returned on every path, whether or not a range was attached.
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
