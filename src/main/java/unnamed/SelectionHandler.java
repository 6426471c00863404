package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Handler for sheetView/selection elements that sets first visible tab for the XPOISheet.
 * 
 */
public final class SelectionHandler extends ElementHandler
{
	/** 
	 * The full name of the XML element to handle. 
	 */
	static final XmlFullName FULL_NAME = XmlFullName.of(
    	"http://schemas.openxmlformats.org/spreadsheetml/2006/main",
    	"selection");
    
    /** 
     * @see ElementHandler#parseElement(org.xmlpull.v1.XmlPullParser, XmlElement) 
     */
	public final XmlElement parseElement(
		final XmlPullParser in_parser,
		final XmlElement    in_parent)
	{
		XmlElement l_element = super.parseElement(in_parser, in_parent);
		
		String l_activeCell = l_element.getAttribute("activeCell");
		
		// A missing activeCell falls back to "A1", so both tab values below come from the top-left
		// cell.
		if (l_activeCell == null)
        {
			l_activeCell = "A1"; 
        }
		if (in_parent != null)
		{
			// The grandparent of in_parent is cast to Worksheet, and any other type there throws
			// ClassCastException.
			XmlElement l_xparent = in_parent.getParent();
			if (l_xparent != null)
			{
				// The active cell's row minus one becomes the active tab, and its column index
				// minus one becomes the first visible tab, narrowed to short.
				int l_sheetTabValue    = CellReferenceUtil.rowFromReference(l_activeCell) - 1;
				int l_firstVisibleTab  = CellReferenceUtil.columnLetterToIndex(l_activeCell) - 1;
				((Worksheet)l_xparent.getParent()).setActiveCellColumn((short)l_firstVisibleTab);
				((Worksheet)l_xparent.getParent()).setActiveCellRow(l_sheetTabValue);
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
