package com.qo.android.quicksheet;

import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qo.android.R;

import unnamed.BarRefresher;
import unnamed.BarTextResetter;
import unnamed.CellCoordinate;
import unnamed.CellRange;
import unnamed.CellTextState;
import unnamed.GridScrollListener;
import unnamed.SelectionChangeListener;
import unnamed.SoftKeyboardUtil;
import unnamed.TextChangeListener;
import unnamed.SheetUndoManager;
import unnamed.WorksheetController;

/**
 * The formula bar: shows the text (or formula) of the selected cell in its field (layout id
 * sheet_edit) and, while editing, hands the typed text to the cell grid.
 */
public class QSBarControl implements View.OnKeyListener, TextChangeListener, GridScrollListener,
        SelectionChangeListener {
    public QSBarView barView;
    public TextView textView;
    public EditText inputView;
    public CellTextState textState;
    public QSCellGridControl sheetGrid;
    public WorksheetController model;
    private final Quicksheet activity;
    private SheetUndoManager undoManager;
    private boolean editing;

    public QSBarControl(Quicksheet activity, QSCellGridControl sheetGrid, WorksheetController model) {
        this.activity = activity;
        this.sheetGrid = sheetGrid;
        this.model = model;
        barView = (QSBarView) activity.findViewById(R.id.sheet_edit);
        textView = barView;
        inputView = barView;
        textState = new CellTextState(sheetGrid, barView);
        barView.content = textState;
        barView.setOnKeyListener(this);
        // Like the inline editor, the bar follows the selection from the start (the grid takes it
        // off while a formula is edited and puts it back after).
        model.addSelectionListener(this);
    }

    public final void setUndoManager(SheetUndoManager undoManager) {
        this.undoManager = undoManager;
    }

    public final void setCellGridControl(QSCellGridControl sheetGrid) {
        this.sheetGrid = sheetGrid;
    }

    public final QSBarView getBarView() {
        return barView;
    }

    public final EditText getEditText() {
        return barView;
    }

    public final String getText() {
        return barView.getText().toString();
    }

    public final String getCurrentText() {
        return getText();
    }

    public final String getBarText() {
        return getText();
    }

    public final String getCursorText() {
        return getText();
    }

    public final int getCursorPosition() {
        return barView.getSelectionStart();
    }

    public final void setCursorPosition(int position) {
        int length = barView.getText().length();
        Selection.setSelection(barView.getText(), Math.max(0, Math.min(position, length)));
    }

    public final void setText(CharSequence text) {
        barView.setText(text);
    }

    /**
     * Shows a cell's text as the bar's content, the text that clearEdit restores.
     */
    public final void showText(String text) {
        textState.setText(text);
        barView.setText(text);
    }

    public final void show(CellCoordinate position) {
        showText(model.getCellText(position.row, position.column));
    }

    public final void updatePosition(int row, int column) {
        show(new CellCoordinate(row, column, model.getActiveSheetIndex()));
    }

    /**
     * Shows the selected cell's text again, once the pending layout has run.
     */
    public final void refresh() {
        editing = false;
        barView.post(new BarRefresher(this));
    }

    public final boolean isFocused() {
        return barView.hasFocus();
    }

    public final boolean isEditing() {
        return editing;
    }

    public final void enableEditing() {
        barView.setFocusable(true);
        barView.setFocusableInTouchMode(true);
        barView.setCursorVisible(true);
    }

    public final void disableEditing() {
        barView.setFocusable(false);
        barView.setFocusableInTouchMode(false);
        barView.setCursorVisible(false);
    }

    /**
     * Puts the cell's own text back into the bar.
     */
    public final void clearEdit() {
        editing = false;
        barView.post(new BarTextResetter(this));
    }

    public final void commitEdit() {
        commitText(getText());
    }

    /**
     * Hands text typed for the selected cell to the grid, when it differs from what the cell holds.
     */
    public final void commitText(String text) {
        editing = false;
        if (text == null || sheetGrid == null) {
            return;
        }
        int row = sheetGrid.getSelectedRow();
        int column = sheetGrid.getSelectedColumn();
        if (!text.equals(model.getCellText(row, column))) {
            sheetGrid.onCellTextChanged(row, column, text);
        }
        showText(model.getCellText(row, column));
    }

    public final void hide() {
        close();
    }

    /**
     * Ends editing in the bar: the field loses the focus and the soft keyboard goes.
     */
    public final void close() {
        editing = false;
        barView.clearFocus();
        SoftKeyboardUtil.hideKeyboard(barView);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            commitEdit();
            close();
            return true;
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        editing = barView.hasFocus();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onTouch(int scrollX, int scrollY) {
        // The bar stays where it is while the grid scrolls.
    }

    /**
     * A new selection shows the text of its focused cell.
     */
    @Override
    public void onSelectionChanged(CellRange cellRange) {
        refresh();
    }

    @Override
    public void onSelectionModeChanged(int mode) {
    }

    // The bar's selected text, which a picked cell reference replaces.
    public final boolean hasSelection() {
        return barView.hasSelection();
    }

    public final int getSelectionStart() {
        return barView.getSelectionStart();
    }

    public final int getSelectionEnd() {
        return barView.getSelectionEnd();
    }

    // The cursor stays at the end of the selection.
    public final void clearSelection() {
        Selection.setSelection(barView.getText(), barView.getSelectionEnd());
    }

    public final QSSheetGridControl getSheetView() {
        return sheetGrid.getSheetControl();
    }
}
