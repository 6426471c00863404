package unnamed;

/**
 * The frame of a chart on an .xls sheet (the chart itself is read by XlsChartModel).
 */
public final class ChartShape
    extends SheetPictureFrame
{
    public ChartShape(int col1, int dx1, int row1, int dy1, int col2, int dx2, int row2, int dy2)
    {
        super(col1, dx1, row1, dy1, col2, dx2, row2, dy2, null);
    }
}
