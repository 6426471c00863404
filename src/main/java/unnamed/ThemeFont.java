/*
 * Holds a theme font's latin, eastAsia and complexScript faces, plus scriptFonts.
 */
package unnamed;

import java.util.HashMap;

public final class ThemeFont
{
	String        latin;
	
	String        eastAsia;
	
	String        complexScript;
	
	HashMap       scriptFonts = new HashMap();
}
