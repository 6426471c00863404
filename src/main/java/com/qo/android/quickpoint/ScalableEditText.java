/*
 * Tidies spans on every edit and carries a size scale across text replacement. A text change
 * strips RelativeSizeSpans that exactly cover the changed range and, after a deletion at the end,
 * zero-length style spans. Text changes, arrow keys and trackball moves each cancel and re-post
 * one shared deferred task: 100 ms later for edits, at once otherwise. setText removes the
 * previous ScaledTextSpan and spreads a new one with the same scale over the whole new text.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.ColorFillSpan;
import unnamed.DashedBorderDrawable;
import unnamed.EditableFactory;
import unnamed.EmptyTextTask;
import unnamed.ScaledTextSpan;

/**
 * Edit text that keeps its size scale span across setText calls and drops
 * empty style spans as the text changes.
 */
public class ScalableEditText
        extends EditText {
    /**
     * Style span types checked for zero-length leftovers when text is removed at the end.
     */
    private static final Class[] SPAN_TYPES;

    static {
        SPAN_TYPES = new Class[] {
                TypefaceSpan.class, StyleSpan.class, UnderlineSpan.class,
                StrikethroughSpan.class, ColorFillSpan.class, AbsoluteSizeSpan.class
        };
    }

    private boolean autoScale = true;
    private ScaledTextSpan sizeSpan;
    private Rect bounds;
    /**
     * A single Runnable instance, so removeCallbacks can cancel the pending post before a new one
     * is made.
     */
    private Runnable deferredLayout = new EmptyTextTask(this);

    public ScalableEditText(Context context) {
        super(context);
        initialize();
    }

    public ScalableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ScalableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Initializes this view and its members.
     */
    private void initialize() {
        bounds = new Rect();
        setBackgroundDrawable(new DashedBorderDrawable());
        setLineSpacing(1, 1);
        setEditableFactory(new EditableFactory(this));
    }

    private void scheduleLayout(final int delay) {
        postDelayed(deferredLayout, delay);
    }

    private void cancelScheduledLayout() {
        removeCallbacks(deferredLayout);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean result = false;

        // Back is consumed without reaching super. Arrow keys reschedule the task at once, then
        // fall through to default so super still handles them.
        _layout: switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                result = true;
                break _layout;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                cancelScheduledLayout();
                scheduleLayout(0);
            default:
                result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Records the layout box before the superclass lays out.
        bounds.set(left, top, right, bottom);
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        if (text instanceof Spannable) {
            final Spannable sp = (Spannable) text;
            final int end = start + count;

            // Removes only spans whose class is exactly RelativeSizeSpan, not subclasses, and that
            // span exactly the changed range.
            for (final Object span : sp.getSpans(start, end, RelativeSizeSpan.class)) {
                if (start == sp.getSpanStart(span) && end == sp.getSpanEnd(span)) {
                    if (span.getClass() == RelativeSizeSpan.class) {
                        sp.removeSpan(span);
                    }
                }
            }

            // A length equal to start means nothing was inserted and the change ended at the end
            // of the text; deleting the bold last letter of "ab" gives start 1, count 0, length 1,
            // and the bold span collapsed to 1..1 is removed.
            if (sp.length() == start) {
                for (int i = 0; i < SPAN_TYPES.length; i++) {
                    final Object[] spanz = sp.getSpans(start, end, SPAN_TYPES[i]);
                    for (int j = 0; j < spanz.length; j++) {
                        if (sp.getSpanStart(spanz[j]) == sp.getSpanEnd(spanz[j])) {
                            sp.removeSpan(spanz[j]);
                        }
                    }
                }
            }
        }
        super.onTextChanged(text, start, before, count);
        // Cancelling before re-posting means that during fast typing the task runs once, 100 ms
        // after the last change.
        cancelScheduledLayout();
        scheduleLayout(100);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onTrackballEvent(final MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                cancelScheduledLayout();
                scheduleLayout(0);
                break;
            default:
                break;
        }
        return super.onTrackballEvent(e);
    }

    /**
     * Carries the previous size scale span over to the new text.
     * 
     * {@inheritDoc}
     */
    @Override
    public void setText(final CharSequence text, final TextView.BufferType type) {
        // The scale is read before super.setText replaces the text; with no earlier span it is 1
        // and no new span is added.
        final float lastScale = sizeSpan != null ? sizeSpan.getSizeChange() : 1.0f;
        super.setText(text, type);

        final Editable newText = getText();

        if (sizeSpan != null) {
            newText.removeSpan(sizeSpan);
        }

        if (lastScale != 1.0f) {
            sizeSpan = new ScaledTextSpan(this, lastScale);
            // The new span covers the whole new text, from 0 to its length.
            newText.setSpan(sizeSpan, 0, newText.length(), 18);
        }
    }
}
