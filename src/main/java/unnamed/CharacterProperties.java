/*
 * Holds the character properties of a run or style in boxed fields, so a null getter result means
 * no modifier ever set that property, while the colour uses -1 for the same purpose.
 * CharacterPropertiesParser starts from an empty instance and calls the setters once per modifier,
 * in order. A reset to the style swaps in a clone of the style's properties, and the parser then
 * restores the special flag on that clone. Separately, writeTo collects raw modifier bytes, and
 * getBytes returns them in the order they were appended.
 */
package unnamed;

import org.apache.poi.hwpf.usermodel.BorderCode;
import org.apache.poi.hwpf.usermodel.DateAndTime;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor;

/**
 * Character properties (CHP) of a .doc style or run; the font is an index into the file's font
 * table. Every property but the special flag is null (the colour -1) until a modifier sets it, so a
 * reader can tell an unset property from a set one.
 */
public final class CharacterProperties implements Cloneable
{
    /**
     * Operations 61 and 79 of the parser both write this field, so whichever comes later wins; the
     * one-argument constructor also sets it.
     */
    private Short fontIndex;
    private Short eastAsianFont;
    private Short otherFont;
    private Short bidiFont;
    /**
     * The parser's relative size operations (steps, percentage and position adjustment) read this
     * field and do nothing while it is null, so an absolute size must be applied first.
     */
    private Short fontSize;
    private Short bidiFontSize;
    /**
     * Signed, because the parser narrows a byte operand: a lowered baseline is stored as a
     * negative value, and a raised one as a positive value.
     */
    private Short position;
    private Short spacing;
    private Short kerning;
    /**
     * The parser looks this index up in the style sheet to resolve toggle operations; while it is
     * null or unknown, toggles resolve against empty properties and read as off.
     */
    private Short styleIndex;
    private Short language;
    private Short eastAsianLanguage;
    private Short bidiLanguage;
    /**
     * Filled from bits 8 to 23 of operation 8's operand. The low byte of the same operand sets
     * charsetDifferent.
     */
    private Short charset;
    private Byte charsetHint;
    private Boolean charsetDifferent;

    /**
     * These toggle setters take Boolean, so null can be written back to mark a property unset. The
     * parser's toggle resolution always yields true or false, never null.
     */
    private Boolean bold;
    private Boolean italic;
    private Boolean strike;
    private Boolean doubleStrike;
    private Boolean outline;
    private Boolean shadow;
    private Boolean smallCaps;
    private Boolean caps;
    private Boolean hidden;
    private Boolean emboss;
    private Boolean imprint;
    private Boolean bidi;
    private Boolean boldBidi;
    private Boolean italicBidi;
    /**
     * Operation 50 resets this to 0, together with the colour index and eight of the toggles.
     */
    private Byte underline;
    private Byte verticalAlignment;
    private Byte textEffect;
    private Byte hyphenation;
    /**
     * Kept apart from color: the parser fills this field from a table index and color from a
     * COLORREF, and neither setter updates the other.
     */
    private Byte colorIndex;
    /** Colour as a COLORREF (0x00BBGGRR); -1 when unset. */
    private int color = -1;
    private Byte highlightColor;
    /**
     * Operation 12 sets this together with highlightColor from the same operand, so it is false
     * exactly when that index is 0.
     */
    private Boolean highlighted;
    private ShadingDescriptor shading;
    /**
     * Read directly from the short table-based form. The border field, by contrast, is rebuilt
     * from the eight-byte form with its colour dropped.
     */
    private ShadingInfo legacyShading;
    private BorderCode border;
    private BorderCode legacyBorder;

    /** A run is no special character until a modifier makes it one, so this starts false. */
    private Boolean special = Boolean.FALSE;
    private Boolean data;
    private Boolean ole2;
    private Boolean object;
    private Boolean fieldVanish;
    /**
     * When set through operation 3, the parser also sets special to true.
     */
    private Integer pictureLocation;
    private Integer objectLocation;
    /**
     * Operation 9 reads the symbol font and character as two adjacent shorts and marks the run
     * special.
     */
    private Short symbolFont;
    private Short symbolChar;

