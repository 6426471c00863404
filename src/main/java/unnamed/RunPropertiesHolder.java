package unnamed;

import org.apache.poi.xslf.usermodel.CharacterRunProperties;

/**
 * Holder around one POI CharacterRunProperties value; clone builds a new holder around the same
 * value.
 */
public class RunPropertiesHolder
{
    public CharacterRunProperties runProperties;

    public RunPropertiesHolder(CharacterRunProperties p_rp)
    {
        this.runProperties = p_rp;
    }

    @Override
    protected Object clone()
    {
        return new RunPropertiesHolder(this.runProperties);
    }
}
