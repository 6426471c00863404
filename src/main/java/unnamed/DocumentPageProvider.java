package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.qo.android.quickword.Quickword;

/**
 * Provides page thumbnails of the current paged document.
 */
public final class DocumentPageProvider implements PageProvider {

  protected static final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

  @Override
  public final int getPageWidth(final int pageNo) {
    final DocumentView dv = Quickword.getInstance().getController().getDocumentView();
    // Non-paged views get a fixed width of 65. Otherwise the page width is scaled by 150 over the
    // page height: width 2000 on a 1000-high page gives 300.
    return (int) (dv instanceof PagedDocumentView
                  ? 150f / ((PagedDocumentView) dv).getPageHeight(pageNo)
                    * ((PagedDocumentView) Quickword.getInstance().getController().getDocumentView()).getPageWidth(pageNo)
                  : 65);
  }

  @Override
  public final void drawPage(final Canvas canvas, final int width, final int pageNo) {
    final DocumentView dv = Quickword.getInstance().getController().getDocumentView();
    if (dv instanceof PagedDocumentView) {
      // The second parameter is used as the target height. The scale maps the page height onto it.
      final float scale = ((float) width / ((PagedDocumentView) dv).getPageHeight(pageNo));
      final int pageWidth = (int) (((PagedDocumentView) dv).getPageWidth(pageNo) * scale);
      int saveCount = canvas.save();
      canvas.scale(scale, scale);
      ((PagedDocumentView) dv).drawPageAt(canvas, pageWidth, width,
          scale, pageNo);
      // Restores to the count saved before scaling, which also drops anything drawPageAt left on
      // the stack.
      canvas.restoreToCount(saveCount);
    }
  }
}
