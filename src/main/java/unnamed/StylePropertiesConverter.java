/*
 * Copies the legacy character properties of a text range onto a CharacterProperties2, translating
 * each value into the target's form: style indices become style ids, numeric codes become
 * underline, highlight and alignment names, and colour and font indices become hex strings and
 * font names. applyProperties does all the work; apart from the style id, which is always set, a
 * property is written only when present (non-null, or a non-negative index for colour and fonts),
 * so absent values leave the target unchanged. convert(Object) applies the range's _props to the
 * object it is given, so it needs an instance made with the three-argument constructor, which is
 * how ParagraphConverter creates one for each conversion.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;

public final class StylePropertiesConverter
        extends AbstractDrawingObject
{
    /**
     * Only the three-argument constructor assigns this, and convert reads range._props from it.
     */
    private TextRange2 range;

    /**
     * Leaves range null, so an instance built this way can call applyProperties directly but not
     * convert.
     */
    public StylePropertiesConverter( WordDocumentModel context,
                                     ConverterContext shapeStyle )
    {
        super( context, shapeStyle );
    }
    
    public StylePropertiesConverter( WordDocumentModel context,
                                     ConverterContext shapeStyle,
                                     TextRange2 range )
    {
        super( context, shapeStyle );
        this.range = range;
    }

    public final void applyProperties( CharacterProperties cp,
                                           CharacterProperties2 cpf )
    {
        // Style
        final StyleSheet styleSheet = shapeStyle.getStyleSheet();
        // std stays null when there is no style index or the index falls outside the stylesheet;
        // sti stays -1 when there is no index.
        LegacyStyleDescription std = null;
        short sti = -1;
        if ( cp.getStyleIndex() != null )
        {
            sti = cp.getStyleIndex();
            if ( sti >= 0 && sti < styleSheet.getStyleCount() )
            {
                std = styleSheet.getStyle( sti );
            }
        }

        // A stylesheet style wins: its name mapped through standard2003StyleNamesTo2007Id, or the
        // raw name if unmapped. Failing that, an index within standard2003StyleNames uses that
        // standard name's mapping, which may be null; otherwise null. Example: sti 3 with a
        // two-style stylesheet falls back to standard2003StyleNames[3]. setStyleId is called even
        // when the result is null.
        cpf.setStyleId( std != null ? (String)( StyleRegistry.standard2003StyleNamesTo2007Id.get( std.getName() ) == null
                ? std.getName()
                : StyleRegistry.standard2003StyleNamesTo2007Id.get( std.getName() ) )
                                    : sti >= 0 && sti < StyleRegistry.standard2003StyleNames.length 
                                        ? (String)StyleRegistry.standard2003StyleNamesTo2007Id.get(StyleRegistry.standard2003StyleNames[sti])
                                        : null);

        // Boolean flags such as this one are copied unchanged when present, so a stored false is
        // written as false rather than skipped.
        if ( cp.getBold() != null )
        {
            cpf.setBooleanBold( cp.getBold() );
        }
        if ( cp.getBidi() != null )
        {
            cpf.setBooleanBidi( cp.getBidi() );
        }
        if ( cp.getItalic() != null )
        {
            cpf.setBooleanItalic( cp.getItalic() );
        }
        if ( cp.getStrike() != null )
        {
            cpf.setBooleanStrike( cp.getStrike() );
        }
        // Codes 0, 1, 3, 4, 6, 7, 9, 10 and 11 have names; 2, 5, 8 and anything above 11 set no
        // underline.
        if ( cp.getUnderline() != null )
        {
            int ult = cp.getUnderline();
            switch ( ult )
            {
                case 0:
                {
                    cpf.setStringUnderline( "none" );
                    break;
                }
                case 1:
                {
                    cpf.setStringUnderline( "single" );
                    break;
                }
                case 3:
                {
                    cpf.setStringUnderline( "double" );
                    break;
                }
                case 4:
                {
                    cpf.setStringUnderline( "dotted" );
                    break;
                }
                case 6:
                {
                    cpf.setStringUnderline( "thick" );
                    break;
                }
                case 7:
                {
                    cpf.setStringUnderline( "dash" );
                    break;
                }
                case 9:
                {
                    cpf.setStringUnderline( "dotDash" );
                    break;
                }
                case 10:
                {
                    cpf.setStringUnderline( "dotDotDash" );
                    break;
                }
                case 11:
                {
                    cpf.setStringUnderline( "wave" );
                    break;
                }
            }
        }
        // Both font sizes are narrowed to short before being handed to the float setters.
        if ( cp.getFontSize() != null )
        {
            cpf.setFloatFontSize( cp.getFontSize().shortValue() );
        }
        if ( cp.getBidiFontSize() != null )
        {
            cpf.setFloatFontSizeBi( cp.getBidiFontSize().shortValue() );
        }
        // Only a non-negative colour index is written, converted by toHexRgb with true as its
        // second argument.
        int colorIndex = cp.getColor();
        if ( colorIndex >= 0 )
        {
            cpf.setStringFontColor( WordFormatUtils.toHexRgb( colorIndex, true ) );
        }

        if ( cp.getHighlighted() != null )
        {
            // Presence is tested with getHighlighted, but the colour comes from getHighlightColor.
            // Indices outside 0–16 become "auto".
            int itemp = cp.getHighlightColor();
            String code;
            switch ( itemp )
            {
                case 0:
                    code = "auto";
                    break;
                case 1:
                    code = "black";
                    break;
                case 2:
                    code = "blue";
                    break;
                case 3:
                    code = "cyan";
                    break;
                case 4:
                    code = "green";
                    break;
                case 5:
                    code = "magenta";
                    break;
                case 6:
                    code = "red";
                    break;
                case 7:
                    code = "yellow";
                    break;
                case 8:
                    code = "white";
                    break;
                case 9:
                    code = "darkBlue";
                    break;
                case 10:
                    code = "darkCyan";
                    break;
                case 11:
                    code = "darkGreen";
                    break;
                case 12:
                    code = "darkMagenta";
                    break;
                case 13:
                    code = "darkRed";
                    break;
                case 14:
                    code = "darkYellow";
                    break;
                case 15:
                    code = "darkGray";
                    break;
                case 16:
                    code = "lightGray";
                    break;
                default:
                    code = "auto";
            }
            cpf.setStringHighlightColor( code );
        }

        // Shading is written only when present and set. A zero background becomes -1 before
        // toHexRgb, the foreground index always goes through colorFromIndex with -1 as its
        // fallback, and val is the pattern number as a decimal string.
        if ( cp.getLegacyShading() != null && cp.getLegacyShading().isSet() )
        {
            int backColorRgb;
            int foreColorRgb;
            if ( cp.getLegacyShading().getBackground() != 0 )
            {
                backColorRgb = ColorGridListener
                        .colorFromIndex( cp.getLegacyShading().getBackground(), -1 );
            }
            else
            {
                backColorRgb = -1;
            }
            foreColorRgb = ColorGridListener
                    .colorFromIndex( cp.getLegacyShading().getColorIndex(), -1 );
            ShadingElement ch = new ShadingElement();
            ch.fill = WordFormatUtils.toHexRgb( backColorRgb, false );
            ch.val = "" + cp.getLegacyShading().getPattern();
            ch.color = WordFormatUtils.toHexRgb( foreColorRgb, false );
            cpf.setShading( ch );
        }
        if ( cp.getFontIndex() != null )
        {
            // The font index is narrowed to short and only non-negative results are looked up in
            // the font table; example: 40000 becomes -25536 and is skipped. The three other font
            // slots below follow the same rule.
            final short fontNameIndex = (short)( (int)cp.getFontIndex() );
            if ( fontNameIndex >= 0 )
            {
                String fontName = shapeStyle.getFontTable().getFontName( fontNameIndex );
                cpf.setStringFontName( fontName );
            }
        }
        if ( cp.getEastAsianFont() != null )
        {
            final short fontNameFEIndex = (short)( (int)cp.getEastAsianFont() );
            if ( fontNameFEIndex >= 0 )
            {
                String fontNameFE = shapeStyle.getFontTable().getFontName( fontNameFEIndex );
                cpf.setStringFontNameFe( fontNameFE );
            }
        }
        if ( cp.getOtherFont() != null )
        {
            final short fontNameOtherIndex = (short)( (int)cp.getOtherFont() );
            if ( fontNameOtherIndex >= 0 )
            {
                String fontNameRef = shapeStyle.getFontTable().getFontName( fontNameOtherIndex );
                cpf.setStringFontNameOther( fontNameRef );
            }
        }
        if ( cp.getBidiFont() != null )
        {
            final short fontNameBi = (short)( (int)cp.getBidiFont() );
            if ( fontNameBi >= 0 )
            {
                String fontNameBiStr = shapeStyle.getFontTable().getFontName( fontNameBi );
                cpf.setStringFontNameBi( fontNameBiStr );
            }
        }
        if ( cp.getVerticalAlignment() != null )
        {
            // Only 1 (superscript) and 2 (subscript) are written; any other value leaves the
            // alignment unset.
            final short vertAlign = (short)( (int)cp.getVerticalAlignment() );
            if ( vertAlign == 1 )
            {
                cpf.setStringVerticalAlign( "superscript" );
            }
            if ( vertAlign == 2 )
            {
                cpf.setStringVerticalAlign( "subscript" );
            }
        }
        if ( cp.getCaps() != null )
        {
            cpf.setBooleanCaps( cp.getCaps() );
        }
        if ( cp.getEmboss() != null )
        {
            cpf.setBooleanEmboss( cp.getEmboss() );
        }
        // These run after the colour, underline and strike settings above and override them: an
        // inserted run becomes red with single underline, a deleted one red with strike, and a run
        // flagged as both gets red, single underline and strike.
        if ( cp.getInserted() != null && cp.getInserted() == true )
        {
            cpf.setStringFontColor( "red" );
            cpf.setStringUnderline( "single" );
        }
        if ( cp.getDeleted() != null && cp.getDeleted() == true )
        {
            cpf.setStringFontColor( "red" );
            cpf.setBooleanStrike( true );
        }
        if ( cp.getImprint() != null )
        {
            cpf.setBooleanEngrave( cp.getImprint() );
        }
        if ( cp.getDoubleStrike() != null )
        {
            cpf.setBooleanDoubleStrike( cp.getDoubleStrike() );
        }
        if ( cp.getOutline() != null )
        {
            cpf.setBooleanOutline( cp.getOutline() );
        }
        if ( cp.getShadow() != null )
        {
            cpf.setBooleanShadow( cp.getShadow() );
        }
        if ( cp.getSmallCaps() != null )
        {
            cpf.setBooleanSmallCaps( cp.getSmallCaps() );
        }
        if ( cp.getHidden() != null )
        {
            cpf.setBooleanVanish( cp.getHidden() );
        }
        if ( cp.getSpacing() != null )
        {
            // Spacing is narrowed to short and widened back, so values beyond the short range
            // wrap; example: 40000 becomes -25536.
            final short spacing = cp.getSpacing().shortValue();
            cpf.setSpacing( (int) spacing );
        }
        // These language and bidi setters are called through a cast to XCharacterProperties, so
        // whenever one of these properties is present cpf must be of that type or
        // ClassCastException is thrown.
        if ( cp.getBidiLanguage() != null )
        {
            ((XCharacterProperties)cpf).setLidBi( cp.getBidiLanguage() );
        }
        if ( cp.getEastAsianLanguage() != null )
        {
            ((XCharacterProperties)cpf).setLidFe( cp.getEastAsianLanguage() );
        }
        if ( cp.getLanguage() != null )
        {
            ((XCharacterProperties)cpf).setLidDefault( cp.getLanguage() );
        }
        if ( cp.getBoldBidi() != null )
        {
            ((XCharacterProperties)cpf).setBidiBold( cp.getBoldBidi() );
        }
        if ( cp.getItalicBidi() != null )
        {
            ((XCharacterProperties)cpf).setBidiItalic( cp.getItalicBidi() );
        }
        // Picture, data and object fields are copied unchanged when present.
        if ( cp.getPictureLocation() != null )
        {
            cpf.setFcPic( cp.getPictureLocation() );
        }
        if ( cp.getData() != null )
        {
            cpf.setData( cp.getData() );
        }
        if ( cp.getObjectLocation() != null )
        {
            cpf.setFcObj( cp.getObjectLocation() );
        }
        if ( cp.getSpecial() != null )
        {
            cpf.setFSpec( cp.getSpecial() );
        }
        if ( cp.getOle2() != null )
        {
            cpf.setFOle2( cp.getOle2() );
        }
        if ( cp.getObject() != null )
        {
            cpf.setFObj( cp.getObject() );
        }
    }

    /**
     * Casts the argument to CharacterProperties2 and fills it from the range's _props; any other
     * argument type raises ClassCastException.
     */
    @Override
    public final void convert( Object o )
    {
        CharacterProperties2 cp = (CharacterProperties2)o;
        applyProperties( range._props, cp );
    }
}
