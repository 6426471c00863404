package unnamed;

/**
 * Told when the text selection of a page (TextSelectionManager, with its handles) starts and
 * when it ends.
 */
public interface TextSelectionListener
{
    void onSelectionStarted();

    void onSelectionEnded();
}
