/*
 * Dispatches a shape to a painter by its runtime type and adds the result to the DrawItemGroup.
 * Simple shapes get a text shape, and pictures get a picture shape. HeaderFooterText shapes are
 * painted on their own layer, and freeform ones get a second layer for line ends. Drawing contexts
 * go to a GroupPainter that calls back into this painter for each child, so nested groups recurse.
 */
package unnamed;

import android.graphics.Canvas;

public final class ShapeTreePainter implements Painter {

    private final Painter fillPainter;
    private final Painter noOpPainter;
    private final Painter groupPainter;
    private final Painter shapePainter;
    private final Painter lineEndPainter;

    public ShapeTreePainter() {
        fillPainter = new FillPainter();
        noOpPainter = new NoOpPainter();
        groupPainter = new GroupPainter(this);
        shapePainter = new ShapePainter();
        lineEndPainter = new LineEndPainter();
    }

    @Override
    public final void paint(Object obj, Object parent, LinkLayout layout) {
        PptShape shape = (PptShape)obj;
        DrawItemGroup cx = (DrawItemGroup)parent;

        // Shapes whose property 959 has every bit of mask 131074 set are skipped before any layer
        // is created.
        if((shape.getProperty((short) 959) & 131074) == 131074){
            return;
        }

        if(shape instanceof EscherSimpleShape){
            EscherSimpleShape simpleShape = (EscherSimpleShape)shape;
            // This check is not part of the else chain, so a simple shape that also matches a
            // branch below gets both a text shape and that branch's output.
            cx.add(cx.createTextShape(simpleShape));
        }
        if(shape instanceof PptPictureShape){
            PptPictureShape p = (PptPictureShape) shape;
            cx.add(cx.createPictureShape(p));
        } else if (shape instanceof HeaderFooterText){
            // This layer uses the shape's own layer index, while the line-end layer uses -1.
            CanvasLayer layer = cx.createGroupShape(shape.getLayerIndex());
            Canvas canvas = layer.getCanvas();
            HeaderFooterText m = (HeaderFooterText) shape;
            this.shapePainter.paint(m, canvas, layout);
            layer.finish();
            cx.add(layer);
            if(shape instanceof FreeformShape){
                CanvasLayer lineEndLayer = cx.createGroupShape(-1);
                Canvas lineEndCanvas = lineEndLayer.getCanvas();
                FreeformShape freeform = (FreeformShape) shape;
                this.lineEndPainter.paint(freeform, lineEndCanvas, layout);
                lineEndLayer.finish();
                cx.add(lineEndLayer);
            }
        } else if (shape instanceof DrawingContext){
            DrawingContext model = (DrawingContext) shape;
            this.groupPainter.paint(model, cx, layout);
        }
    }
}
