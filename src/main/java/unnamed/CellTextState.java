package unnamed;

import com.qo.android.quicksheet.QSCellGridControl;

/**
 * TextState contain the information about the text have changed
 */
public final class CellTextState {
    /**
     * Both collaborators are null after the no-argument constructor; setText then needs the grid,
     * so such an instance can only be filled by assigning the public fields.
     */
    private QSCellGridControl gridControl;
    private CellTextSource textSource;

    /**
     * Row, column and text are a snapshot taken together by setText and are not refreshed
     * afterwards.
     */
    public int row;
    public int column;
    public String text;

    /**
     * Create a empty text state
     */
    public CellTextState() {
    }

    /**
     * Create a text state bound to a grid and a text source
     *
     * @param gridControl grid queried for the current row and column
     * @param textSource  source queried for the cell text
     */
    public CellTextState(QSCellGridControl gridControl, CellTextSource textSource) {
        this.gridControl = gridControl;
        this.textSource = textSource;
    }

    /**
     * Get the text of current cell
     */
    public final String getText() {
        // With no text source the result is the empty string, never null.
        String cellValue = "";
        if (textSource != null) {
            int pos = textSource.getSelectionStart();
            int end = textSource.getSelectionEnd();
            // Returns the selected range of the source, not the whole cell text.
            cellValue =
                    textSource.getTextRange(pos,
                            end);
        }

        return cellValue;
    }

    public final void setText(String text) {
        this.text = text;
        // The position is taken from the grid's selection at the moment of the call, not from
        // where the text was edited.
        this.row = gridControl.getSelectedRow();
        this.column = gridControl.getSelectedColumn();
    }
}
