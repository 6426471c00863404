/*
 * Lets the user mark which sides of a cell selection get a border and pushes the result to a
 * listener. syncWithListener loads the listener's current BorderSpec set into edgeBorders and
 * picks the segment count; onMeasure then rebuilds the edge arrays and copies styles back from
 * edgeBorders. Every change, by touch, toggle or reset, updates the edges, swaps the matching
 * positions in borders, rebuilds edgeBorders from the edges, redraws and sends the whole borders
 * set to listener.setItems. The first and last edge of each array stand for top/bottom or
 * left/right, a middle one for the inner lines.
 */
package com.qo.android.quicksheet.dialogs.border;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.base.ResourceHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import unnamed.BorderSpec;
import unnamed.BorderRenderer;
import unnamed.BorderSelection;
import unnamed.BorderPosition;
import unnamed.CellSetHolder;

/**
 * Preview of a cell range's borders. Horizontal and vertical edge hit areas (BorderSelection)
 * carry a style and colour, and changes are sent to the listener as BorderSpec sets. The edge
 * arrays are created only in onMeasure, so touches, toggles and resets need a measured view.
 */
public class BordersChooser extends View {
    /**
     * Supplies the starting borders through getItems in syncWithListener and receives the full
     * borders set after every change; each use is skipped when it is null.
     */
    public CellSetHolder listener;
    /**
     * Accumulated changes for the listener; before new entries are merged, removeSide drops the
     * entries for the same positions so the newest one wins.
     */
    public Set borders = new HashSet();
    /**
     * Built in onMeasure with 2 or 3 entries: index 0 is the top edge, the last is the bottom edge
     * and index 1, when present, is the inner horizontal line. verticalEdges follows the same
     * layout for left, right and inner vertical.
     */
    private BorderSelection[] horizontalEdges;
    private BorderSelection[] verticalEdges;
    private Drawable horizontalDrawable;
    private Drawable verticalDrawable;
    /**
     * Style applied by touches and by the two toggles; onDraw never reads it.
     */
    private int lineStyle = 1;
    public int lineColor = -16777216;
    /**
     * Snapshot that onMeasure restores edge styles from; it holds the listener's items after
     * syncWithListener and is rebuilt from the edges after each change.
     */
    private Set edgeBorders = new HashSet();
    /**
     * 0 - 2 segments per dimension, 1 - 3 segments
     */
    private int segmentMode = 1;
    private boolean enabled = false;

    /**
     * Finds the position of an edge by identity in the two arrays. With three horizontal edges,
     * index 0 gives TOP, 1 gives HORIZONTAL and 2 gives BOTTOM; with two there is no middle index,
     * so only TOP and BOTTOM occur. An edge found in neither array yields null. The returned
     * BorderSpec carries the position in its style field and the line style in fontSize, as
     * restoreEdge reads them.
     */
    private BorderSpec getBorderFor(BorderSelection selection) {
        int i = 0;
        BorderSpec result = null;
        for (; i < this.horizontalEdges.length; i++) {
            BorderSelection item = this.horizontalEdges[i];
            if (item == selection) {
                result = new BorderSpec(i > 0 && i < this.horizontalEdges.length - 1 ? BorderPosition.HORIZONTAL : i == 0 ? BorderPosition.TOP : BorderPosition.BOTTOM, item.style, item.color);
                break;
            }
        }
        if (result == null) {
            for (int j = 0; j < this.verticalEdges.length; j++) {
                BorderSelection item = this.verticalEdges[j];
                if (item == selection) {
                    return new BorderSpec(j > 0 && j < this.verticalEdges.length - 1 ? BorderPosition.VERTICAL : j == 0 ? BorderPosition.LEFT : BorderPosition.RIGHT, item.style, item.color);
                }
            }
        }
        return result;
    }

