package com.qo.android.quicksheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.LinkedList;

import unnamed.CellTextSource;
import unnamed.CellTextState;
import unnamed.TextChangeListener;

/**
 * The formula bar's text field (layout id sheet_edit). It tells its listeners of each change of
 * its text and serves the text of the current cell to the bar's CellTextState.
 */
public class QSBarView extends EditText implements CellTextSource {
    public LinkedList listeners = new LinkedList();
    /**
     * The text the bar shows for the current cell, restored by BarTextResetter.
     */
    public CellTextState content;

    public QSBarView(Context context) {
        this(context, null);
    }

    public QSBarView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public QSBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final String getTextRange(int start, int end) {
        CharSequence text = getText();
        int from = Math.max(0, Math.min(start, end));
        int to = Math.min(text.length(), Math.max(start, end));
        return text.subSequence(from, to).toString();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (listeners == null || !hasFocus()) {
            return;
        }
        for (Object listener : listeners) {
            ((TextChangeListener) listener).onTextChanged(text, start, lengthBefore, lengthAfter);
        }
    }
}
