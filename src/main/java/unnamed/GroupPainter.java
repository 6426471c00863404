/*
 * Paints a group shape on its own canvas layer. The group's vertical flip, horizontal flip and
 * rotation are applied about the group bounds, and then each child shape is painted through the
 * injected child painter. Afterwards the canvas is restored, the layer is finished and the layer
 * is added to the parent DrawItemGroup.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

public final class GroupPainter implements Painter{

    private final Painter childPainter;

    public GroupPainter(Painter childPainter){
        this.childPainter = childPainter;
    }

    @Override
    public void paint(Object cxObj, Object parent, LinkLayout layout) {
        DrawingContext cx = (DrawingContext)cxObj;
        DrawItemGroup context = (DrawItemGroup)parent;
        PptShape[] shapes = cx.getShapes();
        cx.getShapes();
        EscherSimpleShape group = cx.shape;
        cx.getShapes();
        Rect bounds = cx.bounds;

        CanvasLayer layer = context.createGroupShape(-1);
        Canvas canvas = layer.getCanvas();
        canvas.save();
        float rot = group.getRotation();

        // Each flip translates, mirrors and translates back, so it mirrors across the group bounds
        // rather than the canvas origin.
        if(group.isFlipVertical()) {
            canvas.translate(bounds.left, bounds.top + bounds.height());
            canvas.scale(1, -1);
            canvas.translate(-bounds.left, -bounds.top);
        }

        if(group.isFlipHorizontal()){
            canvas.translate(bounds.left + bounds.width(), bounds.top);
            canvas.scale(-1, 1);
            canvas.translate(-bounds.left, -bounds.top);
        }

        if(rot != 0){
            // Integer division here rounds the center down for odd widths and heights.
            float cx1 = bounds.left + bounds.width()/2;
            float cy1 = bounds.top + bounds.height()/2;
            canvas.rotate(rot, cx1, cy1);
        }

        for (int i = 0; i < shapes.length; i++) {
            // Children receive the group context rather than this layer's canvas, so each child
            // adds its own layers to that context.
            this.childPainter.paint(shapes[i], context, layout);
        }

        canvas.restore();
        layer.finish();
        context.add(layer);
    }
}
