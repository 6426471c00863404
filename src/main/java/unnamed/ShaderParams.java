package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * A metafile brush (CREATEBRUSHINDIRECT, DIBCREATEPATTERNBRUSH): the fill paint that DrawParams
 * fills shapes with. A null paint (BS_NULL, or a brush it cannot read) fills nothing.
 */
final class ShaderParams implements MetafileObject {

    final Paint paint;

    /** Style 0 is BS_SOLID and 2 BS_HATCHED (drawn in its colour); 1 is BS_NULL. */
    ShaderParams(int style, int color) {
        if (style == 1) {
            paint = null;
            return;
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(DrawParams.toArgb(color));
    }

    ShaderParams(Bitmap pattern) {
        if (pattern == null) {
            paint = null;
            return;
        }
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }
}
