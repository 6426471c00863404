package unnamed;

/**
 * Read access to the attributes of a hyperlink (w:hyperlink), each as the raw string or null.
 * HyperlinkElement is the implementation.
 */
public interface HyperlinkProperties
{
	public abstract String getAnchor();

	public abstract String getHistory();

	public abstract String getDocLocation();

	public abstract String getTgtFrame();

	public abstract String getToolTip();

	public abstract String getId();
}
