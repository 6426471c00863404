/*
 * Converts an override's level data like a normal level, then replaces the start number with the
 * override's own start value.
 */
package unnamed;

public final class ListOverrideLevelConverter extends ListLevelConverter
{
    public ListOverrideLevelConverter(WordDocumentModel document, ConverterContext shapeStyle)
    {
        super(document, shapeStyle);
    }

    public final void convertOverrideLevel(ListLevelFormat lf)
    {
        super.convertLevel(lf.getLevelData());
        m_level.m_start = lf.getStartAt(); // Override the default.
    }
}
