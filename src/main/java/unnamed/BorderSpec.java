/*
 * A value holder that pairs a BorderPosition with a size and an ARGB colour. Its equality and
 * hashing are value-based, so instances behave correctly as map or set keys.
 */
package unnamed;

import android.graphics.Color;

public final class BorderSpec {
    public BorderPosition style;
    public int fontSize;
    public int color;

    public BorderSpec(BorderPosition borderSide, int fontSize, int color) {
        this.style = borderSide;
        this.fontSize = fontSize;
        this.color = color;
    }

    /**
     * Two specs are equal when fontSize, color and style all match. Style is compared by reference
     * with ==, not with equals.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean z = false;
        if (this == obj) {
            z = true;
        } else if (!(obj instanceof BorderSpec)) {
            z = false;
        } else {
            BorderSpec cellBorderPainterIndicesData = (BorderSpec) obj;
            if (this.fontSize == cellBorderPainterIndicesData.fontSize) {
                if (this.color == cellBorderPainterIndicesData.color && this.style == cellBorderPainterIndicesData.style) {
                    z = true;
                }
            }
        }
        return z;
    }

    /**
     * Mixes style, fontSize and color using the multiplier 31. A null style contributes 0, so
     * hashing does not fail on it.
     */
    @Override
    public final int hashCode() {
        return ((this.style != null ? this.style.hashCode() : 0) * 31 + this.fontSize) * 31 + this.color;
    }

    /**
     * Produces text of the form "[ style size [a;r;g;b]]". For example, color 0xFF000000 yields
     * "[255;0;0;0]". The %3$S conversion upper-cases that part, which holds only digits and
     * punctuation. A null style throws NullPointerException here.
     */
    @Override
    public final String toString() {
        Object[] objArr = new Object[3];
        objArr[0] = this.style.toString();
        objArr[1] = Integer.valueOf(this.fontSize);
        StringBuilder stringBuilder = new StringBuilder("[");
        stringBuilder.append(Color.alpha(this.color)).append(";").append(Color.red(this.color)).append(";").append(Color.green(this.color)).append(";").append(Color.blue(this.color)).append("]");
        objArr[2] = stringBuilder.toString();
        return String.format("[ %1$s %2$d %3$S]", objArr);
    }
}
