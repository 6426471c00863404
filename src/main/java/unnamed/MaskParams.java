package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.nio.charset.Charset;

/**
 * A metafile font (CREATEFONTINDIRECT): the text paint that DrawParams draws text with, its height
 * in logical units and its escapement in tenths of a degree.
 */
final class MaskParams implements MetafileObject {

    final Paint paint;
    final int escapement;

    MaskParams(int height, int escapement, int weight, boolean italic, boolean underline,
            boolean strikeOut, byte[] faceName) {
        this.escapement = escapement;
        int end = 0;
        while (end < faceName.length && faceName[end] != 0) {
            end++;
        }
        String face = new String(faceName, 0, end, Charset.forName("windows-1252"));
        int style = (weight >= 600 ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.create(face.length() > 0 ? face : null, style));
        // a zero height is the default size; a negative one is the character height alone
        paint.setTextSize(height == 0 ? 12 : Math.abs(height));
        paint.setUnderlineText(underline);
        paint.setStrikeThruText(strikeOut);
    }
}
