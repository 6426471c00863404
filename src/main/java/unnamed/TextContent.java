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

    /** A clipboard: whether it holds any item. */
    public boolean hasItems();

    /** A clipboard: puts the text on it as a new item; true when it was taken. */
    public boolean commitText(CharSequence text);
}