    /**
     * Sets every edge of the chosen groups to style and lineColor, where borders is a bit mask: 1
     * selects inner edges, 2 the outer ones, 3 both. Each touched position is first removed from
     * borders so the new entry replaces it.
     */
    private void applyBorders(int borders, int style) {
        Set<BorderSpec> entries = new HashSet();
        for (int i = 0; i < this.horizontalEdges.length; i++) {
            BorderSelection selection = this.horizontalEdges[i];
            if (i > 0 && i < this.horizontalEdges.length - 1) {
                if ((borders & 1) != 0) {
                    selection.style = style;
                    selection.color = this.lineColor;
                    removeSide(BorderPosition.HORIZONTAL);
                    entries.add(new BorderSpec(BorderPosition.HORIZONTAL, style, this.lineColor));
                }
            } else if ((borders & 2) != 0) {
                selection.style = style;
                selection.color = this.lineColor;
                BorderSpec entry = new BorderSpec(i == 0 ? BorderPosition.TOP : BorderPosition.BOTTOM, style, this.lineColor);
                // Here entry.style is the position, TOP or BOTTOM, not the line style.
                removeSide(entry.style);
                entries.add(entry);
            }
        }
        for (int j = 0; j < this.verticalEdges.length; j++) {
            BorderSelection selection2 = this.verticalEdges[j];
            // Both arrays get the same segment count in onMeasure, so the horizontal length also
            // marks the vertical middle.
            if (j > 0 && j < this.horizontalEdges.length - 1) {
                if ((borders & 1) != 0) {
                    selection2.style = style;
                    selection2.color = this.lineColor;
                    BorderSpec entry2 = new BorderSpec(BorderPosition.VERTICAL, style, this.lineColor);
                    removeSide(entry2.style);
                    entries.add(entry2);
                }
            } else if ((borders & 2) != 0) {
                selection2.style = style;
                selection2.color = this.lineColor;
                BorderSpec entry3 = new BorderSpec(j == 0 ? BorderPosition.LEFT : BorderPosition.RIGHT, style, this.lineColor);
                removeSide(entry3.style);
                entries.add(entry3);
            }
        }
        // Edges are updated before refreshEdgeBorders runs, so edgeBorders holds the new styles
        // and a later re-measure restores them rather than the old ones.
        this.borders.addAll(entries);
        invalidate();
        refreshEdgeBorders();
        if (this.listener != null) {
            this.listener.setItems(this.borders);
        }
    }

