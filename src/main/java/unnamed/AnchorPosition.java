package unnamed;

/**
 * Horizontal or vertical position of a picture anchor.
 */
public final class AnchorPosition
{
	public String text;
	/**
	 * Boxed, so it stays null until a value is set.
	 */
	public Integer value;
	String label;
}
