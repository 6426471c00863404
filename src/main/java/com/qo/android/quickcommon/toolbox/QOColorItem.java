/*
 * Draws one square swatch of the color grid and tracks a checked state for it. The owner sets the
 * fill with setCellColor and the selection with setChecked. setChecked refreshes the drawable
 * state, onCreateDrawableState adds the checked flag, and drawableStateChanged passes it to a
 * selector drawable that onDraw paints over the fill.
 */
package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.qo.android.base.ResourceHelper;

public class QOColorItem extends View implements Checkable
{
    /**
     * One Paint is reused for every draw; getPaint sets its color on each call, so the black used
     * for the cross does not carry over to the next fill.
     */
    private Paint paint = null;
    private int   cellColor;
    // state

    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    protected boolean mChecked;
    /**
     * Loaded in onFinishInflate, so it stays null for a cell built in code rather than inflated,
     * and such a cell draws no selector.
     */
    private Drawable drawable  = null;
    private int      size      = 0;
    private int      strokeInset = 0;

    public QOColorItem(Context context)
    {
        this(context, null);
    }

    public QOColorItem(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public QOColorItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // Fixed values in density-independent pixels, scaled to the screen. onMeasure ignores the
        // parent's specs, so a cell is always 34x34 dp.
        size = (int) (34 * density + 0.5f);
        // Rounds to the nearest pixel: at density 1.5, 2 * 1.5 + 0.5 = 3.5 truncates to 3.
        strokeInset = (int) (2 * density + 0.5f);
    }


    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        // Pushes the new pressed or checked state to the selector and redraws so the change shows.
        if (drawable != null)
        {
            int[] state = getDrawableState();
            drawable.setState(state);
            invalidate();
        }
    }

    public int getCellColor()
    {
        return cellColor;
    }
    
    protected Paint getPaint()
    {
        return getPaint(cellColor);
    }
    
    protected Paint getPaint(int color)
    {
        if (paint == null) paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    @Override
    public boolean isChecked()
    {
        return mChecked;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace)
    {
        // Asks for one extra slot so mergeDrawableStates has room for state_checked.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked())
        {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        // With 34x34 dp and an inset of 2 dp, the fill covers (2,2) to (32,32) dp, leaving a 2-dp
        // border for the selector.
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        canvas.drawRect(rect.left + strokeInset, rect.top + strokeInset, rect.right - strokeInset, rect.bottom - strokeInset, getPaint());
        // A color of 0 is the transparent entry, so the fill draws nothing and the black cross
        // marks the cell instead.
        if (cellColor == 0)
        {
            // "transparent color"
            canvas.drawLine(rect.left + strokeInset, rect.top + strokeInset, rect.right - strokeInset, rect.bottom - strokeInset, getPaint(Color.BLACK));
            canvas.drawLine(rect.right - strokeInset, rect.top + strokeInset, rect.left + strokeInset, rect.bottom - strokeInset, getPaint(Color.BLACK));
        }

        if (drawable != null)
        {
            // The selector covers the full bounds, including the border left by the inset.
            drawable.setBounds(rect);
            drawable.draw(canvas);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        drawable = getContext().getResources().getDrawable(ResourceHelper.getDrawableId("styles_color_selector"));
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(size, size);
    }

    public void setCellColor(int color)
    {
        // Stores the color only; the new fill appears at the next draw.
        cellColor = color;
    }


    @Override
    public void setChecked(boolean checked)
    {
        // Refreshing only on a change avoids rebuilding the drawable state when the grid rebinds a
        // cell with the same check.
        if (mChecked != checked)
        {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle()
    {
        setChecked(!mChecked);
    }
}
