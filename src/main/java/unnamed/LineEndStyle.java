package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Undoable edit of one cell's hyperlink. Redo applies the new label and address, undo applies the
 * old pair. Both only queue a task on SheetUndoManager, so nothing changes until that task runs.
 */
public final class LineEndStyle implements SheetCommand {

    Refreshable2 callback;
    String oldLabel, oldAddress, newLabel, newAddress;
    Cell cell;
    Hyperlink hyperlink;

    /**
     * Default constructor
     */
    public LineEndStyle() {
    }

    /**
     * Constructor with initialization
     *
     * @param cell           Cell whose hyperlink is edited
     * @param hyperlink      The cell's hyperlink, may be null
     * @param oldLabel       Link label applied by {@link #undo()}
     * @param oldAddress     Link address applied by {@link #undo()}
     * @param newLabel       Link label applied by {@link #redo()}
     * @param newAddress     Link address applied by {@link #redo()}
     * @param callback       Notified after the values are applied, may be null
     */
    public LineEndStyle(Cell cell, Hyperlink hyperlink,
                        String oldLabel, String oldAddress,
                        String newLabel, String newAddress,
                        Refreshable2 callback) {
        // The hyperlink may be null here. The first applier to run then fetches it from the cell
        // and stores it back on this object for later runs.
        this.cell = cell;
        this.hyperlink = hyperlink;
        this.oldLabel = oldLabel;
        this.oldAddress = oldAddress;
        this.newLabel = newLabel;
        this.newAddress = newAddress;
        this.callback = callback;
    }

    /**
     * Parse constants for head type
     *
     * @param src Raw string from XML
     * @return Index for switch statements
     */
    public static int parseHeadType(String src) {
        // Null and unrecognised strings give 0, the same as "none". buildArrowPath returns an
        // empty path for 0.
        int type = 0;
        if (src != null) {
            if (src.equals("arrow"))
                type = 1;
            else if (src.equals("diamond"))
                type = 3;
            else if (src.equals("none"))
                type = 0;
            else if (src.equals("oval"))
                type = 4;
            else if (src.equals("stealth"))
                type = 2;
            else if (src.equals("triangle"))
                type = 5;
        }
        return type;
    }

    /**
     * @param type    Head type index
     * @param xCenter X coordinate of the line end
     * @param yCenter Y coordinate of the line end
     * @param width   Width of the line end shape
     * @param height  Height of the line end shape
     * @param strWide Width of the line
     * @return Path for the line end's vector data
     */
    public static Path buildArrowPath(int type, int xCenter, int yCenter, float width, float height, float strWide) {

        // Types outside 1..5 fall through the switch, and this empty path is returned.
        Path p = new Path();

        final float iconWidth = width;
        final float iconHeight = height;
        final float startX = xCenter;
        final float startY = yCenter;
        float x, y, hypotenuse, xOffset, indent;
        RectF oval;
        RectF rhsEnd, lhsEnd;
        float arcStart;
        switch (type) {
            case 1:
                // Length of one barb, from the tip at (startX, startY) to (startX + width, startY
                // ± height/2). Example: width 8, height 6 gives sqrt(64 + 9) ≈ 8.54.
                hypotenuse = (float) Math.sqrt(iconWidth * iconWidth + iconHeight * iconHeight / 4);
                // Stroke width projected by the barb slope, so the outline sits a stroke width off
                // each barb. With 8, 6 and stroke 2: xOffset ≈ 0.70, indent ≈ 1.87.
                xOffset = iconHeight * strWide / (2 * hypotenuse);
                indent = iconWidth * strWide / hypotenuse;
                x = startX + iconWidth + xOffset / 2;
                y = startY + iconHeight / 2 - indent / 2;
                rhsEnd = new RectF(x - strWide / 2, y - strWide / 2, x + strWide / 2, y + strWide / 2);
                y = startY - iconHeight / 2 + indent / 2;
                lhsEnd = new RectF(x - strWide / 2, y - strWide / 2, x + strWide / 2, y + strWide / 2);
                // Barb angle in degrees, from asin in radians. For 8 and 6 it is asin(8 / 8.54) ≈
                // 69.4°, which sets where the end-cap arcs begin.
                arcStart = (float) (360 * Math.asin(iconWidth / hypotenuse) / (2 * Math.PI));
                p.moveTo(startX + iconWidth, startY + iconHeight / 2);
                p.lineTo(startX, startY);
                p.lineTo(startX + iconWidth, startY - iconHeight / 2);
                // A 180° arc on a stroke-wide square gives each barb end a round cap.
                p.arcTo(lhsEnd, 270 - arcStart, 180);
                // Reduces to startX + xOffset + 2 * indent * iconWidth / iconHeight, the inner
                // point on the axis between the barbs.
                p.lineTo(startX + (iconWidth + xOffset - iconWidth + 2 * indent * iconWidth / iconHeight), startY);
                p.lineTo(startX + iconWidth + xOffset, startY + iconHeight / 2 - indent);
                p.arcTo(rhsEnd, 360 - arcStart, 180);
                p.close();
                break;
            case 2:
                // Same outline as the triangle, plus a back point at half width, which cuts the
                // notch.
                p.moveTo(startX + iconWidth, startY - iconHeight / 2);
                p.lineTo(startX, startY);
                p.lineTo(startX + iconWidth, startY + iconHeight / 2);
                p.lineTo(startX + iconWidth / 2, startY);
                p.close();
                break;
            case 3:
                // The diamond is centred on the end point. Arrow, stealth and triangle instead put
                // their tip there and extend toward +x.
                p.moveTo(startX, startY - iconHeight / 2);
                p.lineTo(startX + iconWidth / 2, startY);
                p.lineTo(startX, startY + iconHeight / 2);
                p.lineTo(startX - iconWidth / 2, startY);
                p.close();
                break;
            case 4:
                // Replaces the empty path made above. The oval is centred on the end point.
                p = new Path();
                oval = new RectF(startX - iconWidth / 2, startY - iconHeight / 2,
                        startX + iconWidth / 2, startY + iconHeight / 2);
                p.addOval(oval, Path.Direction.CW);
                break;
            case 5:
                p.moveTo(startX + iconWidth, startY + (-iconHeight / 2));
                p.lineTo(startX, startY);
                p.lineTo(startX + iconWidth, startY + iconHeight / 2);
                p.close();
                break;
        }
        return p;
    }

