/*
 * The contract each painter implements, plus one shared anti-aliased, subpixel TextPaint.
 */
package unnamed;

import android.graphics.Paint;
import android.text.TextPaint;

public interface Painter {

    TextPaint TEXT_PAINTER = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

    void paint(Object model, Object context, LinkLayout layout);

}
