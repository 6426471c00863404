/*
 * Holds paragraph specs and an array of raw widths, and converts widths to pixels as (int)(value *
 * scale) / 20. computeWidths gives two columns from entries 0+1 and 0+2, each capped at maxWidth.
 * computeBounds adds a set bullet's width to the first column and raises it to at least the
 * second. Entry 3 gives the bullet width.
 */
package unnamed;

public final class ColumnLayout {
    public QoAlignmentSpan leftSpec;

    public ParagraphSpacingSpan rightSpec;

    public int[] spanWidths;
    public ListBullet bullet;

    public IndentSpan alignment;

    public ColumnLayout() {
    }

    public ColumnLayout(QoAlignmentSpan leftSpec, ParagraphSpacingSpan rightSpec, int[] spanWidths, IndentSpan alignment) {
        this.leftSpec = leftSpec;
        this.rightSpec = rightSpec;
        this.spanWidths = spanWidths;
        this.alignment = alignment;
    }

    private int[] computeBounds(float scale, int maxWidth) {
        int[] colWidths = computeWidths(scale, maxWidth);
        if (bullet != null) {
            // The bullet width is added after the maxWidth cap, so the first column can exceed
            // maxWidth.
            colWidths[0] += bullet.measureWidth(scale);
            if (colWidths[0] < colWidths[1]) {
                colWidths[0] = colWidths[1];
            }
        }
        return colWidths;
    }

    public final int getBulletWidth(float scale) {
        return (int) ((int) (spanWidths[3] * scale) / 20f);
    }

    public final int getColumnWidth(boolean swap, float scale, int maxWidth) {
        return swap ? computeBounds(scale, maxWidth)[0] : computeBounds(scale, maxWidth)[1];
    }

    public final int[] computeWidths(float scale, int maxWidth){
        // Both casts truncate. Example: entries 100, 300 and 500 at scale 1.5 give left
        // (int)(400*1.5)/20 = 30 and right (int)(600*1.5)/20 = 45.
        int leftWidth = (int) ((int) ((spanWidths[0] + spanWidths[1]) * scale) / 20f);
        int rightWidth = (int) ((int) ((spanWidths[0] + spanWidths[2]) * scale) / 20f);

        return new int[]{Math.min(leftWidth, maxWidth), Math.min(rightWidth, maxWidth)};
    }

    public final int getColumnWidthAlt(boolean swap, float scale, int maxWidth){
        return swap ? computeWidths(scale, maxWidth)[0] : computeWidths(scale, maxWidth)[1];
    }
}