    private Boolean deleted;
    private Boolean inserted;
    private Short revisionAuthor;
    /**
     * The DateAndTime objects are stored as given, not copied, so clone shares them with the copy.
     */
    private DateAndTime revisionDate;
    private Short deletionAuthor;
    private DateAndTime deletionDate;
    private Short propertyRevisionMark;
    private Short propertyRevisionAuthor;
    private DateAndTime propertyRevisionDate;
    private Byte fieldDisplayRevision;
    private Short fieldRevisionAuthor;
    private DateAndTime fieldRevisionDate;
    /**
     * The parser creates a fresh 32-byte array for each operation 98. The setter keeps whatever
     * reference it receives.
     */
    private byte[] fieldRevisionText;
    /** Modifiers (sprms) written out with these properties as they are, in the order given. */
    private byte[] grpprl = new byte[0];

    /**
     * Leaves every boxed field null, color at -1, special false and grpprl empty. The parser
     * builds its result from this state.
     */
    public CharacterProperties()
    {
    }

    /**
     * Sets only the font index; every other field keeps its default from the no-argument
     * constructor.
     */
    public CharacterProperties( short fontIndex )
    {
        this.fontIndex = fontIndex;
    }

    public Short getFontIndex()
    {
        return fontIndex;
    }

    /**
     * The parameter is a primitive, so this setter cannot clear the index back to null. The same
     * holds for every setter below that takes a primitive.
     */
    public void setFontIndex( short fontIndex )
    {
        this.fontIndex = fontIndex;
    }

    public Short getEastAsianFont() { return eastAsianFont; }
    public void setEastAsianFont( short font ) { eastAsianFont = font; }
    public Short getOtherFont() { return otherFont; }
    public void setOtherFont( short font ) { otherFont = font; }
    public Short getBidiFont() { return bidiFont; }
    public void setBidiFont( short font ) { bidiFont = font; }

    /** @return the size in half-points */
    public Short getFontSize() { return fontSize; }
    /**
     * The parser floors its relative results at 2 (8 for operation 74), but this setter stores any
     * value, including 0 or a negative one.
     */
    public void setFontSize( short halfPoints ) { fontSize = halfPoints; }
    public Short getBidiFontSize() { return bidiFontSize; }
    public void setBidiFontSize( short halfPoints ) { bidiFontSize = halfPoints; }
    /** @return the raise (positive) or lowering of the baseline in half-points */
    public Short getPosition() { return position; }
    public void setPosition( short halfPoints ) { position = halfPoints; }
    /** @return the extra space between characters in twips */
    public Short getSpacing() { return spacing; }
    public void setSpacing( short twips ) { spacing = twips; }
    public Short getKerning() { return kerning; }
    public void setKerning( short halfPoints ) { kerning = halfPoints; }
    public Short getStyleIndex() { return styleIndex; }
    public void setStyleIndex( short index ) { styleIndex = index; }

    public Short getLanguage() { return language; }
    public void setLanguage( short lid ) { language = lid; }
    public Short getEastAsianLanguage() { return eastAsianLanguage; }
    public void setEastAsianLanguage( short lid ) { eastAsianLanguage = lid; }
    public Short getBidiLanguage() { return bidiLanguage; }
    public void setBidiLanguage( short lid ) { bidiLanguage = lid; }
    public Short getCharset() { return charset; }
    public void setCharset( short charset ) { this.charset = charset; }
    public Boolean getCharsetDifferent() { return charsetDifferent; }
    public void setCharsetDifferent( boolean different ) { charsetDifferent = different; }
    public Byte getCharsetHint() { return charsetHint; }
    public void setCharsetHint( byte hint ) { charsetHint = hint; }

