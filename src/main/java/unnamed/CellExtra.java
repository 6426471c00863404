package unnamed;

import org.apache.poi.hssf.record.HyperlinkRecord;

/**
 * What an .xls cell carries beside its value record (its hyperlink), which moves with the cell.
 */
public final class CellExtra
{
    public CellExtra(HyperlinkRecord hyperlink)
    {
        this.hyperlink = hyperlink;
    }

    public HyperlinkRecord hyperlink;
}
