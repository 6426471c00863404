/*
 * Holds a frame anchor as eight ints plus image bytes and exposes them through PageSetup's
 * accessors. Header and footer margin read col1 and row1, top and bottom margin read col2 and
 * row2, page width and height read dx1 and dy1, copies reads dx2 and paper size code reads dy2.
 */
package unnamed;

/**
 * A picture or chart frame of an .xls sheet: its anchor (from and to cells, with offsets in
 * 1024ths of the column width and 256ths of the row height) and, for a picture, its image bytes.
 */
public class SheetPictureFrame
    implements PageSetup
{
    /**
     * Stores data as given, without copying; getBinaryData returns that same array.
     */
    public SheetPictureFrame(int col1, int dx1, int row1, int dy1, int col2, int dx2, int row2, int dy2, byte[] data)
    {
        this.col1 = col1;
        this.dx1 = dx1;
        this.row1 = row1;
        this.dy1 = dy1;
        this.col2 = col2;
        this.dx2 = dx2;
        this.row2 = row2;
        this.dy2 = dy2;
        this.data = data;
    }

    @Override
    public final int getHeaderMargin()
    {
        return col1;
    }

    @Override
    public final int getFooterMargin()
    {
        return row1;
    }

    @Override
    public final int getCopies()
    {
        return dx2;
    }

    @Override
    public final int getPaperSizeCode()
    {
        return dy2;
    }

    /**
     * Only col1, row1, col2 and row2 have setters, so the four offsets stay as constructed.
     */
    @Override
    public final void setHeaderMargin(int col1)
    {
        this.col1 = col1;
    }

    @Override
    public final void setFooterMargin(int row1)
    {
        this.row1 = row1;
    }

    @Override
    public final int getTopMargin()
    {
        return col2;
    }

    @Override
    public final void setTopMargin(int col2)
    {
        this.col2 = col2;
    }

    @Override
    public final int getPageWidth()
    {
        return dx1;
    }

    @Override
    public final int getPageHeight()
    {
        return dy1;
    }

    @Override
    public final byte[] getBinaryData()
    {
        return data;
    }

    @Override
    public final void setBottomMargin(int row2)
    {
        this.row2 = row2;
    }

    @Override
    public final int getBottomMargin()
    {
        return row2;
    }

    private int col1;
    private int dx1;
    private int row1;
    private int dy1;
    private int col2;
    private int dx2;
    private int row2;
    private int dy2;
    private final byte[] data;
}
