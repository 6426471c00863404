package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Handler of a worksheet part's root element: the element is the Worksheet given by setWorksheet
 * (SheetPartGroup.setWorksheet, before parsing), so the part's children fill that sheet.
 */
public final class SheetWorksheet extends ElementHandler
{
    private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "worksheet");

    private Worksheet worksheet;

    public final void setWorksheet(Worksheet sheet)
    {
        worksheet = sheet;
    }

    @Override
    public final XmlElement create(XmlPullParser parser, XmlElement parent)
    {
        if (worksheet == null)
            return super.create(parser, parent);
        worksheet.parse(parser);
        return worksheet;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return FULL_NAME;
    }
}
