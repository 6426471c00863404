/*
 * Draws a color wheel as a gradient ring around a filled center circle. Dragging on the ring
 * interpolates a color from the same colors array that shades the ring and paints the center with
 * it. Pressing the center and lifting inside it reports that color to the listener. The center
 * circle's Paint holds the current color, so setColor and the touch code share it.
 */
package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import unnamed.ColorListener;

public class QOColorPicker extends View
{
    private ColorListener   listener;
    private Paint    ringPaint;
    private Paint    centerPaint;

    /**
     * Evenly spaced stops for both the ring's SweepGradient and the touch lookup, so the picked
     * color matches the ring at the touch angle.
     */
    private int[] colors;

    /**
     * touchingRing is set on ACTION_DOWN only when the press lands in the center and is cleared on
     * ACTION_UP; centerPressed tracks whether that press is still inside the center.
     */
    private boolean  centerPressed;
    private boolean  touchingRing;

    public QOColorPicker(Context context)
    {
        super(context);
        init();
    }

    public QOColorPicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public QOColorPicker(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public QOColorPicker(Context context, ColorListener l, int color)
    {
        this(context);
        setListener(l);
        setColor(color);
    }

    /**
     * Linear blend of one channel. Example: start 255, target 0, ratio 0.5 gives
     * Math.round(-127.5) = -127, plus 255 = 128.
     */
    private static int interpolate(int start, int target, float ratio)
    {
        return Math.round((target - start) * ratio) + start;
    }

    public void init()
    {
        colors = new int[] { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000, 0xFF000000, 0xFFFFFFFF,};


        // create the color wheel
        SweepGradient shader = new SweepGradient(0, 0, colors, null);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setShader(shader);
        ringPaint.setStyle(Paint.Style.STROKE);
        // A 32-pixel stroke centered on radius CENTER_X - 16 = 84 fills the band from 68 to 100
        // pixels out, reaching the view's edge.
        ringPaint.setStrokeWidth(32);

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStrokeWidth(5);
    }

    public void setup(Context context, ColorListener l, int color)
    {
        setListener(l);
        setColor(color);

    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float r = CENTER_X - ringPaint.getStrokeWidth() * 0.5f;

        canvas.translate(CENTER_X, CENTER_X);
        canvas.drawOval(new RectF(-r, -r, r, r), ringPaint);
        canvas.drawCircle(0, 0, CENTER_RADIUS, centerPaint);

        // setAlpha changes the paint's color, so the saved color c is restored afterwards along
        // with the FILL style; otherwise the center would keep the faded outline alpha.
        if (touchingRing)
        {
            int c = centerPaint.getColor();
            centerPaint.setStyle(Paint.Style.STROKE);

            if (centerPressed)
            {
                centerPaint.setAlpha(0xFF);
            }
            else
            {
                centerPaint.setAlpha(0x80);
            }
            canvas.drawCircle(0, 0, CENTER_RADIUS + centerPaint.getStrokeWidth(), centerPaint);

            centerPaint.setStyle(Paint.Style.FILL);
            centerPaint.setColor(c);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(CENTER_X * 2, CENTER_X * 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX() - CENTER_X;
        float y = event.getY() - CENTER_X;

        // Distance from the center decides the case: any point outside radius 32, whether on the
        // ring or not, is treated as the ring.
        boolean inCenter = (Math.sqrt(x * x + y * y) <= CENTER_RADIUS);

        boolean r = true;
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
        {
            touchingRing = inCenter;
            if (inCenter)
            {
                centerPressed = true;
                invalidate();
                break;
            }
        }
        // a touch outside the center picks a color right away
        case MotionEvent.ACTION_MOVE:
        {
            // A press that began in the center never changes the color; it only tracks whether the
            // finger is still inside, redrawing when that flips.
            if (touchingRing)
            {
                if (centerPressed != inCenter)
                {
                    centerPressed = inCenter;
                    invalidate();
                }
            }
            else
            {
                // With y pointing down, atan2 grows clockwise from the right, as the SweepGradient
                // does, and the result is mapped to a fraction of a turn in [0, 1).
                float angle = (float) Math.atan2(y, x);

                float unit = angle / 6.283185f;
                if (unit < 0)
                {
                    unit += 1;
                }

                // set the color to the center indicator circle
                Paint circle = centerPaint;
                int[] k = colors;

                int h = 0;

                float p = unit;
                // These end checks keep k[i + 1] inside the array if rounding makes unit reach
                // exactly 1.
                if (p <= 0)
                {
                    h = k[0];
                }
                else if (p >= 1)
                {
                    h = k[k.length - 1];
                }
                else
                {
                    // which share of color range?
                    float position = p * (k.length - 1);

                    // interpolate with respect to components of the left endpoint's color
                    int i = (int) position;
                    // Example: unit 0.3 gives position 0.3 * 8 = 2.4, so i = 2 and t1 = 0.4, a
                    // blend 40% of the way from k[2] to k[3].
                    float t1 = position - i;

                    int c0 = k[i];
                    int c1 = k[i + 1];

                    int a = interpolate(Color.alpha(c0), Color.alpha(c1), t1);
                    int r1 = interpolate(Color.red(c0), Color.red(c1), t1);
                    int g = interpolate(Color.green(c0), Color.green(c1), t1);
                    int b = interpolate(Color.blue(c0), Color.blue(c1), t1);

                    h = Color.argb(a, r1, g, b);
                }
                circle.setColor(h);
                invalidate();
            }
            break;
        }
        case MotionEvent.ACTION_UP:
        {
            // Only a press that began in the center can report a color, and only if it is released
            // inside; a drag on the ring just leaves the new color in the center.
            if (touchingRing)
            {
                if (inCenter && listener != null)
                {
                    listener.onColorPicked(centerPaint.getColor());
                }
                touchingRing = false;
                invalidate();
            }
            playSoundEffect(SoundEffectConstants.CLICK);
            break;
        }
        }
        return r;
    }

    public void setColor(int color)
    {
        centerPaint.setColor(color);
    }

    public void setListener(ColorListener l)
    {
        listener = l;
    }

    static final int CENTER_X = 100;
    static final int CENTER_RADIUS = 32;

    /**
     * Grid modes read by the palette control: 0 shows sixteen colors and 2 shows this wheel; any
     * other value gives the forty-cell grid.
     */
    static final int COLORMODE_PALETTE16 = 0;
    static final int COLORMODE_PICKER = 2;

}
