package unnamed;

import org.apache.poi.hslf.model.Notes;

/**
 * The notes of a slide of a binary presentation.
 */
public final class NotesSheet extends SlideDocument
{
    NotesSheet(Notes notes, DocumentContext context)
    {
        super(notes, context);
    }

    @Override
    public final MasterSheet getMaster()
    {
        return null;
    }
}
