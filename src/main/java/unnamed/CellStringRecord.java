package unnamed;

import org.apache.poi.hssf.record.common.UnicodeString;

/**
 * The formatting runs of a string cell, to which a font may be applied over the whole text.
 */
public final class CellStringRecord
{
    public CellStringRecord(UnicodeString string)
    {
        this.string = string;
    }

    public final int size()
    {
        return string == null ? 0 : string.getFormatRunCount();
    }

    // The font then covers the text from its start: the earlier runs are dropped.
    public final void addFont(FontRecordInfo font)
    {
        if(string == null)
            return;
        string.clearFormatting();
        string.addFormatRun(new UnicodeString.FormatRun((short)0, font.fontIndex));
    }

    private final UnicodeString string;
}
