package unnamed;

/**
 * Read-only view of an item's text, title and state flags.
 */
public interface TextContent {

    public CharSequence getText();

    public String getTitle();

    public boolean isVisible();

    public boolean isEnabled();

    public boolean isChecked();
}
