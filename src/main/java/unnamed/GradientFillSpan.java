/*
 * Span that paints text with a linear gradient taken from a GradientFill. drawLeadingMargin
 * records the top of the line being laid out, and updateDrawState builds a shader sized to the
 * glyph height and shifted down to that top. The shader is cached in fields until the ascent, the
 * descent or the recorded line top changes. The span adds no margin of its own, and fills other
 * than GradientFill leave the paint untouched.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.Layout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;

public final class GradientFillSpan extends BaseSpan implements LeadingMarginSpan
{
    public FillStyle fill;
    /**
     * Top of the line last passed to drawLeadingMargin, 0 before any call; prevOffset holds the
     * value the cached shader was built for.
     */
    private int offset;
    private int prevOffset;
    private Shader shader;
    private float ascent;
    private float descent;

    public GradientFillSpan(FillStyle p_fill)
    {
        this.fill = p_fill;
    }

    @Override
    public final int getLeadingMargin(boolean p_first)
    {
        return 0;
    }

    @Override
    public final void drawLeadingMargin(Canvas p_c, Paint p_p, int p_x, int p_dir, int p_top, int p_baseline, int p_bottom, CharSequence p_text, int p_start, int p_end, boolean p_first, Layout p_layout)
    {
        this.offset = p_top;
    }

    @Override
    public final void updateDrawState(TextPaint p_tp)
    {
        if (this.fill instanceof GradientFill)
        {
            // the shader is rebuilt only when the glyph metrics or the line offset change
            if (this.shader == null || p_tp.ascent() != this.ascent || p_tp.descent() != this.descent || this.prevOffset != this.offset)
            {
                this.prevOffset = this.offset;
                this.ascent = p_tp.ascent();
                this.descent = p_tp.descent();
                // Ascent is negative, so ascent -20 and descent 5 give a height of 25, which
                // becomes 29 after the 4-pixel pad below.
                int l_glyphHeight = (int)(this.descent + -this.ascent);
                GradientFill l_gradient = (GradientFill)this.fill;
                int l_height = 4;
                l_glyphHeight += l_height;
                int l_offset = this.offset + l_height;
                int l_colorsCount = l_gradient.gsColors.size();
                int[] l_colors = new int[l_colorsCount];
                float[] l_positions = new float[l_colorsCount];

                for (int i = 0; i < l_colorsCount; ++i)
                {
                    // Stored positions are divided by 100000 into the 0 to 1 range that shader
                    // positions use, so 50000 becomes 0.5.
                    l_positions[i] = (float)((Integer)l_gradient.gsPositions.get(i)).intValue() / 100000.0F;
                    l_colors[i] = ((ColorValue)l_gradient.gsColors.get(i)).getValue();
                }

                // Angles are stored in 1/60000 of a degree: 5400000 becomes 90.
                double l_angle = Math.toRadians(l_gradient.angleValue / 60000.0D);
                float l_x0 = 0.0F;
                float l_y0 = 0.0F;
                float l_x1 = 0.0F;
                float l_y1 = (float)l_glyphHeight;

                if (l_angle != 0.0D)
                {
                    l_x1 = (int)(l_x1 * Math.cos(l_angle));
                }

                if (l_angle != 0.0D)
                {
                    l_y1 = (int)(l_y1 * Math.sin(l_angle));
                }

                // A negative end coordinate is moved to the start point so the gradient runs
                // backwards; at 270 degrees, sin is -1 and y1 of -29 becomes y0 29 and y1 0.
                if (l_x1 < 0.0F)
                {
                    l_x0 = -l_x1;
                    l_x1 = 0.0F;
                }

                if (l_y1 < 0.0F)
                {
                    l_y0 = -l_y1;
                    l_y1 = 0.0F;
                }

                LinearGradient l_mShader = new LinearGradient(l_x0, l_y0, l_x1, l_y1, l_colors, l_positions, Shader.TileMode.CLAMP);
                Matrix l_matrix = new Matrix();

                // The 1/|cos| and 1/|sin| scaling applies only off right angles, where neither
                // term is zero or near zero; at 0 degrees 1/sin would be infinite.
                if (l_gradient.angleValue % (90 * 60000) != 0)
                {
                    l_matrix.setScale((float)Math.abs(1.0D / Math.cos(l_angle)), (float)Math.abs(1.0D / Math.sin(l_angle)));
                }

                // Shifting by the line top plus the 4-pixel pad places each line's gradient band
                // over that line.
                l_matrix.postTranslate(0.0F, (float)l_offset);
                l_mShader.setLocalMatrix(l_matrix);
                this.shader = l_mShader;
            }

            p_tp.setShader(this.shader);
        }
    }

    @Override
    public final Object clone()
    {
        // The clone shares the fill but starts with no cached shader, so its shader is built on
        // its first draw.
        return new GradientFillSpan(this.fill);
    }
}
