package com.qo.android.quickword.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.Quickword;

import unnamed.TextSelectionController;

/**
 * Undo and redo buttons of the word editor. Each button is enabled while the editor can take that
 * step (TextSelectionController.canUndo/canRedo); updateDrawableState refreshes this after edits.
 */
public class QWUndoRedoControls extends LinearLayout implements View.OnClickListener {

    private final TextSelectionController controller;
    private final Button undoButton;
    private final Button redoButton;

    public QWUndoRedoControls(Quickword host, TextSelectionController controller) {
        super(host);
        this.controller = controller;
        setOrientation(LinearLayout.HORIZONTAL);
        undoButton = new Button(host);
        undoButton.setText(host.getString(ResourceHelper.getStringId("undo")));
        undoButton.setOnClickListener(this);
        addView(undoButton);
        redoButton = new Button(host);
        redoButton.setText(host.getString(ResourceHelper.getStringId("redo")));
        redoButton.setOnClickListener(this);
        addView(redoButton);
    }

    /**
     * Enables each button only while its step is possible.
     */
    public final void updateDrawableState() {
        undoButton.setEnabled(controller.canUndo());
        redoButton.setEnabled(controller.canRedo());
        refreshDrawableState();
    }

    @Override
    public void onClick(View v) {
        // Pending edits are recorded first, so that undo takes them back as one step.
        controller.flushChanges();
        if (v == undoButton && Quickword.getUndoManager().canUndo()) {
            Quickword.getUndoManager().undo();
        } else if (v == redoButton && Quickword.getUndoManager().canRedo()) {
            Quickword.getUndoManager().redo();
        }
        updateDrawableState();
    }
}
