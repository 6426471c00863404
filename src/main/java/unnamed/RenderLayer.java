package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The layer under a slide's own shapes that marks its empty text areas (the rectangles
 * ShapePainter queues), so they can be found and filled in while editing.
 */
public final class RenderLayer extends DrawItem
{
    private final List areas = new ArrayList();
    private final Paint paint = new Paint();

    public RenderLayer(int width, int height)
    {
        super(-1, width, height);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(Color.GRAY);
        this.paint.setStrokeWidth(0);
        this.paint.setPathEffect(new DashPathEffect(new float[] {4, 4}, 0));
    }

    /**
     * Takes the queued rectangles of empty text areas.
     */
    public final void composite(List queue)
    {
        this.areas.clear();
        this.areas.addAll(queue);
    }

    @Override
    public final void draw(Canvas canvas, Rect destRect)
    {
        if (!EditingMode.isEditingEnabled() || this.areas.isEmpty())
            return;
        int saveCount = canvas.save();
        canvas.scale((float) destRect.width() / this.width, (float) destRect.height() / this.height);
        for (Iterator i = this.areas.iterator(); i.hasNext();)
            canvas.drawRect((Rect) i.next(), this.paint);
        canvas.restoreToCount(saveCount);
    }
}
