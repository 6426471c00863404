/*
 * Builds a SpreadsheetColor from a color element and, when the parent is a ColorSetter, passes it
 * on through setBorderColor. Any other non-null parent gets the parsed element back, and a null
 * parent gives null.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Handler for color element
 * 
 */
public final class ColorHandler extends ElementHandler
{
	/** 
	 * The full name of the XML element to handle. 
	 */
	private static final XmlFullName FULL_NAME = XmlFullName.of(
    	"http://schemas.openxmlformats.org/spreadsheetml/2006/main",
    	"color");
    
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
			final SpreadsheetColor l_borderColor = new SpreadsheetColor(l_element);   
			if (in_parent instanceof ColorSetter)
			{
				((ColorSetter)in_parent).setBorderColor(l_borderColor);
			}
			else
			{
				// For a parent that is not a ColorSetter, the color built above is dropped and the
				// raw element is returned instead.
				return l_element;
			}
			
			return null;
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
