package unnamed;

import android.graphics.Rect;

import com.qo.android.quickpoint.Quickpoint;

public abstract class PageElement {

    public PageView pageView;
    public int index;

    public PageElement(PageView pageView, int index) {
        this.pageView = pageView;
        this.index = index;
    }

    public abstract SpanTextHelper getGeometry();

    public abstract ColorSettings getContent();

    public abstract void setClipBounds(Rect bounds);

    public abstract void prepareRender();

    /**
     * Order matters: the edit is applied first, then this page's draw list is rebuilt, then the
     * other views refresh, so every view sees the edited state.
     */
    public final void commitEdit() {
        prepareRender();
        pageView.refresh();
        Quickpoint.getInstance().refreshViews();
    }

    public abstract void setContent(ColorSettings state);

    /**
     * Redraws the page this element is on.
     */
    public final void refresh() {
        pageView.refresh();
    }

    public abstract boolean isGrouped();

    public abstract boolean isEditable();

    public abstract boolean isSelected();

    public abstract int getRotation();

    public abstract void setBounds(Rect bounds);

    public abstract boolean isEmpty();

    public final boolean isAxisAligned() {
        // Java's % keeps the sign, and -90 % 90 is 0, so negative right angles count too. 180
        // gives true and 45 gives false.
        return this.getRotation() % 90 == 0;
    }

    /**
     * Static, so one value is shared by every element. A zero-height frame sets it to infinity or
     * NaN.
     */
    private static float inRatio; // width / height of the last frame passed to computeRotatedOffset

    /**
     * Shrinks bounds around its centre to the rectangle whose bounding box,
     * once rotated by angle, is bounds. At odd multiples of 45 degrees the
     * aspect ratio saved by computeRotatedOffset is used instead.
     *
     * @param bounds the rectangle to shrink
     * @param angle  in degrees
     */

    protected static void fitRotatedRect(Rect bounds, int angle) {
        // Angle 0 leaves bounds unchanged. At 90 the formula swaps width and height, because
        // cos(180) has magnitude 1.
        if (angle == 0)
            return;
        int x1, y1, x2, y2, w, h;

        w = bounds.width();
        h = bounds.height();

        if (Math.abs(angle) == 45 || Math.abs(angle) == 135 ||
                Math.abs(angle) == 225 || Math.abs(angle) == 315) {
            // the general formula divides by cos(2 * angle), which is zero here
            w = (int) (bounds.width() * inRatio / (inRatio * Math.abs(Math.cos(Math.toRadians(angle))) +
                    Math.abs(Math.sin(Math.toRadians(angle)))));
            // At 45 degrees, h = W / (ratio·cos + sin) and w = h·ratio.
            h = (int) (bounds.width() / (inRatio * Math.abs(Math.cos(Math.toRadians(angle))) +
                    Math.abs(Math.sin(Math.toRadians(angle)))));
        } else {
            // Inverts box = w·cos + h·sin. An 80x40 rectangle rotated 30 degrees has a box of
            // about 89x75; from 89x75 this gives w 79 and h 40.
            w = (int) Math.abs((bounds.width() * Math.abs(Math.cos(Math.toRadians(angle))) - bounds.height() * Math.abs(Math.sin(Math.toRadians(angle)))) / Math.abs(Math.cos(Math.toRadians(angle * 2))));
            h = (int) Math.abs((bounds.height() * Math.abs(Math.cos(Math.toRadians(angle))) - bounds.width() * Math.abs(Math.sin(Math.toRadians(angle)))) / Math.abs(Math.cos(Math.toRadians(angle * 2))));
        }
        // Centres the result inside the old bounds. The integer division rounds toward zero, so
        // odd differences shift the result by one pixel.
        x1 = (bounds.width() - w) / 2;
        y1 = (bounds.height() - h) / 2;
        x1 = x1 + bounds.left;
        y1 = y1 + bounds.top;
        x2 = x1 + w;
        y2 = y1 + h;
        bounds.set(x1, y1, x2, y2);
    }

    /**
     * Sets bounds to frame grown on each side by as much as frame's bounding
     * box grows when rotated by theta degrees, and saves frame's aspect ratio
     * for fitRotatedRect.
     */

    protected static void computeRotatedOffset(Rect bounds, Rect frame, int theta) {
        int w = frame.width();
        int h = frame.height();
        int x = frame.left;
        int y = frame.top;
        inRatio = (float)w/h;
        int x1, y1, x2, y2, newX, newY, offsetW, offsetH;
        // height's share of the rotated bounding box
        offsetH = (int) (h * Math.abs(Math.sin(Math.toRadians(theta))));
        offsetW = (int) (h * Math.abs(Math.cos(Math.toRadians(theta))));
        x1 = offsetH;
        y1 = offsetW;
        // width's share of the rotated bounding box
        offsetH = (int) (w * Math.abs(Math.sin(Math.toRadians(theta))));
        offsetW = (int) (w * Math.abs(Math.cos(Math.toRadians(theta))));
        x2 = offsetW;
        y2 = offsetH;

        // Per-axis growth of the rotated box is halved so it is split evenly between the two
        // sides. A negative value shrinks that axis.
        x2 = x1 + x2 - w;
        y2 = y1 + y2 - h;
        x2 /= 2;
        y2 /= 2;

        newX = x - x2;
        newY = y - y2;
        // Worked example: a 100x50 frame at 90 degrees gives x2 -25 and y2 25. The result is 25
        // narrower and 25 taller on each side, so 50 wide and 100 tall.
        bounds.set(newX, newY, frame.right + x2, frame.bottom + y2);
    }
}
