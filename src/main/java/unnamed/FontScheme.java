package unnamed;

/**
 * Filled by Theme2.parse. majorFont and minorFont stay null when the theme lacks them.
 */
public final class FontScheme {
	String name;
	
	ThemeFont majorFont;
	
	ThemeFont minorFont;
}
