package unnamed;

/**
 * Size limits for a picture inserted at a position (ImageHelper.computeBounds), in points: the
 * inner box is the text area (page less its margins, or the table cell), the outer box the whole
 * page (or the cell with a small allowance). width and height are the size the picture is inserted
 * at (SamsungClipboardManager.pasteImage); they start as the inner box.
 */
public final class ClipboardData {
    public final float innerWidth;
    public final float innerHeight;
    public final float outerWidth;
    public final float outerHeight;
    public float width;
    public float height;

    public ClipboardData(float innerWidth, float innerHeight, float outerWidth, float outerHeight) {
        this.innerWidth = innerWidth;
        this.innerHeight = innerHeight;
        this.outerWidth = outerWidth;
        this.outerHeight = outerHeight;
        this.width = innerWidth;
        this.height = innerHeight;
    }
}
