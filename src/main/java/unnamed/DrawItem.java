package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * One item of a page's draw list. Items are laid out in page units (width by height) and drawn
 * scaled into the destination rectangle. The id ties an item to the shape it shows, so an editor
 * can stand in for it (ShapeReplacer); -1 ties it to none.
 */
public abstract class DrawItem
{
    public final int id;
    public final int width;
    public final int height;

    protected DrawItem(int id, int width, int height)
    {
        this.id = id;
        this.width = width;
        this.height = height;
    }

    public abstract void draw(Canvas canvas, Rect destRect);
}
