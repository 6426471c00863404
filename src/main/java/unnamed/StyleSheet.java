/*
 * Holds a Word binary style sheet as an array of style descriptions indexed by style index, plus
 * three default font indexes. The POI-based constructor copies each style's name, base style, a
 * type and the ASCII font of its character properties. The no-argument form starts empty until
 * setStyleDescriptions replaces the array. Lookups by index or name read that array directly, so
 * slots the reader leaves null stay null.
 */
package unnamed;

/**
 * The style sheet (STSH) of a .doc: its style descriptions by index and the default fonts.
 */
public final class StyleSheet
{
    /**
     * Starts empty, so getStyleCount answers 0 and getStyleIndex -1 before any styles are set.
     */
    private LegacyStyleDescription[] styles = new LegacyStyleDescription[0];
    private short defaultFontIndex;
    private short defaultFeIndex;
    private short defaultOtherIndex;

    public StyleSheet()
    {
    }

    /** Reads the style names, types, links and base fonts of the file's style sheet. */
    public StyleSheet( org.apache.poi.hwpf.model.StyleSheet source )
    {
        // One slot per style POI reports; a null description leaves its slot null instead of
        // shifting later styles, so an array index equals the style index.
        LegacyStyleDescription[] read = new LegacyStyleDescription[source.numStyles()];
        for ( int i = 0; i < read.length; i++ )
        {
            org.apache.poi.hwpf.model.StyleDescription sd = source.getStyleDescription( i );
            if ( sd == null )
            {
                continue;
            }
            LegacyStyleDescription style = new LegacyStyleDescription();
            style.setName( sd.getName() );
            style.setStyleIndex( i );
            style.setBasedOn( sd.getBaseStyle() );
            // Type 1 when the description carries paragraph properties, otherwise 2.
            style.setType( sd.getPAP() != null ? 1 : 2 );
            if ( sd.getCHP() != null )
            {
                // Narrowed to short; a style without character properties keeps the default font
                // index.
                style._props.setFontIndex( ( short )sd.getCHP().getFtcAscii() );
            }
            read[i] = style;
        }
        styles = read;
    }

    public LegacyStyleDescription getStyle( int index )
    {
        // No bounds check: an index outside 0..count-1 throws ArrayIndexOutOfBoundsException, and
        // an empty slot returns null.
        return styles[index];
    }

    public LegacyStyleDescription getStyle( short index )
    {
        return getStyle( ( int )index );
    }

    public int getStyleCount()
    {
        return styles.length;
    }

    /** @return the index of the style of that name, or -1. */
    public int getStyleIndex( String name )
    {
        for ( int i = 0; i < styles.length; i++ )
        {
            // Null slots are skipped, and with duplicate names the lowest index wins; a null name
            // throws NullPointerException once a non-null slot is reached.
            if ( styles[i] != null && name.equals( styles[i].getName() ) )
            {
                return i;
            }
        }
        return -1;
    }

    public void setStyleDescriptions( LegacyStyleDescription[] styles )
    {
        this.styles = styles;
    }

    public short getDefaultFontIndex() { return defaultFontIndex; }
    public void setDefaultFontIndex( short index ) { defaultFontIndex = index; }
    public void setDefaultFeIndex( short index ) { defaultFeIndex = index; }
    public void setDefaultOtherIndex( short index ) { defaultOtherIndex = index; }
}
