/*
 * Runs the inline cell editor that sits over the sheet grid. It handles the editor view's key,
 * click, focus and long-click events, listens for selection changes in the sheet model, and sends
 * committed text through the cell grid's bar control. setEditorText rebuilds the editor content
 * from the selected cell's styled text. originalText holds the bar text captured when the editor
 * opens or the selection changes, and commitTextIfChanged compares against it. showEditor and
 * resetEditor show or hide the layout and the editor together and notify the visibility listener.
 * Arrow keys at the text edges and Enter leave the cell only after the formula check passes or the
 * sheet is in editing mode.
 */
package com.qo.android.quicksheet;

import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.logger.Log;

import unnamed.CellCoordinate;
import unnamed.CellRange;
import unnamed.CellRenderer;
import unnamed.CellTextRenderer;
import unnamed.CellTextState;
import unnamed.DialogDismissListener;
import unnamed.EditorVisibilityListener;
import unnamed.EulaDialog;
import unnamed.FormulaValidator;
import unnamed.InlineCellUpdateTask;
import unnamed.InlineControlHolder;
import unnamed.InlineRefreshTask;
import unnamed.NoOpCallbackTwo;
import unnamed.GridRefreshListener;
import unnamed.SelectionChangeListener;
import unnamed.SoftKeyboardUtil;
import unnamed.TextChangeListener;
import unnamed.WorksheetController;

/**
 * Controls the inline cell editor shown over the sheet grid.
 */
public class QSInlineControl implements SelectionChangeListener, TextChangeListener, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnLongClickListener, GridRefreshListener {
    /**
     * Told after every showEditor that opens the editor and after every resetEditor; while it is
     * null, both methods skip it.
     */
    EditorVisibilityListener editorVisibilityListener;
    public QSInlineView editor;
    public FrameLayout inlineLayout;
    
    /**
     * Every method reaches the sheet model, the cell grid control and its bar control through this
     * reference.
     */
    public QSSheetGridControl sheetGrid;
    
    private FrameLayout backgroundLayout;
    private AbsoluteLayout positionLayout;
    
    /**
     * While this is null, commitTextIfChanged treats any editor text as changed, because
     * String.equals(null) returns false.
     */
    private String originalText; // Text originally loaded into the editor
    public boolean needsOriginalText = true; // true until the original text is read again
    /**
     * When true, losing focus commits the changed text. onFocusChange sets it back to true after
     * each focus loss, so clearing it suppresses only the next loss.
     */
    boolean commitOnFocusLoss = true;
    
    /**
     * Wall-clock milliseconds of the latest showEditor call that got past the editing-mode check.
     */
    long lastOpenTime;
    
    /**
     * Creates a new inline editor control.
     * 
     * @param activity the activity using this grid
     * @param sheetSelector the sheet grid control the editor belongs to
     */
    public QSInlineControl(OfficeActivity activity, QSSheetGridControl sheetSelector) {
        sheetGrid = sheetSelector;
        // From here on, every selection change reaches onSelectionChanged, which re-reads the
        // original text and re-arms needsOriginalText.
        sheetGrid.getSheetModel().addSelectionListener(this);
        
        positionLayout = (AbsoluteLayout)activity.findViewById(ResourceHelper.getViewId("positionLayout"));
        inlineLayout = (FrameLayout)activity.findViewById(ResourceHelper.getViewId("inlineLayout"));
        backgroundLayout = (FrameLayout)activity.findViewById(ResourceHelper.getViewId("backgroundLayout"));
        // Must come after backgroundLayout is looked up, because setBackgroundColor sets its
        // drawable; 0 gives the white default.
        setBackgroundColor(0);
        inlineLayout.setVisibility(View.INVISIBLE);

        int id = ResourceHelper.getViewId("editor");
        editor = (QSInlineView)activity.findViewById(id);
        editor.setFocusable(true);
        editor.setOnKeyListener(this);
        editor.setOnLongClickListener(this);
        editor.setOnFocusChangeListener(this);
        // getCurrentCell returns null when there is no sheet model or the lookup throws; the
        // editor's getCellType then reports type 0.
        editor.setCell(getCurrentCell());
        editor.setOnClickListener(this);
        // Both directional focus targets point back at the editor, so left and right presses don't
        // move view focus away; onKey handles them instead.
        editor.setNextFocusLeftId(id);
        editor.setNextFocusRightId(id);
        
        // The control starts hidden, with the keyboard down and needsOriginalText true, so the
        // first showEditor captures the bar text.
        resetEditor();
    }
    
