/*
 * Draws one bold hint label in one of four zones and lets the user move it: the top half is split
 * into left, center and right thirds, and the whole bottom half is a single zone. onDraw reads the
 * view size, builds the four hint layouts on first use, then draws either the hint for the current
 * align code at its zone's center or the dragged hint at dragX/dragY. onTouchEvent starts a drag
 * only when the press lands inside the current zone and follows the finger. On release it picks
 * the zone under the tap, or under the dragged hint's center, and reports it to alignListener;
 * setAlign changes the code from outside without notifying.
 */
package com.qo.android.quickword;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.qo.android.base.ResourceHelper;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;

import unnamed.AlignListener;
import unnamed.CharacterRun;
import unnamed.ColorPainter;
import unnamed.ColumnLayout;
import unnamed.IndentSpan;
import unnamed.LayoutUtil;
import unnamed.ParagraphSpacingSpan;
import unnamed.QoAlignmentSpan;
import unnamed.TextLayout;

/** Alignment touch control: the user taps a zone or drags the hint text into it to pick an alignment. */
public class QWAlignView extends View {

    protected boolean dragging = false;       // TRUE iff text is being dragged
    protected int dragX;            // X position of text being dragged
    protected int dragY;            // Y position of text being dragged
    /**
     * Set by beginDrag to the touch's distance from the hint's left edge, so x - touchOffsetX
     * keeps dragX on that edge while the finger moves; reset to 0 on release and on cancel.
     */
    protected float touchOffsetX = 0;
                                    // distance from X position of touch to center of text
    protected float touchOffsetY = 0;
                                    // distance from Y position of touch to center of text
    protected TextLayout dragLayout;          // the layout being dragged by the user
    /**
     * Holds one of the codes alignZoneAt returns, labelled in beginDrag as 5 center-top, 10
     * bottom, 11 left and 12 right; any other value draws no hint and never starts a drag.
     */
    protected int align; // align mode
    /**
     * Both sizes stay 0 until the first onDraw, and onTouchEvent skips zone selection while either
     * is 0.
     */
    protected int viewHeight = 0;
    protected int viewWidth = 0;
    // all the align related layouts
    protected TextLayout leftHint;     // Lays out hint text for the left align zone
    protected TextLayout rightHint;     // Lays out hint text for the right align zone
    protected TextLayout centerTopHint; // Lays out hint text for the center-top align zone
    protected TextLayout bottomHint;   // Lays out hint text for the bottom align zone
    /**
     * Called on release with the chosen code: after a drag every time, after a tap only when the
     * zone changed.
     */
    AlignListener alignListener;
    
    public QWAlignView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Builds a single-paragraph, single-run layout of hintText in 14-size bold type and the given
     * color, wrapped to width; align is passed unchanged to QoAlignmentSpan.
     */
    protected static TextLayout createHintLayout(int align, String hintText, int width,
            int color) {
        char[] charCodes = hintText.toCharArray();
        XCharacterProperties attrs = new XCharacterProperties();
        attrs.color = color;
        attrs.typeface = Typeface.DEFAULT_BOLD;
        attrs.effectiveFontSize = 14;
        CharacterRun runs = new CharacterRun(attrs);
        runs.setStartAt(0);
        ParagraphSpacingSpan line = new ParagraphSpacingSpan(0, 
                LayoutUtil.DEFAULT_LINE_SPACING, 1);
        int spans[] = new int[4];
        QoAlignmentSpan qoAlignSpan = new QoAlignmentSpan(align);
        IndentSpan indentSpan = new IndentSpan(0, 0, 1.0f);
        ColumnLayout columnLayout = new ColumnLayout(qoAlignSpan, line, spans, indentSpan);
        return new TextLayout(charCodes, new CharacterRun[] {runs}, columnLayout, 
                ColorPainter.DEFAULT_PAINTER, width, 1.0f,
                width / 2, LayoutUtil.LAYOUT_RUN_ADAPTER);
    }

    /**
     * Maps a point to an align code; for a 300x200 view, (150, 50) is in the top half and in the
     * middle third (100 <= 150 < 200), so it returns 5, while any point with y >= 100 returns 10.
     */
    protected int alignZoneAt(float x, float y) {
        if (y < (viewHeight / 2)) {
            if (x < viewWidth / 3) {
                return 11;
            } else if (x < viewWidth * 2 / 3) {
                return 5;
            } else {
                return 12;
            }
        } else {
            return 10;
        }
    }

    /**
     * All four layouts share the same string, gray color and width of one third of the view; they
     * differ only in the alignment value passed in.
     */
    protected void createHints() {
        leftHint = createHintLayout(0,
                        getResources().getString(ResourceHelper.getStringId("tbl_qw_toolbox_drag_text_to_align")),
                        viewWidth / 3, 0xFF818181);
        rightHint = createHintLayout(1,
                        getResources().getString(ResourceHelper.getStringId("tbl_qw_toolbox_drag_text_to_align")),
                        viewWidth / 3, 0xFF818181);
        centerTopHint = createHintLayout(2,
                        getResources().getString(ResourceHelper.getStringId("tbl_qw_toolbox_drag_text_to_align")),
                        viewWidth / 3, 0xFF818181);
        bottomHint = createHintLayout(3,
                        getResources().getString(ResourceHelper.getStringId("tbl_qw_toolbox_drag_text_to_align")),
                        viewWidth / 3, 0xFF818181);
    }