    /**
     * Outline around the arrow, stealth and triangle line ends,
     * rotated about (xCenter, yCenter).
     */
    public static Path buildRotatedRect(int type, int xCenter, int yCenter, int rotation, float width, float height,
                                        float strWide) {

        Path p = new Path();

        Matrix transform;

        // Only the arrow, stealth and triangle types get a box. Every other type returns an empty
        // path.
        switch (type) {
            case 1:
            case 2:
            case 5:
                transform = new Matrix();
                // Matrix.setRotate takes degrees and pivots on the line end itself.
                transform.setRotate(rotation, xCenter, yCenter);

                // Fixed 2-unit margin on every side of the box.
                final float iconWideOffset = 2;
                final float strHiOffset = 2;
                final float startX = xCenter;
                final float startY = yCenter;
                final float alpha = strWide / 2;
                final float beta = 2 * alpha * width / height;
                p.moveTo(startX - iconWideOffset, startY - alpha - strHiOffset);
                p.lineTo(startX + beta + iconWideOffset, startY - alpha - strHiOffset);
                p.lineTo(startX + beta + iconWideOffset, startY + alpha + strHiOffset);
                p.lineTo(startX - iconWideOffset, startY + alpha + strHiOffset);
                p.lineTo(startX - iconWideOffset, startY - alpha - strHiOffset);
                p.close();
                p.transform(transform);
                break;
        }
        return p;
    }

    /**
     * Parse constants for width type
     *
     * @param src Raw string from XML
     * @return Index for switch statements
     */
    public static int parseWidthPreset(String src) {
        // Null, unknown or any other value gives the middle size 16. "sm" gives 12 and "lg" gives
        // 24.
        int type = 16;
        if (src != null) {
            if (src.equals("sm"))
                type = 12;
            else if (src.equals("lg"))
                type = 24;
        }
        return type;
    }

    /**
     * Parse constants for height type
     *
     * @param src Raw string from XML
     * @return Index for switch statements
     */
    public static int parseHeightPreset(String src) {
        // Same mapping as the width preset: default 16, "sm" 12, "lg" 24.
        int type = 16;
        if (src != null) {
            if (src.equals("sm"))
                type = 12;
            else if (src.equals("lg"))
                type = 24;
        }
        return type;
    }

    /**
     * Queues the command that applies the end values
     */
    @Override
    public final void redo() {
        // Only queued, so the cell changes once SheetUndoManager runs the task.
        Runnable newLinkApplier = new NewLinkApplier(this);
        SheetUndoManager.getInstance().execute(newLinkApplier);
    }

    /**
     * Queues the command that applies the start values
     */
    @Override
    public final void undo() {
        // Only queued, so the cell changes once SheetUndoManager runs the task.
        Runnable oldLinkApplier = new OldLinkApplier(this);
        SheetUndoManager.getInstance().execute(oldLinkApplier);
    }
}
