/*
 * ListBullet variant that takes no width and draws nothing; it is the instance behind
 * ListBullet.NO_BULLETS.
 */
package unnamed;

import android.graphics.Canvas;
import android.text.TextPaint;

final class NoBullet extends ListBullet {

    @Override
    public final float measureWidth(float scale) {
        return 0;
    }

    @Override
    public final void draw(int left, int top, int baseline, int bottom, float scale, Canvas canvas, TextPaint textPaint, TextStyler f) {
    }
}
