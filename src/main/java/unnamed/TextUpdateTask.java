/*
 * Puts restored text into a slide view's editor on the UI thread: it clears any selection, sets
 * the text, invalidates the layout, places the cursor and redraws the view.
 */
package unnamed;

import android.text.Editable;

import com.qo.android.quickpoint.SlideView;

final class TextUpdateTask implements Runnable
{
    private final int position;
	private final SlideView slideView;
	private final Editable text;
    private UndoRedoHandler holder;

	TextUpdateTask(UndoRedoHandler undoRedoHandler, SlideView slideView, Editable editable, int position)
	{
		holder = undoRedoHandler;
		this.slideView = slideView;
		text = editable;
	    this.position = position;
	}

	@Override
	public final void run()
    {
        SelectableTextEditor editor = slideView.getEditor();
        if (editor.hasSelection()) {
            slideView.getEditor().clearSelection();
        }
        
        editor.getHost().setText2(text);
        editor.invalidateLayout();
        
        // The cursor is clamped to the length of getSlideCount(): position 12 against length 8
        // puts it at 8, and smaller positions are used as given.
        if (position > editor.getHost().getSlideCount().length())
        {
            editor.setCursorPosition(editor.getHost().getSlideCount().length());
        }
        else
        {
            editor.setCursorPosition(position);
        }
        
        slideView.invalidate();
    }
}
