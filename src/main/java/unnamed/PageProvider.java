package unnamed;

import android.graphics.Canvas;

/**
 * Interface to get a single page's info, including page image.
 */
public interface PageProvider {

  /**
   * Get the page image width.
   * 
   * @param index
   *          page index
   * @return page image width
   */
  public int getPageWidth(int index);

  /**
   * Get a single page image.
   * 
   * @param canvas
   *          the canvas to draw the image on
   * @param height
   *          the height of the page image
   * 
   * @param index
   *          page index
   */
  public void drawPage(Canvas canvas, int height, int index);
}
