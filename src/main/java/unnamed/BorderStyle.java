/*
 * Holds a border's color and pixel width, filled in from BorderData. Both values start at 0, which
 * means no border.
 */
package unnamed;

public final class BorderStyle
{

    int color;
    int width;

    public BorderStyle()
    {
        color = 0;
        width = 0;
    }

    public final void applyFrom(BorderData borderinfo)
    {
        // Null or style-less info leaves the current color and width unchanged.
        if(borderinfo == null || borderinfo.hasNoStyle());
        else
        {
            String s = borderinfo.style;
            if(s != null && (s.equalsIgnoreCase("nil") || s.equalsIgnoreCase("none")))
            {
                color = 0;
                width = 0;
            } else
            {
                // The alpha byte is forced to full opacity.
                color = 0xff000000 | borderinfo.color;
                // For size 16: 320/8 = 40, and 40/20 gives width 2. For size 3: 60/8 = 7, 7/20 =
                // 0.35, which truncates to 0 and is then raised to 1.
                width = Math.max(1, (int)((float)((20 * borderinfo.size) / 8) / 20F + 0.0F));
            }
        }
    }
}
