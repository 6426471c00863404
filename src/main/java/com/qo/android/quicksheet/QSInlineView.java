/*
 * EditText used as the inline cell editor. It picks the keyboard type from the attached cell's
 * format and reports the Back key to its listeners as a refresh. It records the selection range
 * while it has focus, and it passes each non-empty edit to every listener, catching their
 * exceptions.
 */
package com.qo.android.quicksheet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.qo.logger.Log;

import java.util.LinkedList;
import java.util.List;

import unnamed.CellFormat;
import unnamed.CellRenderer;
import unnamed.TextChangeListener;

/**
 * Inline editor field. It tracks the last non-empty selection while focused and passes only
 * non-empty edits to the listeners.
 */
public class QSInlineView extends EditText {

    /** true if editor has focus */
    private boolean focusedState;

    /**
     * May be null; getCellType then returns 0, which counts as a text cell.
     */
    private CellRenderer cell;
    /**
     * Starts empty and only grows through addOnTextChangedListener; listeners are called in the
     * order they were added.
     */
    private List<TextChangeListener> listeners = new LinkedList<TextChangeListener>();

    /**
     * Start and end keep the last non-empty range even after hasSelection is cleared.
     */
    private boolean hasSelection;
    private int selectionStart;
    private int selectionEnd;

    public QSInlineView(Context context) {
        this(context, null);
    }

    public QSInlineView(Context c, AttributeSet attrs) {
        this(c, attrs, android.R.attr.editTextStyle);
    }

    public QSInlineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setInputType(InputType.TYPE_CLASS_TEXT);
        setLongClickable(true);
        setVisibility(INVISIBLE);
        setCursorVisible(false);
    }

    /**
     * Parses the address of the cell's hyperlink into a CellFormat and returns its type. Returns 0
     * when there is no cell or renderer cell, or when anything in the lookup throws.
     */
    private int getCellType() {
        try {
            if (cell != null && cell.getCell() != null) {
                CellFormat format = CellFormat.parse(cell.getCell().getHyperlink().getAddress(), getContext());
                return format.type;
            }
        }
        catch (Throwable ignore) {}
        return 0;
    }

	public void addOnTextChangedListener(TextChangeListener listener) {
		listeners.add(listener);
	}

	@Override
    protected boolean getDefaultEditable() {
        return true;
    }

    @Override
    protected MovementMethod getDefaultMovementMethod() {
        return ArrowKeyMovementMethod.getInstance();
    }

    public int getSelEnd() {
        return selectionEnd;
    }

    public int getSelStart() {
        return selectionStart;
    }

    @Override
    public Editable getText() {
        return super.getText();
    }

    public boolean hasSelectedText() {
        return hasSelection;
    }

    /**
     * Hides the editor without clearing out the connection to the
     * active cell.
     */
    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        int type = getCellType();
        // Only types 8 and 0 make the view report itself as a text editor.
        if (type == 8 || type == 0) {
            return true;
        }
        return false;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        int type = getCellType();
        // When the type is neither 8 nor 0, cell can't be null, since a null cell yields 0 and the
        // check short-circuits first. A value type other than 2 then selects the phone keypad.
        boolean isNumeric = type != 8 && type != 0 && cell.getCell().getValueType() != 2;

        outAttrs.inputType = isNumeric ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT;
        // IME_FLAG_NO_EXTRACT_UI keeps the input method from opening its full-screen extract
        // editor.
        outAttrs.imeOptions = outAttrs.imeOptions | EditorInfo.IME_FLAG_NO_EXTRACT_UI;

        return super.onCreateInputConnection(outAttrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Stored before super runs, so any selection callback during the focus change already sees
        // the new state.
        focusedState = focused;
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean processed = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {

					// On a Back key-down, every listener gets onRefresh, and returning true keeps
					// the input method from handling the key.
					if (listeners != null) {

						for (TextChangeListener listener : listeners) {
							listener.onRefresh();

						}
					}
                    processed = true;
                    break;
                }
                
                default:
                    break;
            }
        }
        return processed ? true : super.onKeyPreIme(keyCode, event);
    }
    
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        System.out.println("!.!.! QSInlineView: selStart=" + selStart + ", selEnd=" + selEnd);
        // The range is recorded only while focused. A collapsed selection clears the flag but
        // leaves the old start and end in place.
        if (focusedState) {
            if (selStart == selEnd) {
                hasSelection = false;
            }
            else {
                hasSelection = true;
                selectionStart = selStart;
                selectionEnd = selEnd;
            }
        }
        super.onSelectionChanged(selStart, selEnd);
    }
    
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Only empty edits (nothing removed and nothing inserted) reach neither super nor the listeners.
        if (lengthBefore != lengthAfter || lengthAfter > 0) {
            super.onTextChanged(text, start, lengthBefore, lengthAfter);

            if (listeners != null) {
                for (TextChangeListener listener : listeners) {
                    // Each listener gets its own try, so one that throws is logged and the rest
                    // are still called.
                    try {
                        listener.onTextChanged(text, start, lengthBefore, lengthAfter);
                    }
                    catch (Exception e) {
                        Log.e("notifyOnTextChanged", "Exception:" + e);
                    }
                }
            }
        }
    }

    /**
     * Only the flag is cleared; getSelStart and getSelEnd keep returning the last range.
     */
    public void resetSelection() {
        hasSelection = false;
    }

    /**
     * Sets the active cell the editor is associated with.
     * 
     * @param cell the active cell
     */
    public void setCell(CellRenderer cell) {
        this.cell = cell;
    }
    
    /**
     * Makes the editor visible on the screen without clearing
     * out the connection to the cell.
     */
    public void show() {
        setVisibility(VISIBLE);
    }
}
