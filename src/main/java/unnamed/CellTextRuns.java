package unnamed;

import org.apache.poi.hssf.record.common.UnicodeString;

/**
 * The text of a string cell with its formatting runs (start position and font of each run).
 */
public final class CellTextRuns
{
    public CellTextRuns(UnicodeString string)
    {
        this.string = string;
    }

    public final String getText()
    {
        return string == null ? "" : string.getString();
    }

    public final int getRunCount()
    {
        return string == null ? 0 : string.getFormatRunCount();
    }

    public final int getRunStart(int index)
    {
        return string.getFormatRun(index).getCharacterPos();
    }

    public final short getRunFont(int index)
    {
        return string.getFormatRun(index).getFontIndex();
    }

    public final int getLength()
    {
        return getText().length();
    }

    private final UnicodeString string;
}
