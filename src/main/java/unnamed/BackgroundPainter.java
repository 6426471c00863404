/*
 * Paints a slide background onto a Canvas from a container shape's fill properties. A solid fill
 * first clears the canvas to white and then draws the stored color. A gradient fill covers the
 * slide size with a LinearGradient, or with a flat color when no gradient is returned. Image fill
 * types are rejected with an exception.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public final class BackgroundPainter implements Painter {

    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();
    private final ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());

    @Override
    public void paint(Object shapeProperties, Object parent, LinkLayout unused) {
        ContainerShapeProperties pp = (ContainerShapeProperties) shapeProperties;
        Canvas canvas = (Canvas) parent;

        // The Paint is a reused field, so reset drops the color left over from an earlier call.
        paint.reset();
        FillProperties fp = pp.getFill();
        RectF rect = pp.getDocument().context.getSlideSize();
        int color = fp.getBackColor();
        int alpha = fp.getAlpha();
        // A zero fill alpha is raised to fully opaque whenever the color's own alpha is non-zero.
        // For example, alpha 0 with color 0xFF0000FF becomes alpha 255, while a color whose alpha
        // byte is 0 keeps alpha 0.
        if (alpha == 0 && Color.alpha(color) != 0) {
            alpha = 255;
        }
        switch (fp.getFillType()) {
            // Fill types 1 to 3 throw, so callers must send those fills to another painter.
            case 1:
            case 2:
            case 3:
                throw new IllegalArgumentException("PPTBackgroundPainter cannot process BlipFill");
            case 0:
                // White goes down first, so a fill with no color, or a white one, still leaves an
                // opaque white background.
                canvas.drawColor(Color.WHITE);
                if (!fp.hasFillColor()) {
                    break;
                }
                // stored color has red and blue swapped
                if (color != Color.WHITE) {
                    // Rebuilding the color also replaces its stored alpha with the alpha resolved
                    // above.
                    color = Color.argb(alpha, Color.blue(color), Color.green(color), Color.red(color));
                }

                if (fp.getBackColor() != Color.WHITE) {
                    canvas.drawColor(color);
                }
                break;
            case 7:
                // The slide size is rounded into the reused bounds Rect, which sizes both the
                // gradient and the drawable.
                rect.round(bounds);
                Paint p = shapeDrawable.getPaint();
                LinearGradient grad = fp.getLinearGradient(bounds, true);
                if (grad != null) {
                    p.setShader(grad);
                    shapeDrawable.setBounds(bounds);
                    shapeDrawable.draw(canvas);
                    // Clearing the shader keeps the shared drawable's paint free of this gradient
                    // on later calls.
                    p.setShader(null);

                } else {
                    // Without a gradient, the back color is channel-swapped as in the solid case
                    // and fills a slide-sized rectangle starting at the origin.
                    paint.setColor(Color.argb(alpha, Color.blue(color), Color.green(color), Color.red(color)));
                    canvas.drawRect(0, 0, rect.width(), rect.height(), paint);
                }
                break;
        }
    }
}
