package unnamed;

import org.apache.poi.hslf.model.Sheet;

/**
 * A master of a binary presentation: the shapes and background its slides follow.
 */
public abstract class MasterSheet extends SlideDocument
{
    protected MasterSheet(Sheet sheet, DocumentContext context)
    {
        super(sheet, context);
    }

    @Override
    public MasterSheet getMaster()
    {
        org.apache.poi.hslf.model.MasterSheet master = this.sheet.getMasterSheet();
        return master == null ? null : this.context.masterFor(master);
    }
}
