/*
 * A RelativeSizeSpan whose scale multiplies text size: 1.5 draws the covered text at one and a
 * half times its size.
 */
package unnamed;

import android.text.style.RelativeSizeSpan;

import com.qo.android.quickpoint.ScalableEditText;

public class ScaledTextSpan extends RelativeSizeSpan
{
    private ScalableEditText editText;

    public ScaledTextSpan(ScalableEditText editText, float scale)
    {
        super(scale);
        this.editText = editText;
    }
}
