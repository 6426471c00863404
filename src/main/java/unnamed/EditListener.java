package unnamed;

/**
 * Told by the text editor when its selection changes or is cleared.
 */
public interface EditListener {
    void onSelectionChanged();

    void onSelectionCleared();
}
