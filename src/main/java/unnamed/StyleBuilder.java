package unnamed;

import org.apache.poi.hslf.model.MasterSheet;
import org.apache.poi.hslf.model.Sheet;
import org.apache.poi.hslf.model.textproperties.BitMaskTextProp;
import org.apache.poi.hslf.model.textproperties.TextProp;
import org.apache.poi.hslf.model.textproperties.TextPropCollection;
import org.apache.poi.hslf.record.ColorSchemeAtom;
import org.apache.poi.hslf.usermodel.RichTextRun;

/**
 * One run of a text body with one set of paragraph and character properties (POI's RichTextRun).
 * A property the run does not set is taken from the master's text styles, as POI does.
 */
public final class StyleBuilder
{
    private static final String CHAR_FLAGS = "char_flags";
    private static final String PARAGRAPH_FLAGS = "paragraph_flags";

    public final RichTextRun run;
    /** The text body the run belongs to. */
    public final SlideInfo slide;
    /** Offset of the run in the text of its body. */
    public int start;
    /** The number of characters of the run. */
    public int length;
    public ShapeModel paraProperties;
    public ShapeModel charProperties;
    /** The document whose font collection names the bullet fonts; null when there is none. */
    public DocumentContext fontHolder;
    /** The font name used when there is no font collection. */
    public String fallbackFont;

    StyleBuilder(SlideInfo slide, RichTextRun run)
    {
        this.slide = slide;
        this.run = run;
        this.start = run.getStartIndex();
        this.length = run.getLength();
        TextPropCollection para = run._getRawParagraphStyle();
        TextPropCollection chars = run._getRawCharacterStyle();
        this.paraProperties = para == null ? null : slide.modelOf(para);
        this.charProperties = chars == null ? null : slide.modelOf(chars);
        this.fontHolder = slide.document != null ? slide.document.context : null;
        this.fallbackFont = run.getFontName();
    }

    public StyleBuilder(SlideInfo slide, int start, int length, ShapeModel paraProperties, ShapeModel charProperties, boolean paraShared, boolean charShared)
    {
        this(slide, new RichTextRun(slide.run, start, length, paraProperties.props, charProperties.props, paraShared, charShared));
        this.paraProperties = paraProperties;
        this.charProperties = charProperties;
    }

    public final int getEnd()
    {
        return this.start + this.length;
    }

    public final String getText()
    {
        return this.run.getText();
    }

    public final void setText(String text)
    {
        this.run.setText(text);
        this.length = this.run.getLength();
    }

    /**
     * @return the index of the run's paragraph among the paragraphs of its text body
     */
    public final int getRunIndex()
    {
        return this.slide.getShapeRuns().indexOf(this.paraProperties);
    }

    public final int getLevel()
    {
        return this.run.getIndentLevel();
    }

    public final boolean isBullet()
    {
        return this.run.isBullet();
    }

    public final String getFontName()
    {
        return this.run.getFontName();
    }

    /**
     * @return the font size in points, or -1 when neither the run nor the master sets one
     */
    public final int getSize()
    {
        return this.run.getFontSize();
    }

    /**
     * @return the text colour as stored (blue in the high byte, red in the low byte), with a
     *         colour scheme index resolved
     */
    public final int getColour()
    {
        int rgb = getIntProp("font.color");
        if (rgb == -1)
            return 0;
        if (rgb % 0x1000000 == 0)
        {
            int index = rgb >> 24;
            ColorSchemeAtom scheme = this.slide.document == null ? null : this.slide.document.getColorScheme();
            if (scheme != null && index >= 0 && index <= 7)
                rgb = scheme.getColor(index);
        }
        return rgb & 0xFFFFFF;
    }

    /**
     * @return the value of a paragraph property, or -1 when it is not set
     */
    public final int getProp(String name)
    {
        TextProp prop = findProperty(name, false);
        return prop == null ? -1 : prop.getValue();
    }

    /**
     * @return the value of a character property, or -1 when it is not set
     */
    public final int getIntProp(String name)
    {
        TextProp prop = findProperty(name, true);
        return prop == null ? -1 : prop.getValue();
    }

    /**
     * @param isCharacter true for the character flags, false for the paragraph flags
     * @param index the bit of the flag
     */
    public final boolean hasFlag(boolean isCharacter, int index)
    {
        TextProp prop = findProperty(isCharacter ? CHAR_FLAGS : PARAGRAPH_FLAGS, isCharacter);
        return prop instanceof BitMaskTextProp && ((BitMaskTextProp) prop).getSubValue(index);
    }

    private TextProp findProperty(String name, boolean isCharacter)
    {
        TextPropCollection props = isCharacter ? this.run._getRawCharacterStyle() : this.run._getRawParagraphStyle();
        TextProp prop = props == null ? null : props.findByName(name);
        if (prop == null)
        {
            Sheet sheet = this.slide.run.getSheet();
            MasterSheet master = sheet == null ? null : sheet.getMasterSheet();
            if (master != null)
                prop = master.getStyleAttribute(this.slide.run.getRunType(), getLevel(), name, isCharacter);
        }
        return prop;
    }

    /** Sets a character flag. */
    public final void setFlag(int index, boolean value)
    {
        this.run.setFlag(true, index, value);
    }

    /**
     * @return whether the run itself sets the flag
     */
    public final boolean isBulletSet(boolean isCharacter, int index)
    {
        TextPropCollection props = isCharacter ? this.run._getRawCharacterStyle() : this.run._getRawParagraphStyle();
        TextProp prop = props == null ? null : props.findByName(isCharacter ? CHAR_FLAGS : PARAGRAPH_FLAGS);
        return prop instanceof BitMaskTextProp && ((BitMaskTextProp) prop).getSubValue(index);
    }

    public final void setBulletFlag(boolean isCharacter, int index, boolean value)
    {
        this.run.setFlag(isCharacter, index, value);
    }

    /** Sets the text colour, given as an Android colour. */
    public final void setColor(int color)
    {
        int bgr = ((color & 0xFF) << 16) | (color & 0xFF00) | ((color >> 16) & 0xFF);
        this.run.setCharTextPropVal("font.color", 0xFE000000 | bgr);
    }

    public final void setTypeface(String fontName)
    {
        this.run.setFontName(fontName);
    }

    /** Sets a character property. */
    public final void setNamedProperty(String name, int value)
    {
        this.run.setCharTextPropVal(name, value);
    }

    /** Sets a paragraph property. */
    public final void setProperty(String name, int value)
    {
        this.run.setParaTextPropVal(name, value);
    }
}
