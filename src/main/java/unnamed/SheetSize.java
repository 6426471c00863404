/*
 * Reports the width and height of the wrapped ChartFrame, read fresh on each call.
 */
package unnamed;

public final class SheetSize
{
    private ChartFrame sheet;

    public SheetSize(ChartFrame sheet)
    {
        this.sheet = sheet;
    }

    public final int getWidth()
    {
        return sheet.getWidth();
    }

    public final int getHeight()
    {
        return sheet.getHeight();
    }
}
