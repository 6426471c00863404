package unnamed;

import android.view.View;

/**
 * Passes the edits the soft-input bridge reports to the slide text editor: inserted characters,
 * removed characters before the cursor, and cursor moves. The composing range is not drawn.
 */
public final class TextInputListener implements EditorListener
{
	private final SelectableTextEditor editor;
	private final View view;
	private boolean composing;

	public TextInputListener(SelectableTextEditor editor, View view)
	{
		this.editor = editor;
		this.view = view;
	}

	@Override
	public void onCharsInserted(CharSequence text)
	{
		editor.insertText(text);
		view.invalidate();
	}

	@Override
	public void onCharsRemoved(int numRemoved)
	{
		if(!editor.hasSelection())
		{
			int end = editor.getCursorPosition();
			int start = Math.max(0, end - numRemoved);
			if(start == end)
			{
				return;
			}
			editor.selectionStart = start;
			editor.selectionEnd = end;
		}
		editor.deleteSelectedText();
		view.invalidate();
	}

	@Override
	public boolean isComposing()
	{
		return composing;
	}

	@Override
	public void onComposingCleared()
	{
		composing = false;
	}

	@Override
	public void onComposingRange(int min, int max)
	{
		composing = min < max;
	}

	@Override
	public void onComposingEnd()
	{
		composing = false;
	}

	@Override
	public void onCursorMoved(int index)
	{
		editor.setCursorPosition(index);
		view.invalidate();
	}
}