    public Boolean getBold() { return bold; }
    public void setBold( Boolean bold ) { this.bold = bold; }
    public Boolean getItalic() { return italic; }
    public void setItalic( Boolean italic ) { this.italic = italic; }
    public Boolean getStrike() { return strike; }
    public void setStrike( Boolean strike ) { this.strike = strike; }
    public Boolean getDoubleStrike() { return doubleStrike; }
    public void setDoubleStrike( Boolean doubleStrike ) { this.doubleStrike = doubleStrike; }
    public Boolean getOutline() { return outline; }
    public void setOutline( Boolean outline ) { this.outline = outline; }
    public Boolean getShadow() { return shadow; }
    public void setShadow( Boolean shadow ) { this.shadow = shadow; }
    public Boolean getSmallCaps() { return smallCaps; }
    public void setSmallCaps( Boolean smallCaps ) { this.smallCaps = smallCaps; }
    public Boolean getCaps() { return caps; }
    public void setCaps( Boolean caps ) { this.caps = caps; }
    /** @return whether the text is hidden (vanished) */
    public Boolean getHidden() { return hidden; }
    public void setHidden( Boolean hidden ) { this.hidden = hidden; }
    public Boolean getEmboss() { return emboss; }
    public void setEmboss( Boolean emboss ) { this.emboss = emboss; }
    /** @return whether the text is engraved */
    public Boolean getImprint() { return imprint; }
    public void setImprint( Boolean imprint ) { this.imprint = imprint; }
    public Boolean getBidi() { return bidi; }
    public void setBidi( Boolean bidi ) { this.bidi = bidi; }
    public Boolean getBoldBidi() { return boldBidi; }
    public void setBoldBidi( Boolean boldBidi ) { this.boldBidi = boldBidi; }
    public Boolean getItalicBidi() { return italicBidi; }
    public void setItalicBidi( Boolean italicBidi ) { this.italicBidi = italicBidi; }

    /** @return the underline code (kul): 1 single, 3 double, 4 dotted, 6 thick ... */
    public Byte getUnderline() { return underline; }
    public void setUnderline( byte kul ) { underline = kul; }
    /** @return 0 normal, 1 superscript, 2 subscript */
    public Byte getVerticalAlignment() { return verticalAlignment; }
    public void setVerticalAlignment( byte iss ) { verticalAlignment = iss; }
    public Byte getTextEffect() { return textEffect; }
    public void setTextEffect( byte sfxText ) { textEffect = sfxText; }
    public Byte getHyphenation() { return hyphenation; }
    public void setHyphenation( byte hyphenation ) { this.hyphenation = hyphenation; }
    /** @return the colour as an index of the 16-colour table (ico), 0 meaning auto */
    public Byte getColorIndex() { return colorIndex; }
    public void setColorIndex( byte ico ) { colorIndex = ico; }
    /** @return the colour as a COLORREF (0x00BBGGRR), or -1 when unset */
    public int getColor() { return color; }
    /**
     * Passing -1 makes the colour read as unset again, because getColor uses -1 for that state.
     */
    public void setColor( int colorRef ) { color = colorRef; }
    public Byte getHighlightColor() { return highlightColor; }
    public void setHighlightColor( byte ico ) { highlightColor = ico; }
    public Boolean getHighlighted() { return highlighted; }
    public void setHighlighted( boolean highlighted ) { this.highlighted = highlighted; }
    public ShadingDescriptor getShading() { return shading; }
    public void setShading( ShadingDescriptor shading ) { this.shading = shading; }
    /** @return the shading of the 16-colour table (SHD80) */
    public ShadingInfo getLegacyShading() { return legacyShading; }
    public void setLegacyShading( ShadingInfo shading ) { legacyShading = shading; }
    public BorderCode getBorder() { return border; }
    public void setBorder( BorderCode border ) { this.border = border; }
    public BorderCode getLegacyBorder() { return legacyBorder; }
    public void setLegacyBorder( BorderCode border ) { legacyBorder = border; }

