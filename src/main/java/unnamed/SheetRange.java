package unnamed;

/**
 * Label and hidden flag of one sheet. Column and row default to 0.
 */
public final class SheetRange {

    /**
     * Label used to display the sheet
     */
    public String label;
    /**
     * Whether the sheet is hidden
     */
    public boolean isHidden = false;
    
    public int column;
    public int row;

    public SheetRange(String label) {
        this.label = label;
    }
}
