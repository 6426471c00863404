package unnamed;

import com.qo.logger.Log;

import org.xmlpull.v1.XmlPullParser;

/**
 * Handler for worksheet/dimension of the worksheet stream.
 * 
 */
public final class DimensionHandler extends ElementHandler
{
	/** 
	 * The full name of the XML element to handle. 
	 */
	private static final XmlFullName FULL_NAME = XmlFullName.of(
    	"http://schemas.openxmlformats.org/spreadsheetml/2006/main",
    	"dimension");
    
    /** 
     * @see ElementHandler#parseElement(org.xmlpull.v1.XmlPullParser, XmlElement) 
     */
	public final XmlElement parseElement(
		final XmlPullParser in_parser,
		final XmlElement    in_parent)
	{
		// A parent that is not a Worksheet is only logged, and no dimension is set.
		if (!(in_parent instanceof Worksheet))
		{
			Log.error("Parent object must be instance of XPOISheet!");
		}
		else
		{
			XmlElement l_element = super.parseElement(in_parser, in_parent);
			
			if ((l_element == null) || !l_element.hasAttribute("ref"))
			{
				// A missing ref aborts the parse.
				throw new RuntimeException("refis required for dimension according to 2007 specification!");
			}
			else
			{
				SheetDimension dimension = new SheetDimension(in_parser);
				final String l_rangeAddress = l_element.getAttribute("ref");            
				
				// Only the exact string "A1" swaps in an empty SheetDimension; "A1:A1" goes through
				// the split below.
				if (l_rangeAddress.equals("A1"))
                {
                    dimension = new SheetDimension();
                }
                else
                {
                    // Split the same way as the autoFilter range: leftTopValue gets ref with its
                    // end stripped and rightBottomValue gets ref with its start stripped.
                    dimension.setLeftTopValue(CellReferenceUtil.stripRangeEnd(l_rangeAddress));
                    dimension.setRightBottomValue(CellReferenceUtil.stripRangeStart(l_rangeAddress));
                }
                
				((Worksheet)in_parent).setDimension(dimension);
			}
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
