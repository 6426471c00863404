package unnamed;

/**
 * Character properties (CHP) of a .doc style; the font is an index into the file's font table.
 */
public final class CharacterProperties implements Cloneable
{
    private short fontIndex;

    public CharacterProperties()
    {
    }

    public CharacterProperties( short fontIndex )
    {
        this.fontIndex = fontIndex;
    }

    public short getFontIndex()
    {
        return fontIndex;
    }

    public void setFontIndex( short fontIndex )
    {
        this.fontIndex = fontIndex;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
}
