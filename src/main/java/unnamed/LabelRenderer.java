/*
 * Draws axis text: category names along one axis and series or alternate names beside the plot,
 * all with one label paint. initPaints, run by the base constructor, starts at 8 times scale and,
 * if any series name plus three paddings is wider than the plot width, steps the font down until
 * all fit or the floor is reached. Positions come from offset arrays in the shared model, and
 * widths from the shared text measurer.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

public final class LabelRenderer extends ChartRenderer {

    private TextPaint labelPaint;

    public LabelRenderer(ChartRenderer copyFrom) {
        super(copyFrom);
    }

    /**
     * Changes and returns the same paint. Sizes go 8, 7.5, 7 and so on times scale; the loop ends
     * once the next step would be 1.0 or less, so the smallest size applied is 1.5 times scale
     * even if text still overflows.
     */
    private TextPaint shrinkTextToFit(float textSize, float maxWidth, TextPaint paint, float scale) {
        float fontSize = textSize;
        while (isTextTooWide(maxWidth, paint)) {
            fontSize -= 0.5f;
            if (fontSize <= 1.0f) {
                break;
            }
            paint.setTextSize(fontSize * scale);
        }
        return paint;
    }

    /**
     * Checks only seriesNames; true as soon as one name's width plus 3*padding exceeds maxWidth,
     * false when there are no names.
     */
    private boolean isTextTooWide(float maxWidth, TextPaint paint) {
        String[] labels = data.seriesNames;
        boolean isTextexceeds = false;
        if (labels != null) {
            for (String lable : labels) {
                float textWidth = measureTextHelper.measureTextWidth(lable, paint.getTextSize());
                if (textWidth + data.padding * 3 > maxWidth) {
                    isTextexceeds = true;
                    break;
                }
            }
        }
        return isTextexceeds;
    }

    @Override
    protected final void initPaints(float scale) {

        float textSize = 8f;

        labelPaint = new TextPaint(1);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextSize(textSize * scale);
        float maxWidth = data.plotWidth;
        boolean b = isTextTooWide(maxWidth, labelPaint);
        if (b) {
            labelPaint = shrinkTextToFit(textSize, maxWidth, labelPaint, scale);
        }

    }

    /**
     * Each name is cut one character at a time from the end until it fits its cell, which is
     * categoryWidth plus any width carried over from hidden neighbours.
     */
    public final void drawCategoryLabels(Canvas canvas, boolean vertical) {
        int extraTextWidth = 0;
        String[] cats = data.categoryNames;
        float[] alignments = data.categoryOffsets;
        for (int i = 0; i < cats.length; i++) {
            float xOffset = alignments[i];
            String text = cats[i];
            int cellWidth = (int) data.categoryWidth + extraTextWidth;
            float size = labelPaint.getTextSize();
            int textWidth = measureTextHelper.measureTextWidth(text, size);

            while (textWidth > cellWidth) {
                text = text.substring(0, text.length() - 1);
                textWidth = measureTextHelper.measureTextWidth(text, size);
            }

            // Only names shorter than 4 characters that had to be cut are hidden; longer ones are
            // drawn cut. E.g. with width 40, one hidden label gives the next cell 80, and any
            // shown label resets the carry to 0.
            if (cats[i] != null && cats[i].length() < 4 && !text.equals(cats[i])) {
                // a truncated short label is hidden and its width is given to the next one
                extraTextWidth += (int) data.categoryWidth;
                text = "";
            } else {
                extraTextWidth = 0;
            }
            textWidth = measureTextHelper.measureTextWidth(text, labelPaint.getTextSize());
            // Area, scatter and bubble charts and vertical layouts centre the text on the offset
            // itself; other charts centre it within the cell starting at the offset.
            if (chartStyle instanceof AreaChartType || chartStyle instanceof ScatterChartType || chartStyle instanceof BubbleChartType || vertical)
                xOffset = (xOffset - (textWidth / 2));
            else
                xOffset = xOffset + (data.categoryWidth - textWidth) / 2;

            Rect bounds = new Rect();
            labelPaint.getTextBounds(text, 0, text.length(), bounds);
            // Baseline sits below data.baseline by the text's bound height plus three paddings.
            float textBaseline = Math.abs(bounds.height()) + data.baseline + (3 * data.padding);
            // hidden labels are not drawn
            if (!"".equals(text)) {
                canvas.drawText(text, xOffset, textBaseline, labelPaint);
            }
        }
    }

    /**
     * Uses series names and offsets, or the alternate ones when isSeriesName is false, and draws
     * nothing if either array is null. Reversed axes end each name three paddings before
     * plotWidth; otherwise it starts three paddings past plotWidth + plotOffset.
     */
    public final void drawDataLabels(ChartElementInfo info, Canvas canvas, boolean vertical, boolean isSeriesName) {

        String[] seriesNames;
        float[] alignments;

        // check if names (and alignments) are available for this axis
        if (isSeriesName) {
            seriesNames = data.seriesNames;
            alignments = data.seriesOffsets;
        } else {
            seriesNames = data.alternateNames;
            alignments = data.alternateOffsets;
        }

        if (alignments == null || seriesNames == null)
            return;
        // ok, we have the alignments, now do the label drawing stuff.
        for (int i = 0; i < seriesNames.length; i++) {
            String text = seriesNames[i];
            float yOffset = alignments[i];
            float xOffset;
            int textWidth = measureTextHelper.measureTextWidth(text, labelPaint.getTextSize());
            if (info.isReversed())
                xOffset = data.plotWidth - textWidth - 3 * data.padding;
            else {
                xOffset = (float) (data.plotWidth + data.plotOffset) + 3 * data.padding;
            }

            Rect bounds = new Rect();
            labelPaint.getTextBounds(text, 0, text.length(), bounds);
            int ht = Math.abs(bounds.height());

            // Horizontal layouts treat the offset as the text's centre line and add half the text
            // height; vertical ones move up by half the space left in categoryHeight.
            if (!vertical)
                yOffset = yOffset + (ht / 2);
            else
                yOffset = yOffset - (data.categoryHeight - ht) / 2;
            canvas.drawText(text, xOffset, yOffset, labelPaint);
        }
    }

    /**
     * Same placement as the reversed case of drawDataLabels: each series name ends three paddings
     * before plotWidth.
     */
    public final void drawValueLabels(Canvas canvas, boolean vertical) {

        String[] ys1 = data.seriesNames;
        float[] alignments = data.seriesOffsets;

        if (alignments == null || ys1 == null)
            return;

        for (int i = 0; i < ys1.length; i++) {
            String text = ys1[i];
            float yOffset = alignments[i];
            int textWidth = measureTextHelper.measureTextWidth(text, labelPaint.getTextSize());
            float xOffset = data.plotWidth - textWidth - 3 * data.padding;
            Rect bounds = new Rect();
            labelPaint.getTextBounds(text, 0, text.length(), bounds);
            int textHeight = Math.abs(bounds.height());
            if (!vertical) {
                yOffset = yOffset + (textHeight / 2);
            } else {
                yOffset = yOffset - (data.categoryHeight - textHeight) / 2;
            }
            canvas.drawText(text, xOffset, yOffset, labelPaint);
        }
    }
}
