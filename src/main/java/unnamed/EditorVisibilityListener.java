package unnamed;

/**
 * Told when the inline cell editor is shown or hidden (QSInlineControl), so the format items
 * can follow.
 */
public interface EditorVisibilityListener {
    void onFormatStateChanged();
}
