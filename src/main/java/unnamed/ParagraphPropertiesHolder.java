/*
 * Holder around one POI ParagraphProperties value; clone builds a new holder around the same
 * value, so the two share it.
 */
package unnamed;

import org.apache.poi.xslf.usermodel.ParagraphProperties;

public class ParagraphPropertiesHolder implements Cloneable
{
    public ParagraphProperties paragraphProperties;

    public ParagraphPropertiesHolder(ParagraphProperties p_pp)
    {
        this.paragraphProperties = p_pp;
    }

    @Override
    protected Object clone()
    {
        return new ParagraphPropertiesHolder(this.paragraphProperties);
    }
}
