/*
 * Copies a clrScheme element's name attribute onto the ColorTheme instance and returns that
 * instance in place of the parsed element.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Handler for theme/themeElements/clrScheme element
 * 
 */
public final class ColorSchemeHandler extends ElementHandler
{
	/** 
	 * The full name of the XML element to handle. 
	 */
	private static final XmlFullName FULL_NAME = XmlFullName.of(
    	"http://schemas.openxmlformats.org/drawingml/2006/main",
    	"clrScheme");
    
    /** 
     * @see ElementHandler#parseElement(org.xmlpull.v1.XmlPullParser, XmlElement) 
     */
	public final XmlElement parseElement(
		final XmlPullParser in_parser,
		final XmlElement    in_parent)
	{
		ColorTheme l_instance = ColorTheme.getInstance();
		XmlElement l_element = super.parseElement(in_parser, in_parent);
		final String l_colorSchemeName = l_element.getAttribute("name");
		
		// A missing name leaves the theme's scheme name as it was, yet the instance is still
		// returned.
		if (l_colorSchemeName != null)
		{
			 l_instance.setColorSchemeName(l_colorSchemeName);
		}
		
		// The result is the ColorTheme from getInstance, not the element parsed above.
		return l_instance;
	}

	
	/** 
	 * @see ElementHandler#getFullName() 
	 */
	public final XmlFullName getFullName()
	{
		return FULL_NAME;
	}
}
