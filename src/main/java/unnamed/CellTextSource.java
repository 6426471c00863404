package unnamed;

/**
 * Where a CellTextState reads the text of the current cell from: a text field with a selection.
 */
public interface CellTextSource {
    int getSelectionStart();

    int getSelectionEnd();

    String getTextRange(int start, int end);
}
