/*
 * Draws a bitmap of centered text, one grid cell in size, on a 3x3 grid and lets the user drag it
 * to pick one of nine alignments. onDraw builds the bitmap once and draws it at the cell named by
 * alignment, or at alignX/alignY while it is being dragged. onTouchEvent starts a drag only when
 * the press lands on the current cell, moves the bitmap, and on release snaps it to the cell that
 * holds its center. Only a completed drag reports to the AlignListener; setAlignment changes the
 * value silently. The view size is read only in onDraw, so touches before the first draw see zero
 * width and height.
 */
package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.base.ResourceHelper;

import java.util.ArrayList;

import unnamed.AlignListener;

public class QOAlignView extends View {

    private Bitmap cachedBitmap = null;
    /**
     * Finger position relative to the bitmap's top-left corner at the start of a drag, so the text
     * does not jump under the finger.
     */
    private float dragOffsetX = 0;
    private float dragOffsetY = 0;
    private int viewHeight = 0;
    private int viewWidth = 0;
    // 0 = dragged freely; 1..9 = cells of a 3x3 grid, column by column from the top left
    private int alignment = 5;
    /**
     * Top-left corner of the bitmap while alignment is 0; ignored for cells 1 to 9.
     */
    private int alignX = 10;
    private int alignY = 10;
    private AlignListener changedListener;

    public QOAlignView(Context context) {
        this(context, null);
    }

