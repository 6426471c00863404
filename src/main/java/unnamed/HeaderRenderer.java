/*
 * Base for header drawing: sets up opaque fill, outline, selection and text paints, and leaves
 * draw to subclasses. The text paint takes its size from the owner's zoom, applied lazily on first
 * use and again whenever updateTextSize is called.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Base renderer for a grid header.
 */
public abstract class HeaderRenderer {
  public Paint fillPaint;
  public Paint strokePaint;
  public Paint selectionPaint;
  /**
   * Lets the first getTextPaint call set the size once; later zoom changes take effect only
   * through updateTextSize.
   */
  private boolean textSizeDirty = true;
  private Paint textPaint;
  protected GridHeaderController owner;

  public HeaderRenderer(GridHeaderController owner) {
    this.owner = owner;
    fillPaint = new Paint();
    fillPaint.setAntiAlias(false);
    fillPaint.setStyle(Paint.Style.FILL);
    // Colors are ARGB with a full alpha byte, so every paint is opaque.
    fillPaint.setColor(0xFFE4EAF2);

    strokePaint = new Paint();
    strokePaint.setAntiAlias(false);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setColor(0xff000000);

    selectionPaint = new Paint();
    selectionPaint.setAntiAlias(false);
    selectionPaint.setStyle(Paint.Style.FILL);
    selectionPaint.setColor(0xFFF4C975);

    textPaint = new Paint();
    textPaint.setAntiAlias(true);
    textPaint.setColor(0xFF000000);
    textPaint.setTextAlign(Paint.Align.LEFT);
  }

  public abstract void draw(Canvas canvas);

  /**
   * Returns the dedicated Paint for text drawing.
   * 
   * @return a Paint.
   */
  protected final Paint getTextPaint() {
    if (textSizeDirty) {

      textPaint.setTextSize(owner.getZoom());
      textSizeDirty = false;
    }
    return textPaint;
  }

  /**
   * Updates the text size.
   */
  public final void updateTextSize() {
    // Applies the size at once and leaves the dirty flag alone.
    textPaint.setTextSize(owner.getZoom());
  }

}
