package unnamed;

import org.apache.poi.hslf.model.Sheet;

/**
 * A slide master (or title master) of a binary presentation.
 */
public final class MasterSlideDocument extends OutlineMasterSheet
{
    MasterSlideDocument(Sheet sheet, DocumentContext context)
    {
        super(sheet, context);
    }
}
