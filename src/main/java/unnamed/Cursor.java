package unnamed;

/**
 * The text cursor of the word editor: the position kept by the page control's text selection
 * controller, moved and shown through it.
 */
public final class Cursor
{
    private final TextSelectionController controller;

    public Cursor(TextSelectionController controller)
    {
        this.controller = controller;
    }

    public final TextPosition getPosition()
    {
        return controller.getCursor();
    }

    /** Moves the cursor, binding the input to the paragraph there. */
    public final void setPosition(final TextPosition position)
    {
        controller.setCursorPosition(position);
    }

    /** Ends any composing text, so that the position read next is the one the user sees. */
    public final void refreshCursor()
    {
        controller.commitComposing();
    }

    public final void setVisible(final boolean visible)
    {
        if (visible)
        {
            controller.restartCursorBlink();
        }
        else
        {
            controller.cursorVisible = false;
            controller.getPageControl().postInvalidate();
        }
    }
}
