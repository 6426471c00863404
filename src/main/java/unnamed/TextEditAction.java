/*
 * Undo entry for a text edit. It snapshots an element's text, cursor position and a point, and
 * apply puts the saved text back while returning a snapshot of the text it replaced.
 */
package unnamed;

import android.text.Editable;

public final class TextEditAction extends UndoableAction
{
    private PageElement context;
    public int selectionStart;
    public final CharSequence originalText;
    public float x;
    public float y;
    
    public TextEditAction(PageElement pageElement, float xPos, float yPos)
    {
        super(pageElement);
        context = pageElement;
        selectionStart = pageElement.getGeometry().position;
        Editable spannable = pageElement.getGeometry().getSlideCount();
        originalText = spannable.subSequence(0, spannable.length());
        x = xPos;
        y = yPos;
    }
    
    public final int getPosition()
    {
        return position;
    }
    
    public final UndoAction apply()
    {
        // The inverse is taken before setText2, so it holds the text as it was before the restore,
        // along with the same point.
        TextEditAction actions = new TextEditAction(context, x, y);
        UndoManager.getInstance().enabled = true;
        SpanTextHelper textHelper = context.getGeometry();
        Editable text = (Editable)originalText;
        textHelper.setText2(text);
        textHelper.getVisibleCount();
        return  actions;
    }
}
