/*
 * Renders one page into a cached bitmap through a PageProvider and paints it onto a canvas at a
 * given zoom and position. It draws a translucent rounded backdrop behind the bitmap and, for the
 * current page, an orange page-number badge. render must run before draw or either setCenter
 * method, since those read the bitmap, which starts null. render redraws only when the page index
 * or highlight state changes, and it allocates a new bitmap only when the provider reports a new
 * width.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * The thumbnail of a page.
 */
public final class PageThumbnail {
  private Bitmap bitmap = null;
  private static TextPaint textPaint;
  private static int textHeight;
  private int x = 0;
  private int y = 0;
  private float zoom = 0.5f;
  private int pageIndex = -1;  
  private boolean highlighted = false;
  private boolean visible = false;
  private int bitmapWidth = 0;
  private int number;
  private PageProvider pageProvider;
  private static int count = 1;
  
  public final int getX() {
    return x;
  }
  
  public final int getY() {
    return y;
  }
  
  public final void setZoom(float value) {
    zoom = value;
  }
  
  /**
   * Places the zoomed bitmap centred on x: a 300-wide bitmap at zoom 0.5 with centre 400 gives a
   * left edge of 325.
   */
  public final void setCenterX(int x) {
    this.x = (int)(x - bitmap.getWidth() * zoom / 2);
  }
  
  public final void setCenterY(int y) {
    this.y = (int)(y - bitmap.getHeight() * zoom / 2);
  }
  
  public final void setPageProvider(PageProvider pp) {
    pageProvider = pp;
  }
  
  public final void setVisible(boolean visibility) {
    visible = visibility;
  }
  
  public final boolean isVisible() {
    return visible;
  }
  
  public PageThumbnail() {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // Each instance takes the next value of the shared counter, so instances are numbered 1, 2, 3
    // in creation order.
    number = count;
    count++;
  }
  
  static {
    textHeight = 0;
    textPaint = new TextPaint();
    textPaint.setColor(Color.WHITE);
    textPaint.setTextSize(14.0f);
    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    // Ascent is negative, so descent minus ascent adds both magnitudes, each truncated to int
    // first.
    textHeight = (int)textPaint.descent() - (int)textPaint.ascent();
  }
  
  public final void render(final int idx, final boolean isCurrent) {
    if (pageProvider == null) {
      throw new RuntimeException("Please, define PageProvider before use it!");
    }
    else if (pageIndex != idx || highlighted != isCurrent) {
      pageIndex = idx;
      highlighted = isCurrent;
      final int h = 150;
      final int widthOfJustRendered = pageProvider.getPageWidth(idx);
      
      // The bitmap is reused while the width is unchanged; its height is always 150, the same
      // value passed to drawPage.
      if (widthOfJustRendered != bitmapWidth) {
        bitmap = Bitmap.createBitmap(widthOfJustRendered, h, Bitmap.Config.RGB_565);
        bitmapWidth = widthOfJustRendered;
      }
      final Canvas canvas = new Canvas(bitmap);
      if (isCurrent) {
        bitmap.eraseColor(0xffffff00);
      } else {
        bitmap.eraseColor(0xffffffff);
      }
      pageProvider.drawPage(canvas, h, idx);
    }
  }
  
  public final void draw(final Canvas canvas) {
    Matrix m = new Matrix();
    m.setScale(zoom, zoom);
    m.postTranslate(x, y);
    RectF rectBg = new RectF();
    Paint paint = new Paint();
    
    if (false == highlighted) {
      paint.setColor(Color.argb(100, 10, 10, 10));
    } else {
      paint.setColor(Color.argb(100, 255, 102, 0));
    }

    // The backdrop extends 6 pixels past each bitmap edge in unscaled coordinates, so after the
    // zoom scale below it frames the image at any zoom.
    rectBg.top = -6; 
    rectBg.bottom = rectBg.top + bitmap.getHeight() + 12;
    rectBg.left = -6;
    rectBg.right = rectBg.left + bitmap.getWidth() + 12;
    
    // draw background
    canvas.save();
    canvas.translate(x, y);
    canvas.scale(zoom, zoom);
    canvas.drawRoundRect (rectBg, 2.0f,2.0f, paint);
    canvas.restore();
    
    // draw image
    canvas.drawBitmap(bitmap, m, null);
    
    // draw text
    if (highlighted) {
      // Page numbers are shown one-based, with one width per digit: index 9 gives "10" and two
      // widths, and each addition truncates the sum to int.
      float[] widths = new float[(pageIndex + 1 + "").length()];
      textPaint.getTextWidths("" + (pageIndex + 1), widths);
      int theoryWidth = 0;
      for (int i = 0; i < widths.length; i++) {
        theoryWidth += widths[i];        
      }
      paint.setColor(Color.argb(180, 255, 102, 0)); //alpha value 180 is from 0 to 255
      
      // The badge sits at the thumbnail's unzoomed top-left corner, with 5 pixels of padding on
      // each side of the text and the baseline 2 pixels above its bottom.
      rectBg.top = 0;
      rectBg.bottom = textHeight + 2;
      rectBg.left = 0;
      rectBg.right = theoryWidth + 10;
      
      canvas.save();
      canvas.translate(x, y);
      canvas.drawRect(rectBg, paint);
      canvas.drawText("" + (pageIndex + 1), 5, rectBg.bottom - 2, textPaint);
      canvas.restore();
    }
  }
  
}
