package unnamed;

/**
 * Gathers possible options for search
 * 
 */
public final class SearchSettings {

	/**
	 * Text to search for.
	 */
	public String text;

	/**
	 * Whether search wraps around.
	 */
	public boolean wrapAround;

	public SearchSettings() {
		// Wrap-around defaults to on; text starts null.
		this.wrapAround = true;
	}
}
