/*
 * Highlights a hyperlink region on a new layer added to the DrawItemGroup. The region's boundary
 * path is filled with a translucent color and stroked with a round-joined 4-pixel outline; a null
 * region draws nothing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

public final class RegionOutlinePainter implements Painter {

    /**
     * Both paints are static, shared by every instance and configured once in the static block.
     */
    private final static Paint FILL_PAINT = new Paint();
    private final static Paint STROKE_PAINT;

    static {
        FILL_PAINT.setARGB(70,0xf4,0xd2,0x16);

        STROKE_PAINT = new Paint();
        STROKE_PAINT.setARGB(100,0xf7,0x58,0x02);
        STROKE_PAINT.setStyle(Paint.Style.STROKE);
        STROKE_PAINT.setAntiAlias(true);
        STROKE_PAINT.setStrokeWidth(4);
        STROKE_PAINT.setStrokeJoin(Paint.Join.ROUND);
    }


    /**
     * The Path is reused across calls and reset before each use, so no earlier boundary carries
     * over.
     */
    private final Path path = new Path();
    @Override
    public final void paint(Object obj, Object parent, LinkLayout layout) {
        HyperlinkRegion region = (HyperlinkRegion)obj;
        DrawItemGroup context = (DrawItemGroup)parent;

        if(region != null){
            CanvasLayer layer = context.createGroupShape(-1);
            Canvas canvas = layer.getCanvas();

            Region r = region.region;
            path.reset();
            r.getBoundaryPath(path);
            canvas.drawPath(path, FILL_PAINT);
            canvas.drawPath(path, STROKE_PAINT);

            layer.finish();
            context.add(layer);
        }

    }
}