    /**
     * Gives the edge the style (fontSize) and colour of the first edgeBorders entry for that
     * position; without a match the edge keeps what its constructor set.
     */
    private void restoreEdge(BorderSelection edge, BorderPosition type) {
        if (this.edgeBorders != null) {
            Iterator iterator = this.edgeBorders.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                BorderSpec border = (BorderSpec) iterator.next();
                if (border != null && border.style == type) {
                    edge.style = border.fontSize;
                    edge.color = border.color;
                    return;
                }
            }
        }
    }

    /**
     * Deletes through the iterator, since removing from the set directly while iterating would
     * throw ConcurrentModificationException.
     */
    private void removeSide(BorderPosition style) {
        Iterator iterator = this.borders.iterator();
        while (iterator.hasNext()) {
            BorderSpec child = (BorderSpec) iterator.next();
            if (child.style == style) {
                iterator.remove();
            }
        }
    }

    /**
     * Reports whether every edge in the groups named by the bit mask already has the given style.
     * In two-segment mode there are no middle edges, so middle stays true and allStyled(1, s)
     * returns true for any s. A mask other than 1 or 3 is treated as outer only.
     */
    private boolean allStyled(int borders, int style) {
        boolean middle = true;
        boolean outer = true;
        for (int i = 0; i < this.horizontalEdges.length; i++) {
            BorderSelection item = this.horizontalEdges[i];
            if (i > 0 && i < this.horizontalEdges.length - 1) {
                middle &= item.style == style;
            } else {
                outer &= item.style == style;
            }
        }
        for (int j = 0; j < this.verticalEdges.length; j++) {
            BorderSelection item2 = this.verticalEdges[j];
            if (j > 0 && j < this.horizontalEdges.length - 1) {
                middle &= item2.style == style;
            } else {
                outer &= item2.style == style;
            }
        }
        if (borders == 3) {
            return middle && outer;
        }
        if (borders == 1) {
            return middle;
        }
        return outer;
    }

    /**
     * Every edge comes from the arrays, so getBorderFor returns a spec for each one added here.
     */
    private void refreshEdgeBorders() {
        if (this.edgeBorders == null) {
            this.edgeBorders = new HashSet();
        }
        this.edgeBorders.clear();
        for (BorderSelection edge : this.horizontalEdges) {
            this.edgeBorders.add(getBorderFor(edge));
        }
        for (BorderSelection edge2 : this.verticalEdges) {
            this.edgeBorders.add(getBorderFor(edge2));
        }
    }

    /**
     * Chooses three segments when the listener's items include an inner HORIZONTAL or VERTICAL
     * border, two otherwise, including when there is no listener or its items are null. Re-setting
     * the layout params requests a new layout, so onMeasure rebuilds the edges with the new count
     * and restores their styles from edgeBorders.
     */
    public final void syncWithListener() {
        boolean segmented = false;
        if (this.listener != null) {
            this.edgeBorders = this.listener.getItems();
            if (this.edgeBorders != null) {
                for (BorderSpec border : (Set<BorderSpec>) this.edgeBorders) {
                    if (border != null && (border.style == BorderPosition.HORIZONTAL || border.style == BorderPosition.VERTICAL)) {
                        segmented = true;
                    }
                }
            }
        }
        this.segmentMode = !segmented ? 0 : 1;
        setLayoutParams(getLayoutParams());
        invalidate();
    }

    public final void setLineStyle(int style) {
        this.lineStyle = style;
        invalidate();
    }

    /**
     * Clears every edge and replaces borders with six zero-style, zero-colour entries, one per
     * position, so the listener is told that every side, inner lines included, is cleared.
     */
    public final void resetBorders() {
        BorderSelection[] edges = this.horizontalEdges;
        int length = edges.length;
        for (int i = 0; i < length; i++) {
            edges[i].style = 0;
        }
        BorderSelection[] edges2 = this.verticalEdges;
        int length2 = edges2.length;
        for (int j = 0; j < length2; j++) {
            edges2[j].style = 0;
        }
        this.borders = new HashSet();
        BorderSpec left = new BorderSpec(BorderPosition.LEFT, 0, 0);
        removeSide(BorderPosition.LEFT);
        this.borders.add(left);
        BorderSpec right = new BorderSpec(BorderPosition.RIGHT, 0, 0);
        removeSide(BorderPosition.RIGHT);
        this.borders.add(right);
        BorderSpec top = new BorderSpec(BorderPosition.TOP, 0, 0);
        removeSide(BorderPosition.TOP);
        this.borders.add(top);
        BorderSpec bottom = new BorderSpec(BorderPosition.BOTTOM, 0, 0);
        removeSide(BorderPosition.BOTTOM);
        this.borders.add(bottom);
        BorderSpec horizontal = new BorderSpec(BorderPosition.HORIZONTAL, 0, 0);
        removeSide(BorderPosition.HORIZONTAL);
        this.borders.add(horizontal);
        BorderSpec vertical = new BorderSpec(BorderPosition.VERTICAL, 0, 0);
        removeSide(BorderPosition.VERTICAL);
        this.borders.add(vertical);
        invalidate();
        refreshEdgeBorders();
        if (this.listener != null) {
            this.listener.setItems(this.borders);
        }
    }

    /**
     * Clears the outer edges when all four already carry lineStyle, otherwise gives all of them
     * lineStyle. With lineStyle 3 and only the top edge at 3, the result is all four outer edges
     * at 3; a second call sets them to 0.
     */
    public final void toggleOuterBorders() {
        applyBorders(2, allStyled(2, this.lineStyle) ? 0 : this.lineStyle);
    }

    /**
     * Same toggle for the inner edges. In two-segment mode there are none, so allStyled returns
     * true, style 0 is applied to nothing, and the unchanged borders set is still sent to the
     * listener.
     */
    public final void toggleInnerBorders() {
        applyBorders(1, allStyled(1, this.lineStyle) ? 0 : this.lineStyle);
    }

    /**
     * Each edge band is 30 pixels deep, so its line runs 15 pixels in from the band's top or left.
     * A styled edge is drawn inset 15 pixels from both ends; style -1 is drawn as the tinted,
     * tiled undefined-line image instead of a renderer line. Grey ticks always mark the 15-pixel
     * ends, and in three-segment mode an unstyled edge also gets a 30-pixel grey tick at the
     * middle of the view's width (horizontal edges) or height (vertical edges).
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(1711341312);
        for (BorderSelection edge : this.horizontalEdges) {
            int y = edge.bounds.top + 15;
            if (edge.style != 0) {
                Rect bounds = new Rect(edge.bounds);
                bounds.left += 15;
                bounds.right -= 15;
                if (edge.style != -1) {
                    BorderRenderer.drawBorderLine(canvas, edge.style, bounds.left, y, bounds.right, y, 2, edge.color);
                } else {
                    // horizontalDrawable is loaded only in onFinishInflate, so this branch needs
                    // an inflated view; the bitmap is made on each draw and recycled once tiled.
                    Bitmap body = BorderRenderer.createTintedBitmap(edge.color, this.horizontalDrawable.getMinimumWidth(), this.horizontalDrawable.getMinimumHeight(), this.horizontalDrawable);
                    BorderRenderer.tileVertical(new BitmapDrawable(body), bounds, canvas);
                    body.recycle();
                }
            }
            // -4473925 is opaque 0xFFBBBBBB, a light grey.
            BorderRenderer.drawBorderLine(canvas, 1, edge.bounds.left, y, edge.bounds.left + 15, y, 2, -4473925);
            BorderRenderer.drawBorderLine(canvas, 1, edge.bounds.right - 15, y, edge.bounds.right, y, 2, -4473925);
            if (this.segmentMode == 1 && edge.style == 0) {
                BorderRenderer.drawBorderLine(canvas, 1, (getWidth() / 2) - 15, y, (getWidth() / 2) + 15, y, 2, -4473925);
            }
        }
        for (BorderSelection edge2 : this.verticalEdges) {
            int x = edge2.bounds.left + 15;
            if (edge2.style != 0) {
                Rect bounds2 = new Rect(edge2.bounds);
                bounds2.top += 15;
                bounds2.bottom -= 15;
                if (edge2.style != -1) {
                    BorderRenderer.drawBorderLine(canvas, edge2.style, x, bounds2.top, x, bounds2.bottom, 0, edge2.color);
                } else {
                    Bitmap body2 = BorderRenderer.createTintedBitmap(edge2.color, this.verticalDrawable.getMinimumWidth(), this.verticalDrawable.getMinimumHeight(), this.verticalDrawable);
                    BorderRenderer.tileHorizontal(new BitmapDrawable(body2), bounds2, canvas);
                    body2.recycle();
                }
            }
            BorderRenderer.drawBorderLine(canvas, 1, x, edge2.bounds.top, x, edge2.bounds.top + 15, 0, -4473925);
            BorderRenderer.drawBorderLine(canvas, 1, x, edge2.bounds.bottom - 15, x, edge2.bounds.bottom, 0, -4473925);
            if (this.segmentMode == 1 && edge2.style == 0) {
                BorderRenderer.drawBorderLine(canvas, 1, x, (getHeight() / 2) - 15, x, (getHeight() / 2) + 15, 0, -4473925);
            }
        }
    }

    public BordersChooser(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        // These drawables supply the image drawn for edges of style -1.
        this.horizontalDrawable = getResources().getDrawable(ResourceHelper.getDrawableId("brd_line_undefined_hor"));
        this.verticalDrawable = getResources().getDrawable(ResourceHelper.getDrawableId("brd_line_undefined_ver"));
        super.onFinishInflate();
    }

    /**
     * Example for a 300 by 200 view: top edge (15,15,285,45), bottom (15,155,285,185), middle
     * (15,85,285,115); left (15,15,45,185), right (255,15,285,185), middle (135,15,165,185). Fresh
     * edges are created on each pass, so their styles come back only through restoreEdge.
     */
    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        super.onMeasure(wSpec, hSpec);
        // segmentMode 1 gives three edges per array, any other value two.
        int segments = this.segmentMode == 1 ? 3 : 2;
        int mm = getMeasuredWidth() - 30;
        int right = mm + 15;
        this.horizontalEdges = new BorderSelection[segments];
        this.horizontalEdges[0] = new BorderSelection(this);
        this.horizontalEdges[0].bounds = new Rect(15, 15, right, 45);
        restoreEdge(this.horizontalEdges[0], BorderPosition.TOP);
        this.horizontalEdges[segments - 1] = new BorderSelection(this);
        this.horizontalEdges[segments - 1].bounds = new Rect(15, (getMeasuredHeight() - 30) - 15, right, (getMeasuredHeight() - 30) + 15);
        restoreEdge(this.horizontalEdges[segments - 1], BorderPosition.BOTTOM);
        if (this.segmentMode == 1) {
            this.horizontalEdges[1] = new BorderSelection(this);
            this.horizontalEdges[1].bounds = new Rect(15, (getMeasuredHeight() / 2) - 15, right, (getMeasuredHeight() / 2) + 15);
            restoreEdge(this.horizontalEdges[1], BorderPosition.HORIZONTAL);
        }
        int bottom = (getMeasuredHeight() - 30) + 15;
        this.verticalEdges = new BorderSelection[segments];
        this.verticalEdges[0] = new BorderSelection(this);
        this.verticalEdges[0].bounds = new Rect(15, 15, 45, bottom);
        restoreEdge(this.verticalEdges[0], BorderPosition.LEFT);
        this.verticalEdges[segments - 1] = new BorderSelection(this);
        this.verticalEdges[segments - 1].bounds = new Rect((getMeasuredWidth() - 30) - 15, 15, (getMeasuredWidth() - 30) + 15, bottom);
        restoreEdge(this.verticalEdges[segments - 1], BorderPosition.RIGHT);
        if (this.segmentMode == 1) {
            this.verticalEdges[1] = new BorderSelection(this);
            this.verticalEdges[1].bounds = new Rect((getMeasuredWidth() / 2) - 15, 15, (getMeasuredWidth() / 2) + 15, bottom);
            restoreEdge(this.verticalEdges[1], BorderPosition.VERTICAL);
        }
    }

    /**
     * On ACTION_DOWN (0) every edge whose band holds the point is hit; near a corner a horizontal
     * and a vertical edge both hit and change together. If all hit edges already have lineStyle
     * they are cleared to 0, otherwise all get lineStyle. In a 300 by 200 view a touch at (20,20)
     * hits the left and top edges.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == 0) {
            ArrayList<BorderSelection> hit = new ArrayList<>();
            for (BorderSelection border : this.verticalEdges) {
                if (border.bounds.contains((int) event.getX(), (int) event.getY())) {
                    hit.add(border);
                }
            }
            for (BorderSelection border2 : this.horizontalEdges) {
                if (border2.bounds.contains((int) event.getX(), (int) event.getY())) {
                    hit.add(border2);
                }
            }
            if (hit.size() > 0) {
                int styled = 0;
                for (BorderSelection border3 : hit) {
                    styled = border3.style == this.lineStyle ? styled + 1 : styled;
                }
                Set<BorderSpec> entries = new HashSet<>();
                int style = styled == hit.size() ? 0 : this.lineStyle;
                for (BorderSelection border4 : hit) {
                    border4.style = style;
                    border4.color = this.lineColor;
                    BorderSpec entry = getBorderFor(border4);
                    // Hit edges come from the arrays, so getBorderFor finds each of them; the
                    // check guards the removeSide call.
                    if (entry != null) {
                        removeSide(entry.style);
                    }
                    entries.add(entry);
                }
                this.borders.addAll(entries);
                invalidate();
                refreshEdgeBorders();
                if (this.listener != null) {
                    // The whole set is sent, as in applyBorders.
                    this.listener.setItems(this.borders);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public BordersChooser(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BordersChooser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
