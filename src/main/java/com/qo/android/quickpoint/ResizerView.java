/*
 * Draws and edits a selection marquee over a slide. The selected PageElement's slide-space bounds
 * (shapeBounds) are scaled by visible slide size over slide size and shifted by the slide view's
 * offset into view pixels (displayRect), where a white outline with a black dashed overlay and
 * four corner handles are painted. Touches near a corner or inside the marquee are intercepted and
 * become a resize, a move, or a tap that starts text editing, and each move is mapped back into
 * slide space and written to the shape. While text is edited inline it drags the editor's
 * selection handles instead and offers a copy, cut and paste toolbar anchored to displayRect.
 * setSlideView, setSlideSize and toolbar inflation must precede setShape.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.ui.ButtonsFloatingToolbar;

import unnamed.ToolbarProviderInterface;
import unnamed.FeatureFlags;
import unnamed.PageElement;
import unnamed.PageView;
import unnamed.RectChangeAction;
import unnamed.SelectableTextEditor;
import unnamed.SlideCollection;
import unnamed.UndoManager;

public class ResizerView
        extends FrameLayout
        implements ToolbarProviderInterface {

    private static final Paint HAIR_PAINT = new Paint();
    private static final Paint HAIR_DOTS_PAINT = new Paint();
    /**
     * Package-visible so the toolbar listeners below can reach it; the geometry helpers
     * dereference it, so it must be set before a shape is selected or drawn.
     */
    SlideView slideView;
    /**
     * Currently selected element; null means no shape selection, and then the toolbar and touch
     * handling serve inline text editing only.
     */
    private PageElement shape;
    private PageView slideEditor;
    /**
     * Width over height of shapeBounds at the last updateDisplayRect; resizes restore this ratio
     * unless the shape reports itself selected. A zero height gives an infinite or NaN ratio by
     * float division.
     */
    private float aspectRatio;
    private ButtonsFloatingToolbar toolbar;
    private Quickpoint quickpoint;
    /**
     * Slide size in slide units from setSlideSize; it is the divisor of both scale factors, so a
     * zero size yields infinite scales.
     */
    private float slideWidth;
    private float slideHeight;
    /**
     * Scale and offset that built the current displayRect; draw compares them with live values and
     * rebuilds displayRect when the slide view has scrolled or zoomed since.
     */
    private float lastScaleX;
    private float lastScaleY;
    /**
     * Finger position at the previous move of a body drag; each move shifts the marquee by the
     * delta since then.
     */
    private int touchStartX;
    private int touchStartY;
    /**
     * Position at ACTION_DOWN, compared at ACTION_UP to tell a tap from a drag.
     */
    private int downX;
    private int downY;
    private int lastOffsetX;
    private int lastOffsetY;
    /**
     * Bit set of edges the finger moves: 1 left, 2 top, 4 right, 8 bottom, so the corners are 3,
     * 6, 9 and 12; -16 moves the whole marquee and 0 moves nothing.
     */
    private int dragMode;
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    /**
     * Twice the system tap timeout, so a press up to that long that stays within the touch slop
     * still counts as a tap.
     */
    private final int tapTimeout = ViewConfiguration.getTapTimeout() * 2;
    private View.OnClickListener copyListener = new CopyListener(this);
    private View.OnClickListener cutListener = new CutListener(this);
    private View.OnClickListener pasteListener = new PasteListener(this);
    private final int copyIconId = ResourceHelper.getDrawableId("context_copy");
    private final int cutIconId = ResourceHelper.getDrawableId("context_cut");
    private final int pasteIconId = ResourceHelper.getDrawableId("context_paste");
    /**
     * Get resource strings
     */
    @SuppressWarnings("unused")
    private final String editShapeColorString = getResources().getString(ResourceHelper.getStringId("edit_shape_color"));
    @SuppressWarnings("unused")
    private final String deleteLabel = getResources().getString(ResourceHelper.getStringId("menu_dlg_delete"));
    private final Drawable resizerHandle = getResources().getDrawable(ResourceHelper.getDrawableId("resizer"));
    private final int handleHalfWidth = resizerHandle.getIntrinsicWidth() / 2;
    private final int handleHalfHeight = resizerHandle.getIntrinsicHeight() / 2;
    /**
     * Each corner's hit zone is a square of this half-size; for example a 30 by 20 handle gives
     * max(15, 10) + 10 = 25 pixels.
     */
    private final int hitRadius = Math.max(handleHalfWidth, handleHalfHeight) + 10;
    /**
     * The same box twice: shapeBounds in slide units, displayRect in this view's pixels; the touch
     * code converts between them.
     */
    private final Rect shapeBounds = new Rect();
    private final Rect displayRect = new Rect();
    /**
     * Scratch array shared by both offset getters; each call overwrites it.
     */
    private final int[] locationBuffer = { 0, 0 };
    /**
     * Undo action created when a shape is selected and recorded on the first move, then cleared,
     * so one selection yields at most one undo step.
     */
    private RectChangeAction resizeUndo;
    /**
     * True while a text selection handle drag, started in onInterceptTouchEvent, is in progress;
     * onTouchEvent then routes down, move and up to the editor.
     */
    private boolean ownsTouch = false;

    static {
        // The solid white stroke and the black 2-on, 2-off dashed stroke are drawn over the same
        // rectangle, so gaps in the dashes show white; width 0 means a hairline.
        HAIR_PAINT.setColor(Color.WHITE);
        HAIR_PAINT.setStrokeWidth(0);
        HAIR_PAINT.setStyle(Style.STROKE);
        HAIR_DOTS_PAINT.setColor(Color.BLACK);
        HAIR_DOTS_PAINT.setStrokeWidth(0);
        HAIR_DOTS_PAINT.setStyle(Style.STROKE);
        HAIR_DOTS_PAINT.setPathEffect(new DashPathEffect(new float[] { 2, 2 }, 0));
    }

    public ResizerView(Context context) {
        super(context);
        bindQuickpoint();
    }

    public ResizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindQuickpoint();
    }

    public ResizerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bindQuickpoint();
    }

    /**
     * Pixels per slide unit; for example a 360-pixel visible width over a 720-unit slide gives
     * 0.5.
     */
    private float getHorizontalScale() {
        return (float) getVisibleWidth() / slideWidth;
    }

    private float getVerticalScale() {
        return (float) getVisibleHeight() / slideHeight;
    }

    /**
     * Slide view's content size without padding, used as the clip and clamp area.
     */
    private final int getVisibleHeight() {
        return slideView.getHeight() - slideView.getPaddingTop() - slideView.getPaddingBottom();
    }

    private final int getVisibleWidth() {
        return slideView.getWidth() - slideView.getPaddingLeft() - slideView.getPaddingRight();
    }

    /**
     * Largest axis distance, so hit zones are squares rather than circles; (0,0) to (3,7) gives 7.
     */
    private static int chebyshevDistance(int x1, int y1, int x2, int y2) {
        return Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /**
     * Centers the handle drawable on the given corner using its intrinsic size.
     */
    private void drawHandle(int x, int y, Canvas canvas) {
        int x1 = x - handleHalfWidth;
        int y1 = y - handleHalfHeight;
        int x2 = x + handleHalfWidth;
        int y2 = y + handleHalfHeight;
        resizerHandle.setBounds(x1, y1, x2, y2);
        resizerHandle.draw(canvas);
    }

    private boolean containsPoint(int x, int y) {
        return displayRect.contains(x, y);
    }

    /**
     * Left edge of the slide content in this view's coordinates: the slide view's screen x minus
     * this view's screen x plus the left padding, for example 50 - 10 + 8 = 48.
     */
    private int getSlideOffsetX() {
        final int[] locationBuffer = this.locationBuffer;

        slideView.getLocationOnScreen(locationBuffer);
        final int slideX = locationBuffer[0];

        getLocationOnScreen(locationBuffer);
        return slideX - locationBuffer[0] + slideView.getPaddingLeft();
    }

    private int getSlideOffsetY() {
        final int[] locationBuffer = this.locationBuffer;

        slideView.getLocationOnScreen(locationBuffer);
        final int slideY = locationBuffer[1];

        getLocationOnScreen(locationBuffer);
        return slideY - locationBuffer[1] + slideView.getPaddingTop();
    }

    /**
     * The context must be the Quickpoint activity or the cast throws ClassCastException. Drawing
     * is turned on because a ViewGroup skips its own draw by default.
     */
    private void bindQuickpoint() {
        quickpoint = (Quickpoint) getContext();
        setWillNotDraw(false);
    }

    /**
     * Once shape.setBounds has been given shapeBounds, its contents are read as slide-space bounds
     * and scaled, then offset, into displayRect; for example left 100 at scale 0.5 and offset 20
     * becomes 70. The scale and offset used are saved so draw can tell when they go stale.
     */
    private void updateDisplayRect() {
        shape.setBounds(shapeBounds);
        aspectRatio = (float) shapeBounds.width() / shapeBounds.height();
        displayRect.set(shapeBounds);

        final float horizontalScale = getHorizontalScale();
        final float verticalScale = getVerticalScale();

        // Compound assignment truncates the float product back to int.
        displayRect.left *= horizontalScale;
        displayRect.top *= verticalScale;
        displayRect.right *= horizontalScale;
        displayRect.bottom *= verticalScale;

        final int slideOffsetX = getSlideOffsetX();
        final int slideOffsetY = getSlideOffsetY();

        displayRect.left += slideOffsetX;
        displayRect.top += slideOffsetY;
        displayRect.right += slideOffsetX;
        displayRect.bottom += slideOffsetY;

        lastOffsetX = slideOffsetX;
        lastOffsetY = slideOffsetY;
        lastScaleX = horizontalScale;
        lastScaleY = verticalScale;
    }

    /**
     * Buttons are added only when no shape is selected, so with a shape the toolbar is left empty.
     */
    private void updateButtons() {
        toolbar.removeAllButtons();
        if (shape == null) {
            // button ids: 1 = copy, 2 = cut, 3 = paste
            toolbar.addButtonWithImage(2, cutIconId, cutListener);
            toolbar.addButtonWithImage(1, copyIconId, copyListener);
            toolbar.addButtonWithImage(3, pasteIconId, pasteListener);

            //update the enabled state of buttons
            final SelectableTextEditor stc = slideView.getEditor();
            // Copy and cut need an editor with a non-collapsed selection; paste needs clipboard
            // text.
            toolbar.getButton(1).setEnabled(stc != null && !stc.isCollapsed());
            toolbar.getButton(2).setEnabled(stc != null && !stc.isCollapsed());
            toolbar.getButton(3).setEnabled(slideView
                    .hasClipboardText());
        }
    }

    /**
     * The floating toolbar anchors to this rectangle, so it must be current before showToolbar
     * runs.
     */
    @Override
    public final Rect getAnchorRect() {
        return displayRect;
    }

    /**
     * Dereferences shape first, so call only while a shape is selected; resetState makes the next
     * draw rebuild displayRect.
     */
    public final void clearShape() {
        shape.refresh();
        setShape(null);
        resetState();
    }

    /**
     * Passing null keeps slideEditor from the previous slide view.
     */
    public final void setSlideView(SlideView sc) {
        slideView = sc;
        if (sc != null) {
            slideEditor = sc.getAdapter();
        }
    }

    public final void setSlideSize(SlideCollection document) {
        final RectF bounds = document.getSlideBounds();
        slideWidth = bounds.width();
        slideHeight = bounds.height();
    }

    /**
     * displayRect is computed before showToolbar anchors to it, and a new undo action for this
     * shape is prepared for the first move to record.
     */
    public final void setShape(final PageElement shape) {
        this.shape = shape;
        if (this.shape != null) {
            updateDisplayRect();
            updateButtons();
            showToolbar();
            resizeUndo = new RectChangeAction(shape);
        } else {
            // displayRect keeps its old values here; the null shape is what stops the marquee from
            // being drawn.
            shapeBounds.setEmpty();
            resizeUndo = null;

            //keep the toolbar while inline editing
            if (!isInlineEditing()) {
                hideToolbar();
            }
        }
        invalidate();//display the selection marquee
    }

    public final boolean hasShape() {
        return shape != null;
    }

    public final void editShape() {
        quickpoint.formatShape(shape);
    }

    /**
     * True only with an editing slide view whose editor has a selection; this keeps the toolbar up
     * when no shape is selected.
     */
    public final boolean isInlineEditing() {
        return slideView != null && slideView.isEditing() && slideView.getEditor().hasSelection();
    }

    public final void applySlideChange() {
        slideView.getEditor().deleteSelectedText();
        invalidate();
    }

    public final boolean canResize() {
        return shape != null && shape.isEditable();
    }

    public final void refreshToolbar() {
        updateButtons();
        showToolbar();
    }

    /**
     * Each pass deselects a marquee that has left the view, draws the marquee of a selected shape,
     * then re-anchors displayRect to an inline text selection.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);


        boolean hideResizer = true;

        score:
        {
            // When displayRect lies wholly outside this view the flag turns false and the shape is
            // deselected below, which also hides the toolbar and invalidates.
            if (displayRect.left > getWidth() || displayRect.top > getHeight()
                || displayRect.right < 0 || displayRect.bottom < 0) {
                hideResizer = false;
                break score;
            }
        }


        if (!hideResizer) {
            setShape(null);
        }



        if (shape != null) {
            final int slideOffsetX = getSlideOffsetX();
            final int slideOffsetY = getSlideOffsetY();

            // Clipping to the visible slide area keeps parts of the outline and handles past the
            // slide edge from being drawn.
            canvas.clipRect(slideOffsetX, slideOffsetY, slideOffsetX + getVisibleWidth(),
                    slideOffsetY + getVisibleHeight());

            final float horizontalScale = getHorizontalScale();
            final float verticalScale = getVerticalScale();
            final int offsetX = getSlideOffsetX();
            final int offsetY = getSlideOffsetY();

            // Rebuild only if the slide view moved or rescaled since the last update; after
            // resetState the zeroed snapshot forces a rebuild.
            if (offsetX != lastOffsetX || offsetY != lastOffsetY || horizontalScale != lastScaleX || verticalScale != lastScaleY) {
                updateDisplayRect();
            }

            canvas.drawRect(displayRect, HAIR_PAINT);
            canvas.drawRect(displayRect, HAIR_DOTS_PAINT);
            drawHandle(displayRect.left, displayRect.top, canvas);
            drawHandle(displayRect.right, displayRect.top, canvas);
            drawHandle(displayRect.left, displayRect.bottom, canvas);
            drawHandle(displayRect.right, displayRect.bottom, canvas);
        }

        //re-anchor to the text selection when the slide view moved or scaled
        if (isInlineEditing()) {
            final float horizontalScale = getHorizontalScale();
            final float verticalScale = getVerticalScale();
            final int offsetX = getSlideOffsetX();
            final int offsetY = getSlideOffsetY();

            if (offsetX != lastOffsetX || offsetY != lastOffsetY || horizontalScale != lastScaleX || verticalScale != lastScaleY) {
                // Here displayRect comes from the editor's selection bounds plus the slide offset
                // rather than from shapeBounds, and only the offset snapshot is updated.
                slideView.getEditor().getSelectionBounds(displayRect);

                final int newSlideX = getSlideOffsetX();
                final int newSlideY = getSlideOffsetY();
                displayRect.left += newSlideX;
                displayRect.top += newSlideY;
                displayRect.right += newSlideX;
                displayRect.bottom += newSlideY;

                lastOffsetX = newSlideX;
                lastOffsetY = newSlideY;
            }
        }
    }

    /**
     * A real scale is never zero, so zeroing the snapshot makes the next draw see a change and
     * rebuild displayRect.
     */
    public final void resetState() {
        lastOffsetY = lastOffsetX = 0;
        lastScaleY = lastScaleX = 0;
        hideToolbar();
    }

    /**
     * Does nothing when a static action bar is in use; otherwise shows only when a shape or an
     * inline selection gives it something to anchor to.
     */
    public final void showToolbar() {
        if (!FeatureFlags.hasStaticActionBar) {
            if (shape != null || isInlineEditing()) {
                toolbar.show();
            }
        }
    }

    public final void hideToolbar() {
        if (!FeatureFlags.hasStaticActionBar) {
            toolbar.hide();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onFinishInflate() {
        // The toolbar must be a child with this id; updateButtons, showToolbar and hideToolbar use
        // it and need inflation to have finished.
        toolbar = (ButtonsFloatingToolbar) findViewById(ResourceHelper.getViewId("floating_toolbar"));
        toolbar.useSmartArrow(true);
        toolbar.setToolbarProvider(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;

        // Every event reaches the activity's film handler first, whether or not it is intercepted.
        quickpoint.onFilmTouch(event);

        final int action = event.getAction();
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        //check if we are trying to drag a selection marquee
        if (slideView != null && slideView.isEditing()) {
            final SelectableTextEditor stc = slideView.getEditor();
            if (stc.hasSelection()) {
                // Selection handles take priority over shape handles: a touch on one sends the
                // rest of the gesture to onTouchEvent with ownsTouch set.
                if (stc.startDragIfOnHandle(x, y, getSlideOffsetX(), getSlideOffsetY())) {
                    //a selection handle is being dragged
                    ownsTouch = true;
                    return true;
                }
            }
        }

        popup:
        {
            if (shape == null) {
                result = false;
                break popup;
            }
            // Intercept when the touch is within hitRadius of any corner or inside the marquee,
            // for example 24 pixels from a corner with radius 25; ownsTouch is cleared so
            // onTouchEvent treats it as a shape gesture.
            if (chebyshevDistance(displayRect.left, displayRect.top, x, y) < hitRadius
                || chebyshevDistance(displayRect.right, displayRect.top, x, y) < hitRadius
                || chebyshevDistance(displayRect.left, displayRect.bottom, x, y) < hitRadius
                || chebyshevDistance(displayRect.right, displayRect.bottom, x, y) < hitRadius
                || containsPoint(x, y))
            {
                ownsTouch = false;
                result = true;
                break popup;
            }
            // Otherwise FrameLayout decides, so children can keep the touch.
            result = super.onInterceptTouchEvent(event);
        }


        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;

        final int action = event.getAction();
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        //check if we are trying to drag a selection marquee
        if (ownsTouch) {
            // Down, move and up are consumed here, and ownsTouch is cleared on up only while the
            // slide view is editing; other actions fall through to the shape handling.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (slideView.isEditing()) {
                        hideToolbar();
                        slideView.getEditor().dragTo(x, y);
                        slideView.startCaretBlink();
                        slideView.invalidate();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (slideView.isEditing()) {
                        showToolbar();
                        slideView.getEditor().stopDragging();
                        ownsTouch = false;
                        slideView.invalidate();
                    }
                    return true;
                default:
                    break;
            }
        }

        _after_touch:
        {
            // With no shape, returning false lets the event go elsewhere.
            if (shape == null) {
                result = false;
                break _after_touch;
            }
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Picks the nearest corner within hitRadius; strict less-than means a tie
                    // keeps the earlier corner in top-left, top-right, bottom-left, bottom-right
                    // order.
                    int minDistance = hitRadius;

                    dragMode = 0;

                    final int distTopLeft = chebyshevDistance(displayRect.left, displayRect.top, x, y);
                    final int distTopRight = chebyshevDistance(displayRect.right, displayRect.top, x, y);
                    final int distBottomLeft = chebyshevDistance(displayRect.left, displayRect.bottom, x, y);
                    final int distBottomRight = chebyshevDistance(displayRect.right, displayRect.bottom, x, y);

                    if (distTopLeft < minDistance) {
                        dragMode = 3;
                        minDistance = distTopLeft;
                    }
                    if (distTopRight < minDistance) {
                        dragMode = 6;
                        minDistance = distTopRight;
                    }
                    if (distBottomLeft < minDistance) {
                        dragMode = 9;
                        minDistance = distBottomLeft;
                    }
                    if (distBottomRight < minDistance) {
                        dragMode = 12;
                    }
                    // A touch inside the marquee but near no corner starts a move, saving the
                    // start point for deltas.
                    if (dragMode == 0) {
                        if (containsPoint(x, y)) {
                            touchStartX = x;
                            touchStartY = y;
                            dragMode = -16;
                        }
                    }
                    downX = x;
                    downY = y;
                    break;
                case MotionEvent.ACTION_UP:
                    showToolbar();
                    dragMode = 0;
                    // A tap moves less than touchSlop on both axes within tapTimeout; for example
                    // down (100,100) and up (103,98) with slop 8 gives 3 < 8. Text editing then
                    // starts at the point relative to the slide origin, in view pixels, not slide
                    // units.
                    if (shape.getGeometry() != null) {
                        final int dx = Math.abs(x - downX);
                        final int dy = Math.abs(y - downY);
                        final int dt = (int) (event.getEventTime() - event.getDownTime());
                        if (Math.max(dx, dy) < touchSlop && dt <= tapTimeout) {
                            final int slideOffsetX = getSlideOffsetX();
                            final int slideOffsetY = getSlideOffsetY();

                            quickpoint.startTextEditing(slideEditor.getPageIndex(), shape, event.getX() - slideOffsetX,
                                    event.getY() - slideOffsetY);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The toolbar is hidden during any move and shown again on up.
                    hideToolbar();
                    if (dragMode == -16) {
                        // Shifts by the delta since the previous move, then pushes the marquee
                        // back inside the slide area keeping its size; with the area spanning x 20
                        // to 380, left 10 and width 100 become 20 to 120. If the marquee is wider
                        // than the area, the right-edge check runs last and wins.
                        int dx = x - touchStartX;
                        int dy = y - touchStartY;

                        displayRect.left += dx;
                        displayRect.top += dy;
                        displayRect.right += dx;
                        displayRect.bottom += dy;

                        final Rect r = displayRect;

                        final int slideOffsetX = getSlideOffsetX();
                        final int slideOffsetY = getSlideOffsetY();
                        final int slideX1 = slideOffsetX;
                        final int slideY1 = slideOffsetY;
                        final int slideX2 = slideOffsetX + getVisibleWidth();
                        final int slideY2 = slideOffsetY + getVisibleHeight();

                        final int width = r.width();
                        final int height = r.height();
                        if (r.top < slideY1) {
                            r.top = slideY1;
                            r.bottom = r.top + height;
                        }
                        if (r.bottom > slideY2) {
                            r.bottom = slideY2;
                            r.top = r.bottom - height;
                        }
                        if (r.left < slideX1) {
                            r.left = slideX1;
                            r.right = r.left + width;
                        }
                        if (r.right > slideX2) {
                            r.right = slideX2;
                            r.left = r.right - width;
                        }

                        touchStartX = x;
                        touchStartY = y;
                    } else {
                        // Edge resizing happens only when shape.isGrouped() returns true; each
                        // dragged edge follows the finger but stays at least 20 pixels from its
                        // opposite edge.
                        if (shape.isGrouped()) {
                            if ((dragMode & 1) == 1) {
                                displayRect.left = Math.min(x, displayRect.right - 20);
                            }
                            if ((dragMode & 2) == 2) {
                                displayRect.top = Math.min(y, displayRect.bottom - 20);
                            }
                            if ((dragMode & 4) == 4) {
                                displayRect.right = Math.max(x, displayRect.left + 20);
                            }
                            if ((dragMode & 8) == 8) {
                                displayRect.bottom = Math.max(y, displayRect.top + 20);
                            }
                            // Unless shape.isSelected(), the ratio saved at selection is restored
                            // by enlarging the short side through the dragged edges; ratio 2 and a
                            // 100 by 80 box give 1.25 < 2, so width becomes 160 and a dragged left
                            // edge lands at right - 160.
                            if (!shape.isSelected()) {
                                int width = displayRect.width();
                                int height = displayRect.height();
                                final float aspect = (float) displayRect.width() / displayRect.height();
                                if (aspect < aspectRatio) {
                                    width = (int) (displayRect.height() * aspectRatio);
                                } else {
                                    height = (int) (displayRect.width() / aspectRatio);
                                }
                                if ((dragMode & 1) == 1) {
                                    displayRect.left = displayRect.right - width;
                                }
                                if ((dragMode & 2) == 2) {
                                    displayRect.top = displayRect.bottom - height;
                                }
                                if ((dragMode & 4) == 4) {
                                    displayRect.right = displayRect.left + width;
                                }
                                if ((dragMode & 8) == 8) {
                                    displayRect.bottom = displayRect.top + height;
                                }
                            }
                        }
                        final Rect rect = displayRect;
                        final int slideOffsetX = getSlideOffsetX();
                        final int slideOffsetY = getSlideOffsetY();
                        final int slideX1 = slideOffsetX;
                        final int slideY1 = slideOffsetY;
                        final int slideX2 = slideOffsetX + getVisibleWidth();
                        final int slideY2 = slideOffsetY + getVisibleHeight();
                        // Edges past the slide area are cut back, which unlike the move case can
                        // shrink the box and change its ratio.
                        rect.top = Math.max(slideY1, rect.top);
                        rect.bottom = Math.min(slideY2, rect.bottom);
                        rect.left = Math.max(slideX1, rect.left);
                        rect.right = Math.min(slideX2, rect.right);
                    }

                    // The first change after selection records the undo action made in setShape,
                    // and only that once.
                    if (resizeUndo != null) {
                        UndoManager.getInstance().recordAction(resizeUndo);
                        resizeUndo = null;
                    }

                    // Inverse of updateDisplayRect: subtract the offset, then divide by scale,
                    // truncating to int; 70 - 20 = 50 and 50 / 0.5 = 100.
                    shapeBounds.set(displayRect);

                    final int slideOffsetX = getSlideOffsetX();
                    final int slideOffsetY = getSlideOffsetY();
                    shapeBounds.left -= slideOffsetX;
                    shapeBounds.top -= slideOffsetY;
                    shapeBounds.right -= slideOffsetX;
                    shapeBounds.bottom -= slideOffsetY;

                    final float horizontalScale = getHorizontalScale();
                    final float verticalScale = getVerticalScale();
                    shapeBounds.left /= horizontalScale;
                    shapeBounds.top /= verticalScale;
                    shapeBounds.right /= horizontalScale;
                    shapeBounds.bottom /= verticalScale;

                    // The new slide-space box goes to the shape through setClipBounds, then the
                    // page view and this overlay redraw.
                    shape.setClipBounds(shapeBounds);
                    slideEditor.refresh();

                    invalidate();
                    break;
                default:
                    // Cancel and other actions get the default handling.
                    result = super.onTouchEvent(event);
            }
        }
        return result;
    }

    /**
     * Forwards a toolbar click to the slide view's copy; the cut and paste listeners below do the
     * same for their actions.
     */
    static class CopyListener
            implements View.OnClickListener {
        private ResizerView view;

        CopyListener(ResizerView resizerView) {
            this(resizerView, (byte) 0);
        }

        private CopyListener(ResizerView resizerView, byte ignored) {
            view = resizerView;
        }

        @Override
        public void onClick(View v) {
            view.slideView.copy();
        }
    }

    static class CutListener
            implements View.OnClickListener {
        private ResizerView view;

        CutListener(ResizerView resizerView) {
            this(resizerView, (byte) 0);
        }

        private CutListener(ResizerView resizerView, byte ignored) {
            view = resizerView;
        }

        @Override
        public void onClick(View v) {
            view.slideView.cut();
        }
    }

    static class PasteListener
            implements View.OnClickListener {
        private ResizerView view;

        PasteListener(ResizerView resizerView) {
            this(resizerView, (byte) 0);
        }

        private PasteListener(ResizerView resizerView, byte ignored) {
            view = resizerView;
        }

        @Override
        public void onClick(View v) {
            view.slideView.paste();
        }
    }
}
