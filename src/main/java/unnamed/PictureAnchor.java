/*
 * Keeps image bytes plus a two-cell anchor (col1,row1 to col2,row2) with x and y offsets, exposed
 * through the PageSetup interface. Each getter returns one anchor field: header and footer margins
 * give col1 and row1, top and bottom margins give col2 and row2, page width and height give dx1
 * and dy1, and copies and paper size code give dx2 and dy2. Only the four cell fields have
 * setters.
 */
package unnamed;

public final class PictureAnchor implements PageSetup {

    private byte[] data;
    private int col1;
    private int row1;
    private int col2;
    private int row2;
    private int dx1;
    private int dx2;
    private int dy1;
    private int dy2;

    /**
     * Arguments come in the order columns, rows, x offsets, then y offsets, which differs from the
     * field order.
     */
    public PictureAnchor(byte[] data, int col1, int col2, int row1, int row2, int dx1, int dx2, int dy1,
                         int dy2) {
        this.data = data;
        this.col1 = col1;
        this.col2 = col2;
        this.row1 = row1;
        this.row2 = row2;
        this.dx1 = dx1;
        this.dx2 = dx2;
        this.dy1 = dy1;
        this.dy2 = dy2;
    }

    @Override
    public final int getHeaderMargin() {
        return col1;
    }

    @Override
    public final void setHeaderMargin(int col1) {
        this.col1 = col1;
    }

    @Override
    public final byte[] getBinaryData() {
        return data;
    }

    @Override
    public final int getFooterMargin() {
        return row1;
    }

    @Override
    public final void setFooterMargin(int row1) {
        this.row1 = row1;
    }

    @Override
    public final int getTopMargin() {
        return col2;
    }

    @Override
    public final void setTopMargin(int col2) {
        this.col2 = col2;
    }

    @Override
    public final int getBottomMargin() {
        return row2;
    }

    @Override
    public final void setBottomMargin(int row2) {
        this.row2 = row2;
    }

    @Override
    public final int getPageWidth() {
        return dx1;
    }

    @Override
    public final int getPageHeight() {
        return dy1;
    }

    @Override
    public final int getCopies() {
        return dx2;
    }

    @Override
    public final int getPaperSizeCode() {
        return dy2;
    }

    /**
     * Combines only the eight anchor integers and not the image bytes, so anchors with equal
     * positions but different data hash alike.
     */
    @Override
    public final int hashCode() {
        int result = 1;
        result = 31 * result + col1;
        result = 31 * result + col2;
        result = 31 * result + row1;
        result = 31 * result + row2;
        result = 31 * result + dx1;
        result = 31 * result + dx2;
        result = 31 * result + dy1;
        result = 31 * result + dy2;
        return result;
    }

    @Override
    public final String toString() {
        // Prints the data length rather than the bytes, and null when there is no data.
        return "XSSFPicture{" + "data.length=" + (data == null ? null : Integer.valueOf(data.length)) + ", col1=" + col1 + ", col2=" + col2 + ", row1=" + row1 + ", row2=" + row2 + ", dx1=" + dx1 + ", dx2=" + dx2 + ", dy1=" + dy1 + ", dy2=" + dy2 + '}';
    }
}
