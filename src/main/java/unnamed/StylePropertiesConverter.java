package unnamed;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;

/**
 * Copies legacy character formatting onto a property set. Each source property is applied only
 * when present, so unset ones leave the target's current value in place.
 */
public final class StylePropertiesConverter
        extends AbstractDrawingObject
{
    /**
     * Null after the two-argument constructor. convert reads range._props, so it needs the
     * three-argument form.
     */
    private TextRange2 range;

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

    /**
     * When any language or bidi bold/italic value is set, cpf must be an XCharacterProperties,
     * because those setters are reached through a cast.
     */
    public final void applyProperties( CharacterProperties cp,
                                           CharacterProperties2 cpf )
    {
        // Style
        final StyleSheet styleSheet = shapeStyle.getStyleSheet();
        LegacyStyleDescription std = null;
        short sti = -1;
        if ( cp.getStyleIndex() != null )
        {
            sti = cp.getStyleIndex();
            // Indices outside the sheet fall back to the built-in style name table below.
            if ( sti >= 0 && sti < styleSheet.getStyleCount() )
            {
                std = styleSheet.getStyle( sti );
            }
        }

        // The id is resolved in this order. First, a sheet style's name is mapped to its 2007 id,
        // or the name itself is used if unmapped. Next, the built-in name for the index is mapped
        // to an id. Failing both, null.
        cpf.setStyleId( std != null ? (String)( StyleRegistry.standard2003StyleNamesTo2007Id.get( std.getName() ) == null
                ? std.getName()
                : StyleRegistry.standard2003StyleNamesTo2007Id.get( std.getName() ) )
                                    : sti >= 0 && sti < StyleRegistry.standard2003StyleNames.length 
                                        ? (String)StyleRegistry.standard2003StyleNamesTo2007Id.get(StyleRegistry.standard2003StyleNames[sti])
                                        : null);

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
        if ( cp.getUnderlineType() != null )
        {
            int ult = cp.getUnderlineType();
            // Codes not listed, for example 2, 5 or 8, leave the underline unset.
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
        if ( cp.getFontSize() != null )
        {
            // shortValue truncates values outside the short range.
            cpf.setFloatFontSize( cp.getFontSize().shortValue() );
        }
        if ( cp.getFontSizeBi() != null )
        {
            cpf.setFloatFontSizeBi( cp.getFontSizeBi().shortValue() );
        }
        int colorIndex = cp.getFontColorIndex();
        // A negative index means no colour is written.
        if ( colorIndex >= 0 )
        {
            cpf.setStringFontColor( WordFormatUtils.toHexRgb( colorIndex, true ) );
        }

        if ( cp.getHighlight() != null )
        {
            // Presence is tested with getHighlight, but the colour comes from getHighlightIndex.
            // Indices outside 0–16 become "auto".
            int itemp = cp.getHighlightIndex();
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

        if ( cp.getShading() != null && cp.getShading().isSet() )
        {
            int backColorRgb;
            int foreColorRgb;
            // A fill index of 0 is passed on as -1 rather than looked up.
            if ( cp.getShading().getFillIndex() != 0 )
            {
                backColorRgb = ColorGridListener
                        .colorFromIndex( cp.getShading().getFillIndex(), -1 );
            }
            else
            {
                backColorRgb = -1;
            }
            foreColorRgb = ColorGridListener
                    .colorFromIndex( cp.getShading().getColorIndex(), -1 );
            ShadingElement ch = new ShadingElement();
            ch.fill = WordFormatUtils.toHexRgb( backColorRgb, false );
            // The pattern value is written as a decimal string.
            ch.val = "" + cp.getShading().getPatternValue();
            ch.color = WordFormatUtils.toHexRgb( foreColorRgb, false );
            cpf.setShading( ch );
        }
        if ( cp.getFontNameIndex() != null )
        {
            // Indices of 32768 or more turn negative through the short cast and are skipped.
            final short fontNameIndex = (short)( (int)cp.getFontNameIndex() );
            if ( fontNameIndex >= 0 )
            {
                String fontName = shapeStyle.getFontTable().getFontName( fontNameIndex );
                cpf.setStringFontName( fontName );
            }
        }
        if ( cp.getFontNameFeIndex() != null )
        {
            final short fontNameFEIndex = (short)( (int)cp.getFontNameFeIndex() );
            if ( fontNameFEIndex >= 0 )
            {
                String fontNameFE = shapeStyle.getFontTable().getFontName( fontNameFEIndex );
                cpf.setStringFontNameFe( fontNameFE );
            }
        }
        if ( cp.getFontNameOtherIndex() != null )
        {
            final short fontNameOtherIndex = (short)( (int)cp.getFontNameOtherIndex() );
            if ( fontNameOtherIndex >= 0 )
            {
                String fontNameRef = shapeStyle.getFontTable().getFontName( fontNameOtherIndex );
                cpf.setStringFontNameOther( fontNameRef );
            }
        }
        if ( cp.getFontNameBiIndex() != null )
        {
            final short fontNameBi = (short)( (int)cp.getFontNameBiIndex() );
            if ( fontNameBi >= 0 )
            {
                String fontNameBiStr = shapeStyle.getFontTable().getFontName( fontNameBi );
                cpf.setStringFontNameBi( fontNameBiStr );
            }
        }
        if ( cp.getVerticalAlign() != null )
        {
            // Only 1 and 2 set an alignment; other values leave it untouched.
            final short vertAlign = (short)( (int)cp.getVerticalAlign() );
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
        // Revision marks come after the plain colour, underline and strike settings, so they
        // override them. Text that is both inserted and deleted ends up red, underlined and
        // struck.
        if ( cp.isInserted() != null && cp.isInserted() == true )
        {
            cpf.setStringFontColor( "red" );
            cpf.setStringUnderline( "single" );
        }
        if ( cp.isDeleted() != null && cp.isDeleted() == true )
        {
            cpf.setStringFontColor( "red" );
            cpf.setBooleanStrike( true );
        }
        if ( cp.getEngrave() != null )
        {
            cpf.setBooleanEngrave( cp.getEngrave() );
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
        if ( cp.getVanish() != null )
        {
            cpf.setBooleanVanish( cp.getVanish() );
        }
        if ( cp.getSpacing() != null )
        {
            // The short cast sign-extends, so 65535 becomes -1.
            final short spacing = cp.getSpacing().shortValue();
            cpf.setSpacing( (int) spacing );
        }
        if ( cp.getLidBi() != null )
        {
            ((XCharacterProperties)cpf).setLidBi( cp.getLidBi() );
        }
        if ( cp.getLidFe() != null )
        {
            ((XCharacterProperties)cpf).setLidFe( cp.getLidFe() );
        }
        if ( cp.getLidDefault() != null )
        {
            ((XCharacterProperties)cpf).setLidDefault( cp.getLidDefault() );
        }
        if ( cp.getBidiBold() != null )
        {
            ((XCharacterProperties)cpf).setBidiBold( cp.getBidiBold() );
        }
        if ( cp.getBidiItalic() != null )
        {
            ((XCharacterProperties)cpf).setBidiItalic( cp.getBidiItalic() );
        }
        if ( cp.getFcPic() != null )
        {
            cpf.setFcPic( cp.getFcPic() );
        }
        if ( cp.getData() != null )
        {
            cpf.setData( cp.getData() );
        }
        if ( cp.getFcObj() != null )
        {
            cpf.setFcObj( cp.getFcObj() );
        }
        if ( cp.getFSpec() != null )
        {
            cpf.setFSpec( cp.getFSpec() );
        }
        if ( cp.getFOle2() != null )
        {
            cpf.setFOle2( cp.getFOle2() );
        }
        if ( cp.getFObj() != null )
        {
            cpf.setFObj( cp.getFObj() );
        }
    }

    @Override
    public final void convert( Object o )
    {
        CharacterProperties2 cp = (CharacterProperties2)o;
        applyProperties( range._props, cp );
    }
}