    /**
     * A drag starts only if the press is inside the zone of the current align code; otherwise
     * dragging stays false and dragX/dragY are still written but not drawn.
     */
    protected void beginDrag(float x, float y) {
        switch (align) {
        case 5: // Center-Top
            if (x >= viewWidth / 3 && x < viewWidth * 2 / 3 && y < viewHeight / 2) {
                dragging = true;
                dragLayout = centerTopHint;
                // For a 300-wide view, a 100-wide hint and x = 160: offset = 160 - 150 + 50 = 60,
                // so dragX = 100, the hint's drawn left edge.
                touchOffsetX = x - viewWidth / 2 + dragLayout.getWidth() / 2;
                touchOffsetY = y - viewHeight / 4 + dragLayout.getHeight() / 2;
            }
            break;

        case 10: // Bottom
            if (x >= viewWidth / 3 && x < viewWidth * 2 / 3 && y >= viewHeight / 2 && 
                    y < viewHeight * 2 / 2) {
                dragging = true;
                dragLayout = bottomHint;
                touchOffsetX = x - viewWidth / 2 + dragLayout.getWidth() / 2;
                touchOffsetY = y - viewHeight * 3 / 4 + dragLayout.getHeight() / 2;
            }
            break;

        case 11: // Left
            if (x < viewWidth / 3 && y < viewHeight / 2) {
                dragging = true;
                dragLayout = leftHint;
                touchOffsetX = x - viewWidth / 6 + dragLayout.getWidth() / 2;
                touchOffsetY = y - viewHeight / 4 + dragLayout.getHeight() / 2;
            }
            break;

        case 12: // Right
            if (x >= viewWidth * 2 / 3 && y < viewHeight / 2) {
                dragging = true;
                dragLayout = rightHint;
                touchOffsetX = x - viewWidth * 5 / 6 + dragLayout.getWidth() / 2;
                touchOffsetY = y - viewHeight / 4 + dragLayout.getHeight() / 2;
            }
            break;

        }
        // Places the dragged hint so the touched point keeps its position relative to the hint.
        dragX = (int) (x - touchOffsetX);
        dragY = (int) (y - touchOffsetY);
    }

    /**
     * Sets the code directly and redraws; the listener is not called.
     */
    public final void setAlign(int alignMode) {
        align = alignMode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Hints are built once; later size changes do not rebuild them.
        if (leftHint == null) {
            // initiate hint layouts after the view has appeared, because otherwise we would
            // not know the size of the view, and thus not know the size of the hint layouts.
            createHints();
        }
        ColorPainter p = ColorPainter.DEFAULT_PAINTER;
        if (dragging) {
            // Moves the origin to the dragged hint's top-left, draws it, then moves back so the
            // canvas is left as it was.
            canvas.translate(dragX, dragY);
            dragLayout.draw(canvas, p);
            canvas.translate(-dragX, -dragY);
        } else {
            switch (align) {
            case 5:
                // Centers the hint at (viewWidth / 2, viewHeight / 4), the middle of the top
                // center third; the same translate-draw-untranslate pattern is used for every
                // zone.
                canvas.translate(viewWidth / 2 - rightHint.getWidth() / 2, viewHeight / 4 -
                        leftHint.getHeight() / 2);
                centerTopHint.draw(canvas, p);
                canvas.translate(-(viewWidth / 2 - rightHint.getWidth() / 2), 
                        -(viewHeight / 4 - leftHint.getHeight() / 2));
                break;

            case 10:
                canvas.translate(viewWidth / 2 - bottomHint.getWidth() / 2, viewHeight * 3 / 4 -
                        bottomHint.getHeight() / 2);
                bottomHint.draw(canvas, p);
                canvas.translate(-(viewWidth / 2 - bottomHint.getWidth() / 2), 
                        -(viewHeight * 3 / 4 - bottomHint.getHeight() / 2));
                break;

            case 11:
                canvas.translate(viewWidth / 6 - leftHint.getWidth() / 2, viewHeight / 4 - 
                        leftHint.getHeight() / 2);
                leftHint.draw(canvas, p);
                canvas.translate(-(viewWidth / 6 - leftHint.getWidth() / 2), -(viewHeight / 4 - 
                        leftHint.getHeight() / 2));
                break;

            case 12:
                canvas.translate(viewWidth * 5 / 6 - rightHint.getWidth() / 2, viewHeight / 4
                        - leftHint.getHeight() / 2);
                rightHint.draw(canvas, p);
                canvas.translate(-(viewWidth * 5 / 6 - rightHint.getWidth() / 2), 
                        -(viewHeight / 4 - leftHint.getHeight() / 2));
                break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            beginDrag(x, y);
            invalidate();
            break;

        case MotionEvent.ACTION_MOVE:
            if (dragging) {
                dragX = (int) (x - touchOffsetX);
                dragY = (int) (y - touchOffsetY);
            }
            invalidate();
            break;
        
        case MotionEvent.ACTION_UP:
            // Zones are computed from the size recorded in onDraw, so before the first draw a
            // release changes nothing.
            if (viewHeight != 0 && viewWidth != 0) {
                if (!dragging) {
                    int zone = alignZoneAt(x, y);
                    if (zone != align) {
                        align = zone;
                        this.alignListener.onNewAlign(align);
                    }
                } else {
                    // The zone is taken at the dragged hint's center, not at the finger, because
                    // dragX/dragY mark the hint's top-left corner.
                    align = alignZoneAt(dragX + dragLayout.getWidth() / 2, dragY +
                            dragLayout.getHeight() / 2);
                    this.alignListener.onNewAlign(align);
                    touchOffsetX = 0;
                    touchOffsetY = 0;
                    dragging = false;
                }
            }
            invalidate();
            // The click sound plays on every release, even when no alignment changed.
            playSoundEffect(SoundEffectConstants.CLICK);
            break;

        // A cancelled gesture drops the drag without changing the alignment or notifying the
        // listener.
        case MotionEvent.ACTION_CANCEL:
            touchOffsetX = 0;
            touchOffsetY = 0;
            dragging = false;
            invalidate();
            break;
        }
        return true;
    }
}
