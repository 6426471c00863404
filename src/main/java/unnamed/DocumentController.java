package unnamed;

import com.qo.android.quickword.Quickword;

/**
 * The word document as the editor sees it: the loaded model (held by the activity's document
 * holder), the view that lays it out (the page control's page model) and the text cursor.
 */
public final class DocumentController
{
    private final Quickword quickword;

    public DocumentController(Quickword quickword)
    {
        this.quickword = quickword;
    }

    /** The document being loaded or shown; null before loading starts. */
    public final Document getDocument()
    {
        return quickword.getDocumentHolder().getDocument();
    }

    /** The same document: its styles, fonts and numbering. */
    public final Document getWordDocument()
    {
        return getDocument();
    }

    /** The same document, which keeps the style registry. */
    public final Document getStyleManager()
    {
        return getDocument();
    }

    /** The current layout: PagedDocumentView in page layout, the reflow view otherwise. */
    public final DocumentView getDocumentView()
    {
        return quickword.getPageView().getPageModel();
    }

    public final Cursor getCursor()
    {
        return new Cursor(quickword.getPageView().getUndoManager());
    }

    /** The laid-out paragraph that holds the position. */
    public final ParagraphLayoutItem getLayoutItemAt(final TextPosition position)
    {
        return quickword.getPageView().getParagraphAt(position);
    }

    /** Lays out again what changed and redraws the page view. */
    public final void updateView()
    {
        quickword.getPageView().refreshPageModel();
        quickword.getPageView().postInvalidate();
    }
}
