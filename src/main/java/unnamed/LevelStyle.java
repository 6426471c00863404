package unnamed;

import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.ParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * The paragraph properties of one level of a list style (a:lvl1pPr to a:lvl9pPr), which the
 * paragraphs of that level inherit.
 */
public final class LevelStyle extends ParagraphProperties
{
    /** The level, 0 for a:lvl1pPr. */
    public final Integer paragraphLevel;
    /** The default properties of the level's runs. */
    public CharacterRunProperties characterProps;

    public LevelStyle(XmlPullParser parser, int level)
    {
        super(parser);
        this.paragraphLevel = Integer.valueOf(level);
    }

    @Override
    public final void init()
    {
        super.init();
        this.characterProps = getCharacterProperties();
    }
}