    /**
     * Shows the soft keyboard for the given view.
     * 
     * @param view editor field in this control
     */
    private static void showSoftKeyboard(View view) {
        SoftKeyboardUtil.getInstance();
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as resetEditor does.
        SoftKeyboardUtil.getInputMethodManager(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_FORCED); // show the keyboard forcibly
    }
    
    /**
     * Commits the given <code>newText</code> through the bar control.
     * 
     * @param newText the text to commit to a cell
     */
    private void commitCellText(String newText) {
        sheetGrid.cellGridControl.barControl.commitText(newText);
    }
    
    /**
     * Does nothing until both views are found. On show the layout becomes visible before the
     * editor; on hide the editor goes first.
     */
    private void setEditorVisible(boolean visible) {
        if(editor!=null && inlineLayout!=null) {
            if(visible) {
                inlineLayout.setVisibility(View.VISIBLE);
                editor.setVisibility(View.VISIBLE);
            }
            else {
                editor.setVisibility(View.INVISIBLE);
                inlineLayout.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    /**
     * Finishes editing: commits the original text, reloads the
     * editor from the selected cell, updates the bar control's text
     * and hides the editor.
     * 
     * @return always true
     */
    private boolean commitEdit() {
        // The steps run in order. Commit, clear originalText, reload the editor from the selected
        // cell, mirror that text in the bar, then hide and hand focus back to the sheet. If the
        // editor still has focus, clearFocus can fire onFocusChange, and because originalText is
        // now null, commitTextIfChanged then commits the editor text.
        commitCellText(originalText); // commit the original text of the active cell
        originalText = null;
        setEditorText(sheetGrid.cellGridControl.getCellViewFor(new CellCoordinate(sheetGrid.cellGridControl.getSelectedColumn(), sheetGrid.cellGridControl.getSelectedRow(), sheetGrid.getSheetModel().getActiveSheetIndex())).getDisplayText());
        sheetGrid.getCellGridControl().barControl.showText(getEditorText());
        sheetGrid.showInlineEditor();

        resetEditor();
        editor.clearFocus();
        sheetGrid.requestSheetFocus();
        
        return true;
    }
    
    /**
     * Always returns true, so onKey consumes the key. When the text fails validation outside
     * editing mode, only the dialog appears: the text, the selection and the cursor stay as they
     * are.
     */
    private boolean handleArrowKey(View v, int ch, KeyEvent event) {
        // open invalid name dialog and lock the text
        if (!FormulaValidator.validate(getEditorText(), sheetGrid.sheetModel.getWorkbook()).wrapAround && !sheetGrid.editingMode){
            FormulaValidator.showInvalidNameDialog(sheetGrid.cellGridControl.getActivity());
        }
        else {
        	// This runs before the key is forwarded, so the text is committed before the grid
        	// selection moves.
        	commitTextIfChanged(); // important to check here
            // Focus column and row are read once, before the move. A key is forwarded only if the
            // focus is not already on the matching edge. For example, with 100 max rows, DPAD_DOWN
            // at row 99 is dropped but the editor is still reloaded below.
            final int col = sheetGrid.getSheetModel().getFocusCol();
            final int row = sheetGrid.getSheetModel().getFocusRow();
            switch (ch) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (row != sheetGrid.getSheetModel().getMaxRows()-1) {
                        int action = event.getAction();
                        sheetGrid.getCellGridControl().handleKeyAction(v, ch, action, null);
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (col != 0) {
                        int action = event.getAction();
                        sheetGrid.getCellGridControl().handleKeyAction(v, ch, action, null);
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (col != sheetGrid.getSheetModel().getMaxCols()-1) {
                        int action = event.getAction();
                        sheetGrid.getCellGridControl().handleKeyAction(v, ch, action, null);
                    }
                    break;
                    
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (row != 0) {
                        int action = event.getAction();
                        sheetGrid.getCellGridControl().handleKeyAction(v, ch, action, null);
                    }
                    break;
                    
                // onKey sends only the four D-pad codes here, so this branch only logs, and the
                // refresh and reload below still run.
                default:
                    Log.error("!!! Unknown inline control state !!!");
            }
            
            sheetGrid.refreshEditorFocus();
            
            // After the move, the editor shows the display text of the newly selected cell.
            setEditorText(sheetGrid.getCellGridControl().getCellViewFor(new CellCoordinate(sheetGrid.getCellGridControl().getSelectedColumn(), sheetGrid.getCellGridControl().getSelectedRow(), sheetGrid.getSheetModel().getActiveSheetIndex())).getDisplayText()); // update editor text
            moveSelectionDown();
            placeCursorAtEnd();
        }
        return true;
    }
    
    /**
     * Looks up the renderer for the model's selection row and column on the active sheet. Returns
     * null when there is no sheet model, and also when the lookup throws anything.
     */
    public final CellRenderer getCurrentCell() {
        WorksheetController sheet = sheetGrid.getSheetModel();
        if (sheet != null) {
            int selectedColumn = sheet.getSelectionCol();
            int selectedRow = sheet.getSelectionRow();

            try {
                return sheet.getCellViewOrCreateAt(new CellCoordinate(selectedRow, selectedColumn, sheet.getActiveSheetIndex()), false, sheet.getActiveSheetIndex());
            }
            catch (Throwable epicFail) {
                // ignore
            }
        }
        return null;
    }
    
    /**
     * Scrolls the grid to the selected cell only when the selected column index is below the
     * model's row count minus one; otherwise nothing happens.
     */
    private void moveSelectionDown(){
    	QSCellGridControl gridControl = sheetGrid.getCellGridControl();

        if (gridControl.getSelectedColumn() < gridControl.getModel().getRowCount() - 1) {
        	gridControl.scrollTo(gridControl.getSelectedColumn(), gridControl.getSelectedRow());
        }
    }

    private void commitTextIfChanged() {
        String currentString = getEditorText(); // commit the current text of the TextEditor if it has changed
        if (!currentString.equals(originalText)) {
            commitCellText(currentString);
        }
    }
    
    public final String getEditorText() {
        return editor.getText().toString();
    }
    
    private void postSheetUpdate() {
        // Both onShow2 and onHide post the same task through runOnUiIfActive.
        sheetGrid.runOnUiIfActive(new InlineCellUpdateTask(this));
    }
    
    public final void confirmEdit() {
        commitEdit();
    }
    
    public final void setBackgroundColor(final int color) {
        int finalColor = color;
        // Zero stands for "no colour" and becomes white, so fully transparent black can't be set
        // here.
        if(finalColor==0) {
            finalColor = Color.WHITE;
        }
        PaintDrawable drawable = new PaintDrawable();
        drawable.getPaint().setColor(finalColor);
        // The rounded 5-pixel corners are drawn by the PaintDrawable set on backgroundLayout.
        drawable.setCornerRadius(5.0f);
        backgroundLayout.setBackgroundDrawable(drawable);
    }
    
    public final void setLayoutPadding(int left, int top) {
        // Right and bottom padding are forced to 0; only left and top move the editor inside the
        // absolute layout.
        positionLayout.setPadding(left , top , 0 , 0);
    }
    
    /**
     * Replaces the editor's content with the styled text of the
     * selected cell followed by the given <code>text</code>.
     * 
     * @param text the text to append
     */
    public final void setEditorText(CharSequence text) {
    	QSInlineView edit = editor;
    	// The cell is the one at the grid control's selected column and row. The text passed in is
    	// appended after that cell's built styled text, not used on its own.
    	CellRenderer cell = sheetGrid.getSheetModel().getCellViewAt(sheetGrid.getCellGridControl().getSelectedColumn(), sheetGrid.getCellGridControl().getSelectedRow());
        CellTextRenderer styles = new CellTextRenderer(cell);
        SpannableStringBuilder builder = sheetGrid.buildCellText(cell, styles);
        // append the text
        builder.append(text);
        edit.setText(builder);
        editor.invalidate();
    }
    
    @Override
    public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Every text change reported to this control asks the sheet grid to show the inline editor
        // again.
        sheetGrid.showInlineEditor();
    }
    
    /**
     * Makes the cursor visible and collapses the selection after the last character. For example,
     * with the text "abc" the selection is set to 3.
     */
    private void placeCursorAtEnd() {
        int pos = editor.getText().length();
        if(pos>editor.getText().length()) {
            pos = editor.getText().length();
        }
        if(pos<0) {
            pos = 0;
        }
        editor.setCursorVisible(true);
        editor.setSelection(pos);
    }
    
    /**
     * Moves the on-screen focus to the editor.
     */
    public final void requestEditorFocus() {
        editor.requestFocus();
    }
    
    /**
     * Shows the editor unless the sheet is in editing mode.
     */
    public final void showEditor() {
        // In editing mode the call does nothing at all: no text capture, no visibility change, no
        // listener call.
        if (!sheetGrid.editingMode){
            // Only the first open after resetEditor captures the bar text; later calls keep it
            // until needsOriginalText is re-armed.
            if(needsOriginalText) {
                originalText = sheetGrid.cellGridControl.barControl.textState.getText();
                needsOriginalText = false;
            }

            // The selection is normalized and the touch handles refreshed before the selection
            // mode is set and the editor becomes visible.
            sheetGrid.getCellGridControl().getModel().normalizeSelection();

            sheetGrid.activeTouchHandler.getHandles().refresh();

            sheetGrid.getCellGridControl().getModel().setSelectionMode(0);

            lastOpenTime = System.currentTimeMillis();
            placeCursorAtEnd();

            setEditorVisible(true);
            
            if (editorVisibilityListener != null) {
                editorVisibilityListener.onFormatStateChanged();
            }
        }
    }
    
    /**
     * Hides the editor and the soft keyboard.
     */
    public final void resetEditor() {
        // Re-armed so that the next showEditor reads the bar text again.
        needsOriginalText = true; 
        setEditorVisible(false);
        SoftKeyboardUtil.getInstance();
        SoftKeyboardUtil.hideKeyboard(editor);
        
        if(editorVisibilityListener!=null) {
            editorVisibilityListener.onFormatStateChanged();
        }
    }

    @Override
    public final void onRefresh() {
        // Reached through QSInlineTextSyncher.onRefresh as well; it finishes the edit through
        // commitEdit.
        commitEdit();
    }
    
    @Override
    public final void onShow2() {
        postSheetUpdate();
    }
    
    @Override
    public final void onHide() {
        postSheetUpdate();
    }
    
    @Override
    public void onClick(final View view) {
        showSoftKeyboard(view);
    }
    
    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        // Only focus loss matters. The changed text is committed if the flag allows it, the flag
        // is restored, and then the soft keyboard is requested for the view.
        if (!hasFocus) {
            if (commitOnFocusLoss) {
                commitTextIfChanged();
            }
            // use defaults
            commitOnFocusLoss = true;
            showSoftKeyboard(view);
        }
    }
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean ret = false;

        // Every key-up is consumed at once, so only key-down events reach the switch, and up
        // events never reach the editor's own handling.
        if(event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }

        switch(keyCode){
             // Up and down always leave the cell, whatever the cursor position.
             case KeyEvent.KEYCODE_DPAD_UP:
             case KeyEvent.KEYCODE_DPAD_DOWN:
                 ret = handleArrowKey(v, keyCode, event);
                 break;
                 
              case KeyEvent.KEYCODE_DPAD_LEFT:
                 // Left leaves the cell only when the selection starts at 0. Otherwise the key
                 // goes to the editor so the cursor moves inside the text. For example, with "abc"
                 // and the cursor at 3, the cursor simply moves.
                 boolean isStart = (editor.getSelectionStart() == 0);
                 
                 if(isStart) {
                     System.out.println("!!! START: " + isStart);
                     ret = handleArrowKey(v, keyCode, event);
                 }
                 else {
                     ret = editor.onKeyUp(keyCode, event);
                 }
                 break;
                 
             case KeyEvent.KEYCODE_DPAD_RIGHT:
                 // Right leaves the cell only when the selection ends at the text length;
                 // otherwise the editor moves the cursor.
                 boolean isEnd = (editor.getSelectionEnd() == editor.getText().toString().length());
                 
                 if(isEnd) {
                     System.out.println("!!! END: " +  isEnd);
                     ret = handleArrowKey(v, keyCode, event);
                 }
                 else {
                     ret = editor.onKeyUp(keyCode, event);
                 }
                 break;

             case KeyEvent.KEYCODE_MENU:
                 // Returning false leaves the menu key to other handlers.
                 ret = false;
                 break;

             default:
             	// Only an Enter key-down is consumed here; every other key returns false so the
             	// EditText handles it normally.
             	if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            		QSCellGridControl gridControl = sheetGrid.getCellGridControl();
            		// The commit path runs when the formula validates or the sheet is in editing
            		// mode. With commitOnFocusLoss true, the focus move to the sheet below lets
            		// onFocusChange commit the changed text.
            		if (FormulaValidator.validate(getEditorText(), sheetGrid.sheetModel.getWorkbook()).wrapAround || sheetGrid.editingMode) {
	             		this.commitOnFocusLoss = true;
	        			gridControl.requestSheetRedraw();
	                    
	                    // select the cell below unless the edited cell is merged
	                    CellTextState textState = sheetGrid.cellGridControl.barControl.textState;
	                    // Moves to the next row, for example from selection row 4 to row 5, unless
	                    // layout is enabled and the bar's cell is merged.
	                    if (!gridControl.getModel().isLayoutEnabled() || !gridControl.getModel().isMergedCell(textState.row, textState.column)) {
	                    	gridControl.getModel().selectCell(gridControl.getModel().getSelectionRow() + 1, gridControl.getModel().getSelectionCol());
	                    }
	                    
	                    moveSelectionDown();
	                    sheetGrid.requestSheetFocusFromTouch();
	                    resetEditor();
            		} else {
            			// With an invalid name the editor stays open and keeps its text. The
            			// dialog can't be cancelled, and a holder for this control is stored in
            			// the static FormulaValidator.callback.
            			OfficeActivity activity = gridControl.getActivity();
            			FormulaValidator.callback = new InlineControlHolder(this);
            			
            			EulaDialog dialog = EulaDialog.createEulaDialog(activity, activity.getString(ResourceHelper.getStringId("incorrect_fn_name")), new NoOpCallbackTwo());
            			dialog.makeUncancelable();
            			dialog.show();
            			dialog.dialog.setOnDismissListener(new DialogDismissListener());
            		}
                    // Enter is consumed on both paths, so it never reaches the EditText.
                    ret = true;
             	}
                break;
        }
        return ret;
    }

    // Defers to the sheet grid.
    @Override
    public boolean onLongClick(final View view) {
        return sheetGrid.onLongClick(view);
    }
    
    // Refreshes the editor and reloads the original text of the new selection.
    @Override
    public void onSelectionChanged(final CellRange range) {
        // The refresh runs later through the handler, after the text below has already been
        // stored.
        sheetGrid.quicksheetActivity.getHandler().post(new InlineRefreshTask(this));
        originalText = sheetGrid.cellGridControl.barControl.textState.getText();
        needsOriginalText = true;
    }
    
    /**
     * Changes of selection mode are ignored.
     */
    @Override
    public void onSelectionModeChanged(final int selectionMode) {}
}
