package unnamed;

/**
 * Filled by WordTheme.parse. majorFont and minorFont stay null when the theme lacks them.
 */
public final class FontScheme {
	String name;
	
	ThemeFont majorFont;
	
	ThemeFont minorFont;
}