    public QOAlignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QOAlignView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AlignListener getChangedListener() {
        return changedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewHeight = this.getHeight();
        viewWidth = this.getWidth();
        if (cachedBitmap == null) {
            // Built once at one third of the view's width and height, the size of one grid cell.
            // The size is fixed by the first draw and is reused afterwards.
            Bitmap bmp = Bitmap.createBitmap(viewWidth / 3, viewHeight / 3, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(0x00000000);
            Canvas c = new Canvas(bmp);
            Paint textPaint = new Paint();
            textPaint.setColor(0xff818181);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setAntiAlias(true);
            // 11 scaled pixels, so the text follows the user's font-size setting.
            float textSize = 11f;
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            textSize *= metrics.scaledDensity;
            textPaint.setTextSize(textSize);

            String src = getResources().getString(
                    ResourceHelper.getStringId("tbl_toolbox_drag_text_to_align"));
            ArrayList<String> lines = new ArrayList<String>();

            // Splits on newlines. For "A\nB", the first pass takes "A" and moves indexLast to 2;
            // the second finds no newline, uses the length 3 and takes "B", which ends the loop.
            // An empty string yields one empty line.
            int index = 0;
            int indexLast = 0;
            do {
                index = src.indexOf('\n', indexLast);
                if ((index == -1) || (index == (src.length() - 1))) {
                    index = src.length();
                }
                String substring = src.substring(indexLast, index);
                lines.add(substring);
                indexLast = index + 1;
            } while (index != src.length());

            // Starts y at the top of the vertically centered text block, and each line adds one
            // line height before drawing because drawText takes a baseline. With a bitmap height
            // of 60, a line height of 15 and 2 lines, y starts at 15, so the baselines are 30 and
            // 45.
            float y = (bmp.getHeight() - (textPaint.descent() - textPaint.ascent())
                    * lines.size()) / 2;

            for (String text : lines) {
                float x = (bmp.getWidth() - textPaint.measureText(text)) / 2;
                y += textPaint.descent() - textPaint.ascent();
                c.drawText(text, x, y, textPaint);
            }

            cachedBitmap = bmp;
        }

        switch (alignment) {
            case 0: // dragged freely
                canvas.drawBitmap(cachedBitmap, alignX, alignY, null);
                break;
            case 1: // top left
                canvas.drawBitmap(cachedBitmap, 0, 0, null);
                break;
            case 2: // center left
                canvas.drawBitmap(cachedBitmap, 0, viewHeight / 3, null);
                break;
            case 3: // bottom left
                canvas.drawBitmap(cachedBitmap, 0, viewHeight * 2 / 3, null);
                break;
            case 4: // top center
                canvas.drawBitmap(cachedBitmap, viewWidth / 3, 0, null);
                break;
            case 5: // center
                canvas.drawBitmap(cachedBitmap, viewWidth / 3, viewHeight / 3, null);
                break;
            case 6: // bottom center
                canvas.drawBitmap(cachedBitmap, viewWidth / 3, viewHeight * 2 / 3, null);
                break;
            case 7: // top right
                canvas.drawBitmap(cachedBitmap, viewWidth * 2 / 3, 0, null);
                break;
            case 8: // center right
                canvas.drawBitmap(cachedBitmap, viewWidth * 2 / 3, viewHeight / 3, null);
                break;
            case 9: // bottom right
                canvas.drawBitmap(cachedBitmap, viewWidth * 2 / 3, viewHeight * 2 / 3, null);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press inside the cell currently holding the text starts a drag and records the
                // grab offset within that cell. For a 300x300 view with alignment 5, a touch at
                // (130,120) gives offsets 30,20 and alignX/alignY of 100,100, the spot already
                // drawn.
                switch (alignment) {
                    case 1:
                        if (x < (viewWidth / 3) && y < (viewHeight / 3)) {
                            alignment = 0;
                            dragOffsetX = x;
                            dragOffsetY = y;
                        }
                        break;
                    case 2:
                        if (x < (viewWidth / 3) && y >= (viewHeight / 3)
                                && y < (viewHeight * 2 / 3)) {
                            alignment = 0;
                            dragOffsetX = x;
                            dragOffsetY = y - (viewHeight / 3);
                        }
                        break;
                    case 3:
                        if (x < (viewWidth / 3) && y >= (viewHeight * 2 / 3)) {
                            alignment = 0;
                            dragOffsetX = x;
                            dragOffsetY = y - (viewHeight * 2 / 3);
                        }
                        break;
                    case 4:
                        if (x >= (viewWidth / 3) && x < (viewWidth * 2 / 3) && y < (viewHeight / 3)) {
                            alignment = 0;
                            dragOffsetX = x - (viewWidth / 3);
                            dragOffsetY = y;
                        }
                        break;
                    case 5:
                        if (x >= (viewWidth / 3) && x < (viewWidth * 2 / 3)
                                && y >= (viewHeight / 3) && y < (viewHeight * 2 / 3)) {
                            alignment = 0;
                            dragOffsetX = x - (viewWidth / 3);
                            dragOffsetY = y - (viewHeight / 3);
                        }
                        break;
                    case 6:
                        if (x >= (viewWidth / 3) && x < (viewWidth * 2 / 3) && y >= (viewHeight * 2 / 3)) {
                            alignment = 0;
                            dragOffsetX = x - (viewWidth / 3);
                            dragOffsetY = y - (viewHeight * 2 / 3);
                        }
                        break;
                    case 7:
                        if (x >= (viewWidth * 2 / 3) && y < (viewHeight / 3)) {
                            alignment = 0;
                            dragOffsetX = x - (viewWidth * 2 / 3);
                            dragOffsetY = y;
                        }
                        break;
                    case 8:
                        if (x >= (viewWidth * 2 / 3) && y >= (viewHeight / 3)
                                && y < (viewHeight * 2 / 3)) {
                            alignment = 0;
                            dragOffsetX = x - (viewWidth * 2 / 3);
                            dragOffsetY = y - (viewHeight / 3);
                        }
                        break;
                    case 9:
                        if (x >= (viewWidth * 2 / 3) && y >= (viewHeight * 2 / 3)) {
                            alignment = 0;
                            dragOffsetX = x - (viewWidth * 2 / 3);
                            dragOffsetY = y - (viewHeight * 2 / 3);
                        }
                        break;
                }
                // When the press misses the current cell, alignment stays unchanged and these
                // values are not drawn.
                alignX = (int)(x - dragOffsetX);
                alignY = (int)(y - dragOffsetY);
                break;
            case MotionEvent.ACTION_MOVE:
                // The bitmap follows the finger only during a drag; a move is always consumed
                // here.
                if (alignment == 0) {
                    alignX = (int)(x - dragOffsetX);
                    alignY = (int)(y - dragOffsetY);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Before the first draw the grid size is unknown and the bitmap does not exist, so
                // a release only redraws.
                if (viewHeight == 0 || viewWidth == 0) {
                    break;
                }
                if (alignment == 0) {
                    // Snaps by the bitmap's center. For a 300x300 view with a 100x100 bitmap at
                    // (180,20), the center is (230,70): the right column and the top row, so
                    // alignment becomes 7.
                    float coorX = alignX + cachedBitmap.getWidth() / 2;
                    float coorY = alignY + cachedBitmap.getHeight() / 2;

                    // snap the dragged text to the grid cell holding its center
                    if (coorX < (viewWidth / 3)) {
                        alignment = (coorY < (viewHeight / 3)) ? 1
                                : ((coorY < (viewHeight * 2 / 3)) ? 2
                                        : 3);
                    } else if (coorX < (viewWidth * 2 / 3)) {
                        alignment = (coorY < (viewHeight / 3)) ? 4
                                : ((coorY < (viewHeight * 2 / 3)) ? 5
                                        : 6);
                    } else {
                        alignment = (coorY < (viewHeight / 3)) ? 7
                                : ((coorY < (viewHeight * 2 / 3)) ? 8
                                        : 9);
                    }

                    if (changedListener != null) {
                        changedListener.onNewAlign(alignment);
                    }
                    // Offsets return to zero, so a later press outside the current cell sets
                    // alignX/alignY to the raw touch point.
                    dragOffsetX = 0;
                    dragOffsetY = 0;
                }
                break;
            default:
                // Other actions are consumed without a redraw.
                return true;
        }
        invalidate();
        return true;
    }

    /**
     * Does not notify the listener; the value is expected in the range 0 to 9, and anything else
     * draws nothing.
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
        invalidate();
    }

    public void setChangedListener(AlignListener changedListener) {
        this.changedListener = changedListener;
    }
}