    /** @return whether the run is a special character (picture, field mark, symbol ...) */
    public Boolean getSpecial() { return special; }
    /**
     * Operations 3, 9 and 85 of the parser set this flag. Operation 51 carries its value across
     * the reset to the style.
     */
    public void setSpecial( boolean special ) { this.special = special; }
    public Boolean getData() { return data; }
    public void setData( boolean data ) { this.data = data; }
    public Boolean getOle2() { return ole2; }
    public void setOle2( boolean ole2 ) { this.ole2 = ole2; }
    public Boolean getObject() { return object; }
    public void setObject( boolean object ) { this.object = object; }
    public Boolean getFieldVanish() { return fieldVanish; }
    public void setFieldVanish( boolean fieldVanish ) { this.fieldVanish = fieldVanish; }
    /** @return the offset of the picture in the Data stream */
    public Integer getPictureLocation() { return pictureLocation; }
    public void setPictureLocation( int offset ) { pictureLocation = offset; }
    public Integer getObjectLocation() { return objectLocation; }
    public void setObjectLocation( int offset ) { objectLocation = offset; }
    public Short getSymbolFont() { return symbolFont; }
    public void setSymbolFont( short font ) { symbolFont = font; }
    public Short getSymbolChar() { return symbolChar; }
    public void setSymbolChar( short character ) { symbolChar = character; }

    public Boolean getDeleted() { return deleted; }
    public void setDeleted( boolean deleted ) { this.deleted = deleted; }
    public Boolean getInserted() { return inserted; }
    public void setInserted( boolean inserted ) { this.inserted = inserted; }
    public Short getRevisionAuthor() { return revisionAuthor; }
    public void setRevisionAuthor( short author ) { revisionAuthor = author; }
    public DateAndTime getRevisionDate() { return revisionDate; }
    public void setRevisionDate( DateAndTime date ) { revisionDate = date; }
    public Short getDeletionAuthor() { return deletionAuthor; }
    public void setDeletionAuthor( short author ) { deletionAuthor = author; }
    public DateAndTime getDeletionDate() { return deletionDate; }
    public void setDeletionDate( DateAndTime date ) { deletionDate = date; }
    public Short getPropertyRevisionMark() { return propertyRevisionMark; }
    public void setPropertyRevisionMark( short mark ) { propertyRevisionMark = mark; }
    public Short getPropertyRevisionAuthor() { return propertyRevisionAuthor; }
    public void setPropertyRevisionAuthor( short author ) { propertyRevisionAuthor = author; }
    public DateAndTime getPropertyRevisionDate() { return propertyRevisionDate; }
    public void setPropertyRevisionDate( DateAndTime date ) { propertyRevisionDate = date; }
    public Byte getFieldDisplayRevision() { return fieldDisplayRevision; }
    public void setFieldDisplayRevision( byte mark ) { fieldDisplayRevision = mark; }
    public Short getFieldRevisionAuthor() { return fieldRevisionAuthor; }
    public void setFieldRevisionAuthor( short author ) { fieldRevisionAuthor = author; }
    public DateAndTime getFieldRevisionDate() { return fieldRevisionDate; }
    public void setFieldRevisionDate( DateAndTime date ) { fieldRevisionDate = date; }
    public byte[] getFieldRevisionText() { return fieldRevisionText; }
    public void setFieldRevisionText( byte[] text ) { fieldRevisionText = text; }

    /** @return the modifiers written to these properties by writeTo, in order; empty when none */
    public byte[] getBytes()
    {
        // Returns the held array itself, not a copy, so changes made through it show here until
        // the next writeTo replaces the array.
        return grpprl;
    }

    /** Appends modifiers (sprms) to be written out with these properties. */
    public void writeTo( byte[] sprms )
    {
        // Builds a new array rather than growing the old one, so an array obtained earlier from
        // getBytes keeps its old contents. For example, 3 held bytes plus 2 new ones give a 5-byte
        // array, with the old bytes at 0 to 2 and the new ones at 3 to 4.
        byte[] joined = new byte[grpprl.length + sprms.length];
        System.arraycopy( grpprl, 0, joined, 0, grpprl.length );
        // The new modifiers go after the existing ones, which keeps their order when they are
        // written out.
        System.arraycopy( sprms, 0, joined, grpprl.length, sprms.length );
        grpprl = joined;
    }

    /**
     * Object.clone copies each field's reference, so the copy shares the ShadingDescriptor,
     * ShadingInfo, BorderCode, DateAndTime and byte array objects. grpprl is shared too, but
     * writeTo on either object replaces the array instead of editing it. Setters on the copy
     * replace references, so the parser's clone of a style leaves the style's own fields
     * unchanged.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // The class implements Cloneable, so this call does not throw; the declared exception only
        // makes callers such as the parser catch it.
        return super.clone();
    }
}
