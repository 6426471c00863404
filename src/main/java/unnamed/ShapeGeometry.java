/*
 * Serves as the base class for shape geometries whose paths are computed lazily. Subclasses give
 * the path and adjustment counts, the default adjustments and computePaths. Every getter that
 * needs the paths, flags, types or text rectangle runs computePaths first if the geometry is out
 * of date. Changing an adjustment, or setting a rectangle of a new size, marks it out of date.
 * Setting a rectangle of the same size only shifts the existing paths. Drawables are built from
 * the paths once and rebuilt after any change that marks the geometry out of date.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

public abstract class ShapeGeometry {
    /**
     * False until computePaths has run for the current adjustments and size. setAdjustment and
     * setRect clear it.
     */
    private boolean initialized = false;
    /**
     * Tracks whether shapeDrawables match the current paths. It is cleared together with
     * initialized.
     */
    private boolean shapesCreated = false;

    protected final Rect rect;
    protected final Rect textRect;
    protected float originX;
    protected float originY;

    protected final int[] adjustments;
    protected final Path[] paths;
    protected final boolean[] flags;
    protected final int[] types;

    private final ShapeDrawable[] shapeDrawables;

    protected final Point originPoint;
    protected final Point centerPoint;

    /**
     * The abstract count, default and center-point methods are called during construction, before
     * any subclass fields are set, so overrides must not depend on them.
     */
    public ShapeGeometry() {
        int pathCount = getPathCount();
        paths = new Path[pathCount];
        shapeDrawables = new ShapeDrawable[pathCount];
        flags = new boolean[pathCount];
        types = new int[pathCount];
        textRect = new Rect();
        rect = new Rect();

        int adjCount = getAdjustmentCount();

        adjustments = new int[adjCount];
        for (int x = 0; x < adjustments.length; x++) {
            adjustments[x] = getDefaultAdjustment(x);
        }

        if (hasCenterPoints()) {
            centerPoint = new Point();
            originPoint = new Point();
        } else {
            centerPoint = null;
            originPoint = null;
        }
    }

    /**
     * Works like the no-argument constructor but sizes the path arrays from the argument instead
     * of getPathCount.
     */
    public ShapeGeometry(int inPathCount)
    {

        int pathCount = inPathCount;
        paths = new Path[pathCount];
        shapeDrawables = new ShapeDrawable[pathCount];
        flags = new boolean[pathCount];
        types = new int[pathCount];
        textRect = new Rect();
        rect = new Rect();

        int adjCount = getAdjustmentCount();

        adjustments = new int[adjCount];
        for (int x = 0; x < adjustments.length; x++) {
            adjustments[x] = getDefaultAdjustment(x);
        }

        if (hasCenterPoints()) {
            centerPoint = new Point();
            originPoint = new Point();
        } else {
            centerPoint = null;
            originPoint = null;
        }
    }

    public abstract int getAdjustmentCount();

    public abstract int getPathCount();

    protected abstract boolean hasCenterPoints();

    protected abstract int getDefaultAdjustment(int adjustmentIndex);

    protected abstract void computePaths();

    /**
     * Any getter here can trigger the full computePaths the first time it is called after an
     * invalidation.
     */
    public final Path getPath(int index) {
        if (!initialized) {
            computePaths();
            initialized = true;
        }

        return paths[index];
    }

    public final Rect getTextRect() {
        if (!initialized) {
            computePaths();
            initialized = true;
        }
        return textRect;
    }

    public final boolean isFlagSet(int index) {
        if (!initialized) {
            computePaths();
            initialized = true;
        }
        return flags[index];
    }

    public final int getType(int index) {
        if (!initialized) {
            computePaths();
            initialized = true;
        }
        return types[index];
    }

    /**
     * Builds one drawable per path on first use after a change. Each uses the rectangle's width
     * and height as both the shape's standard size and its bounds, so the path is drawn at 1:1.
     */
    public final ShapeDrawable getShapeDrawable(int index) {
        if (!initialized) {
            computePaths();
            initialized = true;
        }

        if (!shapesCreated) {
            for (int x = 0; x < getPathCount(); x++) {
                final PathShape shape = new PathShape(paths[x], rect.width(), rect.height());
                shapeDrawables[x] = new ShapeDrawable(shape);
                shapeDrawables[x].setBounds(0, 0, rect.width(), rect.height());
            }
            shapesCreated = true;
        }
        return shapeDrawables[index];
    }

    /**
     * Maps a path's type code to a factor. Codes outside 0 to 4 and -1 give 1.0, while -1 gives a
     * negative factor.
     */
    public final float getScale(int index) {
        switch (getType(index)) {
            case 0:
                return 1.0f;
            case -1:
                return -1.0f;
            case 1:
                return 1.2f;
            case 2:
                return 1.1f;
            case 3:
                return 0.6f;
            case 4:
                return 0.8f;
        }
        return 1.0f;
    }

    /**
     * Clears both flags so the next getter recomputes the paths and rebuilds the drawables. An
     * index outside the adjustment count throws.
     */
    public void setAdjustment(int adjustmentIndex, int value) {
        adjustments[adjustmentIndex] = value;
        shapesCreated = false;
        initialized = false;
    }

    /**
     * A first call, or one that changes the size, only stores the rectangle and defers the work.
     * For example, moving a computed 100x50 rectangle from (0,0) to (10,20) keeps the size, so the
     * rectangle and every path are offset by (10,20).
     */
    public final void setRect(int left, int top, int right, int bottom) {
        if (!initialized ||
                right - left != rect.width() ||
                bottom - top != rect.height()) {
            rect.set(left, top, right, bottom);
            shapesCreated = false;
            initialized = false;
        } else {
            // rect was not scaled. No need to recreate path geometry, just shift it.
            final int xOffset = left - rect.left;
            final int yOffset = top - rect.top;
            rect.offset(xOffset, yOffset);

            for (int x = 0; x < getPathCount(); x++) {
                paths[x].offset(xOffset, yOffset);
            }
        }
    }

    public final void setRect(Rect rect) {
        setRect(rect.left, rect.top, rect.right, rect.bottom);
    }

    public final Point getCenterPoint() {
        return centerPoint;
    }

    public final Point getOriginPoint() {
        return originPoint;
    }

    public final int getWidth() {
        return rect.width();
    }

    public final int getHeight() {
        return rect.height();
    }

    /**
     * Casting truncates the stored float toward zero.
     */
    public final int getOriginX() {
        return (int) originX;
    }

    public final int getOriginY() {
        return (int) originY;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Geometry [rect: ");
        b.append(rect);
        b.append(", textRect: ");
        b.append(textRect);
        b.append("]");
        return b.toString();
    }
}
