/*
 * Character span that colours text from a fill style: a solid fill gives its own colour, and any
 * other fill gives the fallback colour set at construction. The same resolved colour is applied to
 * the paint when drawing. It is also the only value written when the span is parcelled, so a
 * parcelled span carries a plain colour int rather than the fill.
 */
package unnamed;

import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class ColorFillSpan extends CharacterStyle implements ParcelableSpan, UpdateAppearance
{
    public FillStyle fill;
    public int fallbackColor;

    public ColorFillSpan(FillStyle p_fill, int p_fallbackColor)
    {
        this.fill = p_fill;
        this.fallbackColor = p_fallbackColor;
    }

    /**
     * Only SolidFill supplies its own colour; gradient fills, other fill types and a null fill
     * (instanceof is false for null) all return fallbackColor.
     */
    public final int resolveColor()
    {
        if (this.fill instanceof SolidFill)
        {
            return ((SolidFill)this.fill).getColorValue();
        }
        else
        {
            return fallbackColor;
        }
    }

    @Override
    public int getSpanTypeId()
    {
        return 2;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p_dest, int p_flags)
    {
        p_dest.writeInt(resolveColor());
    }

    /** The newer platform's names for getSpanTypeId and writeToParcel. */
    public int getSpanTypeIdInternal()
    {
        return getSpanTypeId();
    }

    public void writeToParcelInternal(Parcel p_dest, int p_flags)
    {
        writeToParcel(p_dest, p_flags);
    }

    @Override
    public void updateDrawState(TextPaint p_tp)
    {
        p_tp.setColor(resolveColor());
    }
}
