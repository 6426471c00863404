/*
 * Splits the text of one TextRange2 into CharacterRun objects and appends them, in text order, to
 * a WordParagraph. convertRuns walks the range character by character, collecting ordinary
 * characters in a buffer and flushing it as a text run whenever a control character needs its own
 * run: line breaks, tabs, field markers, inline pictures and note references. Plain text runs go
 * through addTextRun, which registers each run with the model's settings and then adds it to the
 * paragraph; field runs are registered through the settings' field calls instead. The caller must
 * set range, and isHeaderStory for header text, before convert or convertRuns, because they decide
 * which picture blobs, offsets and note maps are consulted.
 */
package unnamed;

import android.graphics.BitmapFactory;

import java.io.IOException;

import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;

/**
 * Converts WordDocument Paragraph to MS Xml Paragraph
 */
public final class ParagraphConverter
        extends AbstractDrawingObject
{
    /**
     * Supplies the text and start position that convertRuns works from; this class reads it but
     * never assigns it, so it must be set before convertRuns is called.
     */
    TextRange2 range;
    /**
     * When true, picture blobs, picture offsets and note lookups use the header variants (header
     * blob map, header offsets, endnote map); when false, the main-story ones and the footnote
     * map.
     */
    boolean isHeaderStory;

    /**
     * Hands the document model and converter context to AbstractDrawingObject; range and
     * isHeaderStory keep their defaults of null and false until the caller sets them.
     */
    public ParagraphConverter( WordDocumentModel context, ConverterContext shapeStyle )
    {
        super( context, shapeStyle );
    }

    /**
     * Each plain text run is registered with context.getSettings() before it is appended to the
     * paragraph, so both receive runs in the same order; every run made here shares the one
     * properties object passed in.
     */
    private void addTextRun( WordParagraph paragraph, XCharacterProperties properties, String buf )
    {
        CharacterRun textRun = new CharacterRun( buf, properties );
        context.getSettings().addCharacterRun( textRun );
        paragraph.addRun( textRun );
    }

    /**
     * Example: for the text "ab", tab, "c", 0x0d the loop emits a run "ab", a tab run, a run "c",
     * and nothing for the 0x0d, which only forces "c" out. Any character not claimed by a special
     * case is appended to buf, and buf is flushed before each special run so the original order is
     * kept.
     */
    public final void convertRuns( WordParagraph paragraph )
            throws IOException
    {
        // The properties are built once for the whole range through a StylePropertiesConverter
        // bound to the same range, and every plain run from addTextRun in this call receives this
        // object; picture and note runs get a clone, while break and tab runs get fresh empty
        // properties.
        XCharacterProperties characterProperties = new XCharacterProperties();
        StylePropertiesConverter spConverter =
                new StylePropertiesConverter( context, shapeStyle, range );
        characterProperties.convert( spConverter );

        final String s = range.getText();

        // Holds the consecutive ordinary characters not yet emitted; after each flush it is
        // replaced with a new builder rather than cleared.
        StringBuilder buf = new StringBuilder();
        for ( int i = 0; i < s.length(); i++ )
        {
            char ch = s.charAt( i );
            switch ( ch )
            {
                // 0x0d and 0x07 end the current text run but produce no run of their own.
                case 0x0d:
                case 0x07:
                    if ( buf.length() > 0 )
                    {
                        addTextRun( paragraph, characterProperties, buf.toString() );
                        buf = new StringBuilder();
                    }
                    break;
                default:
                    // A 0x0c counts as a page break when the placeholder map has an entry at its
                    // absolute position plus one: pending text is flushed and the character is
                    // dropped. Example: with getStartCp() 100 and i 5, the key looked up is 106.
                    boolean pageBreak = false;
                    if ( ch == 0x0c )
                    {
                        int cp = range.getStartCp() + i;
                        if ( shapeStyle.getPlaceholderMap().get( cp + 1 ) != null )
                        {
                            pageBreak = true;
                        }
                    }
                    if ( pageBreak )
                    {
                        if ( buf.length() > 0 )
                        {
                            addTextRun( paragraph, characterProperties, buf.toString() );
                            buf = new StringBuilder();
                        }
                        continue;
                    }
                    // Any 0x0c reaching this point had no placeholder entry at cp + 1, so this
                    // test is the complement of the page-break test and every remaining 0x0c
                    // becomes a line-break run.
                    boolean lineBreak = false;
                    if ( ch == 0x0c )
                    {
                        int cp = range.getStartCp() + i;
                        if ( shapeStyle.getPlaceholderMap().get( cp + 1 ) == null )
                        {
                            lineBreak = true;
                        }
                    }
                    if ( lineBreak )
                    {
                        if ( buf.length() > 0 )
                        {
                            addTextRun( paragraph, characterProperties, buf.toString() );
                            buf = new StringBuilder();
                        }
                        // The break run carries "\n" as its text, is flagged with setBr, and uses
                        // new empty properties instead of the range's formatting.
                        CharacterRun br = new CharacterRun( "\n", new XCharacterProperties() );
                        br.setBr( true );
                        context.getSettings().addCharacterRun( br );
                        paragraph.addRun( br );
                        continue;
                    }

                    boolean tab = ch == 0x09;
                    if ( tab )
                    {
                        if ( buf.length() > 0 )
                        {
                            addTextRun( paragraph, characterProperties, buf.toString() );
                            buf = new StringBuilder();
                        }
                        // A tab becomes its own run of eight spaces flagged with setTab, also with
                        // empty properties.
                        CharacterRun tb = new CharacterRun( "        ", new XCharacterProperties() );
                        tb.setTab( true );
                        context.getSettings().addCharacterRun( tb );
                        paragraph.addRun( tb );
                        continue;
                    }

                    // Each of the three field characters yields one run with empty text that
                    // stands for its marker in the field sequence.
                    boolean field;
                    switch ( ch )
                    {
                        case 0x13:
                            //Field beginning
                        case 0x14:
                            //Field separator
                        case 0x15:
                            //Field end
                            field = true;
                            break;
                        default:
                            field = false;
                            break;
                    }
                    if ( field )
                    {
                        if ( buf.length() > 0 )
                        {
                            addTextRun( paragraph, characterProperties, buf.toString() );
                            buf = new StringBuilder();
                        }

                        int startChar = range.getStartCp();

                        byte[] buffer;

                        CharacterRun textRun = new CharacterRun();
                        textRun.setText( "" );

                        // Header stories use the header blob map keyed relative to the header
                        // range start; the main story uses absolute positions. Example: header
                        // range start 500, getStartCp() 520 and i 3 give key 23, while the same
                        // values in the main story give 523.
                        PictureBlobs blobMap =
                                isHeaderStory ? shapeStyle.getHeaderPictureBlobs() : shapeStyle
                                .getMainPictureBlobs();

                        PictureBlob pictureBlob = blobMap.getBlob(
                                startChar + i - ( isHeaderStory ? shapeStyle.getHeaderRange().getStartCp() : 0 ) );
                        // With no blob at that position the marker falls back to
                        // FieldMark.EMPTY_FIELD_POSITION_BUFF, so every field marker receives a
                        // non-null byte array.
                        if ( pictureBlob != null )
                        {
                            buffer = pictureBlob.getBytes();
                        }
                        else
                        {
                            buffer = FieldMark.EMPTY_FIELD_POSITION_BUFF;
                        }

                        // The run goes to the settings' startField, separateField or endField, and
                        // the matching marker field of the returned object takes the bytes; field
                        // runs are not passed to addCharacterRun here.
                        switch ( ch )
                        {
                            case 0x13:
                                context.getSettings().startField( textRun ).beginMarker = buffer;
                                break;
                            case 0x14:
                                context.getSettings().separateField( textRun ).separatorMarker = buffer;
                                break;
                            case 0x15:
                                context.getSettings().endField( textRun ).endMarker = buffer;
                                break;
                        }

                        paragraph.addRun( textRun );
                        continue;
                    }

                    // 0x08 and 0x01 are treated as picture positions; the character itself becomes
                    // the run's text.
                    boolean image;
                    switch ( ch )
                    {
                        case 0x08:
                        case 0x01:
                            image = true;
                            break;
                        default:
                            image = false;
                            break;
                    }
                    if ( image )
                    {
                        if ( buf.length() > 0 )
                        {
                            addTextRun( paragraph, characterProperties, buf.toString() );
                            buf = new StringBuilder();
                        }

                        // The picture run gets a clone of the range properties; handled stays
                        // false if no picture bytes are found, in which case no run is added and
                        // the character is dropped.
                        XCharacterProperties clonedProperties = characterProperties.clone();
                        CharacterRun textRun = new CharacterRun( String.valueOf( ch ), clonedProperties );
                        boolean handled = false;
                        TextRange2 range2 = this.range;
                        ConverterContext shapeStyle = this.shapeStyle;
                        WordDocumentModel mdl = this.context;

                        // The header lookup passes the document's main text offset and the table's
                        // headerOffset, the main lookup passes 0 and mainOffset; in both, i is the
                        // character's index within the range.
                        DocPicture picture = null;
                        if ( isHeaderStory )
                        {
                            picture = shapeStyle.getShapeTable().findPicture( range2, true,
                                    shapeStyle.getShapeTable().document.getSettings()
                                            .getMainTextOffset(),
                                    shapeStyle.getShapeTable().headerOffset, i );
                        }
                        else
                        {
                            picture = shapeStyle.getShapeTable()
                                    .findPicture( range2, true, 0,
                                            shapeStyle.getShapeTable().mainOffset, i );
                        }
                        // A picture whose bytes are null is treated like no picture at all.
                        byte[] pictureBytes = picture != null ? picture.getBytes() : null;
                        if ( pictureBytes != null )
                        {
                            ScaledPictureSize pictureSize;
                            // findScaledSize takes the same offsets as findPicture; a null result
                            // selects the path below that reads border, crop and rotation from the
                            // picture's own fields.
                            if ( isHeaderStory )
                            {
                                pictureSize = ShapeTable.findScaledSize( range2, shapeStyle
                                        .getShapeTable().document.getSettings().getMainTextOffset(), shapeStyle
                                        .getShapeTable().headerOffset, i );
                            }
                            else
                            {
                                pictureSize = ShapeTable.findScaledSize( range2, 0,
                                        shapeStyle.getShapeTable().mainOffset, i );
                            }

                            // From here on the run is always added, whether or not the picture has
                            // an extension.
                            handled = true;
                            int spWidth;
                            int spHeight;
                            {
                                mdl.setAutoUpdate( true );

                                // The size starts from the picture's own dimensions only when it
                                // has a stream, otherwise -1; a positive pictureSize width
                                // replaces both dimensions. Example: a pictureSize of 2880 by 1440
                                // becomes 144 by 72 after the division below.
                                boolean imageEasy = picture.hasStream();
                                spWidth = imageEasy ? picture.getWidth() : -1;
                                spHeight = imageEasy ? picture.getHeight() : -1;
                                if ( pictureSize != null && pictureSize.getWidth() > 0 )
                                {
                                    spWidth = pictureSize.getWidth();
                                    spHeight = pictureSize.getHeight();
                                }
                                // twips to points; an unknown size stays negative
                                spWidth = spWidth < 0 ? -1 : (int) ( spWidth / 20f );
                                spHeight = spHeight < 0 ? -1 : (int) ( spHeight / 20f );

                                // If we don't have a size, try to get the size straight from the image itself.
                                if ( spWidth < 0 || spHeight < 0 )
                                {
                                    // If either dimension is still negative, only the image header
                                    // is read (inJustDecodeBounds), which fills outWidth and
                                    // outHeight without decoding pixels; these replace both
                                    // dimensions and are not divided by 20.
                                    BitmapFactory.Options sizesOnlyOptions = new BitmapFactory.Options();
                                    sizesOnlyOptions.inJustDecodeBounds = true;
                                    BitmapFactory.decodeByteArray( pictureBytes, 0, pictureBytes.length,
                                            sizesOnlyOptions );
                                    spWidth = sizesOnlyOptions.outWidth;
                                    spHeight = sizesOnlyOptions.outHeight;
                                }
                            }

                            // The scale factors act as percentages in the size formula below, so
                            // 100 leaves the size unchanged.
                            float scaleX = picture.getScaleX();
                            float scaleY = picture.getScaleY();

                            String extension = picture.getExtension();
                            // A null or empty extension skips the drawing and attaches a
                            // RunPictureElement without one in the else branch, yet the run is
                            // still added because handled is already true.
                            if ( extension != null && !extension.equals( "" ) )
                            {
                                // Example: spWidth 144 with scaleX 100 gives 144 * 12700 * 100 /
                                // 100 = 1,828,800; scaleX 50 halves it to 914,400.
                                int imgWidth =
                                        (int) ( spWidth * 12700f * scaleX / 100 );
                                int imgHeight =
                                        (int) ( spHeight * 12700f * scaleY / 100 );

                                DocxPicture drawing = new DocxPicture(
                                        pictureBytes,
                                        imgWidth,
                                        imgHeight,
                                        extension,
                                        mdl.getPart().partName );
                                drawing.setAspectRatioX( scaleX );
                                drawing.setAspectRatioY( scaleY );

                                if ( pictureSize != null )
                                {
                                    // The blip id is used as the embed reference in its decimal
                                    // string form.
                                    drawing.setBlipEmbed( String.valueOf( pictureSize.getBlipId() ) );
                                    drawing.setAnchorFlag( pictureSize.isAnchored() );
                                    // Offsets are scaled by 360000 / 566.92914, so an offset of
                                    // 1440 ends up at roughly 914,400.
                                    int dxaLeft = pictureSize.getHorizontalOffset();
                                    int dyaTop = pictureSize.getVerticalOffset();
                                    drawing.setAnchorHorizontalValue( (int) ( dxaLeft * 360000f /
                                            566.92914f ) );
                                    drawing.setAnchorVerticalValue( (int) ( dyaTop * 360000f /
                                            566.92914f ) );

                                    // Relative-to codes 0, 1 and 2 map to margin, page and column
                                    // horizontally and to topMargin, page and paragraph
                                    // vertically; any other code leaves the setting untouched.
                                    switch ( pictureSize.getHorizontalRelativeTo() )
                                    {
                                        case 0:
                                            drawing.setAnchorHorizontalText( "margin" );
                                            break;
                                        case 1:
                                            drawing.setAnchorHorizontalText( "page" );
                                            break;
                                        case 2:
                                            drawing.setAnchorHorizontalText( "column" );
                                            break;
                                    }

                                    switch ( pictureSize.getVerticalRelativeTo() )
                                    {
                                        case 0:
                                            drawing.setAnchorVerticalId( "topMargin" );
                                            break;
                                        case 1:
                                            drawing.setAnchorVerticalId( "page" );
                                            break;
                                        case 2:
                                            drawing.setAnchorVerticalId( "paragraph" );
                                            break;
                                    }

                                    // Wrap types 1 to 5 each select one wrap name; 0 or any other
                                    // value sets no wrap.
                                    switch ( pictureSize.getWrapType() )
                                    {
                                        case 1:
                                            drawing.setAnchorId( "wrapTopAndBottom" );
                                            break;
                                        case 2:
                                            drawing.setAnchorId( "wrapSquare" );
                                            break;
                                        case 3:
                                            drawing.setAnchorId( "wrapNone" );
                                            break;
                                        case 4:
                                            drawing.setAnchorId( "wrapTight" );
                                            break;
                                        case 5:
                                            drawing.setAnchorId( "wrapThrough" );
                                            break;
                                    }

                                    // Handle any shape properties
                                    EscherOptRecord eor = DocumentMarshaller.findOrCreateOptRecord(
                                            shapeStyle.getEscherContainer(),
                                            pictureSize.getBlipId() );

                                    // Line, rotation and crop settings are read only when an
                                    // options record is returned, and each is applied only if
                                    // findPropertyValue returns non-null.
                                    if ( eor != null )
                                    {
                                        Integer lineColor = PictureFieldConverter.findPropertyValue( eor,
                                                (short) 0x01C0 );
                                        Integer lineWidth = PictureFieldConverter.findPropertyValue( eor,
                                                (short) 0x01CB );
                                        Integer lineStyle = PictureFieldConverter.findPropertyValue( eor,
                                                (short) 0x01CD );

                                        // The stored colour passes through ColorUtils.swapRedBlue
                                        // before it is set; the border colour in the fallback path
                                        // below is treated the same way.
                                        if ( lineColor != null )
                                        {
                                            int newColor = ColorUtils.swapRedBlue( lineColor.intValue() );
                                            drawing.setLineColor( newColor );
                                        }

                                        if ( lineWidth != null )
                                            drawing.setLineWidth( lineWidth.intValue() );

                                        // Line style values 0 to 4 select a compound name; any
                                        // other value leaves compound null, and that null is still
                                        // passed to setLineCompound.
                                        if ( lineStyle != null )
                                        {
                                            String compound = null;
                                            switch ( lineStyle )
                                            {
                                                case 0x00000000:
                                                    compound = "sng";
                                                    break;
                                                case 0x00000001:
                                                    compound = "dbl";
                                                    break;
                                                case 0x00000002:
                                                    compound = "thickThin";
                                                    break;
                                                case 0x00000003:
                                                    compound = "thinThick";
                                                    break;
                                                case 0x00000004:
                                                    compound = "tri";
                                                    break;
                                            }
                                            drawing.setLineCompound( compound );
                                        }

                                        Integer rotation = PictureFieldConverter.findPropertyValue( eor,
                                                (short) 0x0004 );
                                        if ( rotation != null )
                                        {

                                            // The angle is the upper 16 bits of the property read
                                            // as a signed short, and negative angles are shifted
                                            // by 360. Example: 0x005A0000 gives 90, while
                                            // 0xFFA60000 gives -90, which becomes 270.
                                            int rot = (short) ( rotation.intValue() >>> 16 );

                                            if ( rot < 0 )
                                            {
                                                rot = 360 + rot;
                                                rot = (short) rot;
                                            }
                                            drawing.setRotation( rot );
                                            // Angles from 45 up to 135 and from 225 up to 315 swap
                                            // the drawing's width and height; 90 and 270 swap,
                                            // while 0, 44 and 180 do not.
                                            if ( ( rot >= 45 && rot < 135 ) || ( rot >= 225 && rot < 315 ) )
                                            {
                                                drawing.setWidth( imgHeight );
                                                drawing.setHeight( imgWidth );
                                            }
                                        }

                                        // Each crop value is divided by 65536 and multiplied by
                                        // 100000; example: 32768 gives 50000 and 16384 gives
                                        // 25000. Each local feeds the setter named like it, so
                                        // dxCropTop goes to setCropTop.
                                        Integer dxCropTop = PictureFieldConverter.findPropertyValue( eor,
                                                (short) 0x0100 );
                                        Integer dxCropBottom = PictureFieldConverter.findPropertyValue( eor,
                                                (short) 0x0101 );
                                        Integer dyCropLeft = PictureFieldConverter.findPropertyValue( eor,
                                                (short) 0x0102 );
                                        Integer dyCropRight = PictureFieldConverter.findPropertyValue( eor,
                                                (short) 0x0103 );

                                        if ( dxCropTop != null )
                                            drawing.setCropTop( (int) ( dxCropTop / 65536f * 100 * 1000 ) );

                                        if ( dxCropBottom != null )
                                            drawing.setCropBottom( (int) ( dxCropBottom / 65536f *
                                                    100 * 1000 ) );

                                        if ( dyCropLeft != null )
                                            drawing.setCropLeft( (int) ( dyCropLeft / 65536f * 100 * 1000 ) );

                                        if ( dyCropRight != null )
                                            drawing.setCropRight( (int) ( dyCropRight / 65536f *
                                                    100 * 1000 ) );
                                    }
                                }
                                // The element carries the range's _chpx and the drawing; the SPA
                                // buffer is copied from pictureSize only when one was found.
                                RunPictureElement pe = new RunPictureElement( range2._chpx, drawing );
                                if ( pictureSize != null )
                                    pe.m_SPABuff = pictureSize.getSpaBuffer();
                                // Without a pictureSize the element keeps the range's picture
                                // offset, and border, crop and rotation come from the picture
                                // itself rather than from an options record.
                                if ( pictureSize == null )
                                {
                                    pe.oldPicOffset = range2.getPicOffset();

                                    // The BorderCode returned by getCropLeft gives the line width,
                                    // which is divided by 8 and then scaled by 360000 / 28.346457;
                                    // a width of 8 gives 1 and then roughly 12700. The colour
                                    // comes from getWrapLeft.
                                    BorderCode bc = picture.getCropLeft();
                                    if ( bc != null )
                                    {
                                        final int bcWidth = bc.getLineWidth();
                                        float points = bcWidth / 8f;
                                        float lineWidth = points * 360000f / 28.346457f;
                                        drawing.setLineWidth( (int) lineWidth );
                                        Integer col = picture.getWrapLeft();
                                        if ( col != null )
                                        {
                                            int newColor = ColorUtils.swapRedBlue( col.intValue() );
                                            drawing.setLineColor( newColor );
                                        }
                                    }

                                    // Each Fixed getter feeds the setter for the same side, using
                                    // the same 65536-to-100000 scaling as the options-record path;
                                    // only the local variable names differ from the getters.
                                    Integer dxaCropLeft = picture.getCropTopFixed();
                                    Integer dyaCropTop = picture.getCropBottomFixed();
                                    Integer dxaCropRight = picture.getCropLeftFixed();
                                    Integer dyaCropBottom = picture.getCropRightFixed();
                                    if ( dxaCropLeft != null )
                                        drawing.setCropTop( (int) ( dxaCropLeft / 65536f * 100 * 1000 ) );

                                    if ( dyaCropTop != null )
                                        drawing.setCropBottom( (int) ( dyaCropTop / 65536f * 100 * 1000 ) );

                                    if ( dxaCropRight != null )
                                        drawing.setCropLeft( (int) ( dxaCropRight / 65536f * 100 * 1000 ) );

                                    if ( dyaCropBottom != null )
                                        drawing.setCropRight( (int) ( dyaCropBottom / 65536f * 100 * 1000 ) );

                                    // The rotation is decoded, and the dimensions swapped, exactly
                                    // as in the options-record path above.
                                    Integer orientation = picture.getRotation();
                                    if ( orientation != null )
                                    {
                                        int rot = (short) ( orientation.intValue() >>> 16 );

                                        if ( rot < 0 )
                                        {
                                            rot = 360 + rot;
                                            rot = (short) rot;
                                        }
                                        drawing.setRotation( rot );
                                        if ( ( rot >= 45 && rot < 135 ) || ( rot >= 225 && rot < 315 ) )
                                        {
                                            drawing.setWidth( imgHeight );
                                            drawing.setHeight( imgWidth );
                                        }
                                    }
                                }
                                // The finished element is handed to the run through visit; the
                                // anchor check further down reads the run's picture back as a
                                // DocxPicture.
                                textRun.visit( pe );
                            }
                            else
                            {
                                // With no extension the element carries no drawing; oldPicOffset
                                // is set only when pictureSize is null.
                                RunPictureElement pe = new RunPictureElement( range2._chpx );
                                if ( pictureSize == null )
                                {
                                    pe.oldPicOffset = range2.getPicOffset();
                                }
                                textRun.visit( pe );
                            }
                        }
                        // Only runs with found picture bytes reach the settings and the paragraph,
                        // and as in addTextRun the settings receive the run first.
                        if ( handled )
                        {
                            this.context.getSettings().addCharacterRun( textRun );
                            // For runs whose length is not -1, any anchor on the run's picture
                            // is cleared again, so the anchor values set above do not
                            // survive. The cast requires the picture to be a DocxPicture.
                            if(textRun.getLength() != -1)
                            {
                                DocxPicture pict = (DocxPicture)textRun.getPicture();
                                if(pict != null && pict.getAnchor() != null)
                                    pict.clearAnchor();
                            }
                            paragraph.addRun( textRun );
                        }
                        continue;
                    }

                    // In the main story a 0x0002 is a footnote reference only if a footnote map
                    // exists and its entry at the absolute position is not -1; otherwise, like any
                    // unclaimed character, it is appended to buf as text.
                    boolean footnote = !isHeaderStory && ch == 0x0002;
                    if ( footnote )
                    {
                        int cp = range.getStartCp() + i;

                        if ( shapeStyle.getFootnoteMap() == null )
                        {
                            footnote = false;
                        }
                        else if ( shapeStyle.getFootnoteMap().get( cp ) == -1 )
                        {
                            footnote = false;
                        }
                    }

                    if ( footnote )
                    {
                        if ( buf.length() > 0 )
                        {
                            addTextRun( paragraph, characterProperties, buf.toString() );
                            buf = new StringBuilder();
                        }

                        // The reference run keeps 0x0002 as its text, uses cloned properties and
                        // takes the map value as its footnote id; it is added to the paragraph
                        // only, not registered with the settings.
                        XCharacterProperties clonedProperties = characterProperties.clone();

                        CharacterRun textRun = new CharacterRun( String.valueOf( (char) 0x0002 ),
                                clonedProperties );

                        int cp = range.getStartCp() + i;
                        int index = shapeStyle.getFootnoteMap().get( cp );

                        textRun.setFootnoteReference();
                        textRun.setFootnoteId( index );

                        paragraph.addRun( textRun );

                        continue;
                    }

                    // In a header story the position is made relative by subtracting
                    // getHeaderOffset() and is checked against the endnote map; example: start cp
                    // 1200, header offset 1000 and i 4 give key 204.
                    footnote = isHeaderStory && ch == 0x0002;
                    if ( footnote )
                    {
                        int cp = range.getStartCp() - shapeStyle.getHeaderOffset() + i;

                        if ( shapeStyle.getEndnoteMap() == null )
                        {
                            footnote = false;
                        }
                        else if ( shapeStyle.getEndnoteMap().get( cp ) == -1 )
                        {
                            footnote = false;
                        }
                    }

                    if ( footnote )
                    {
                        if ( buf.length() > 0 )
                        {
                            addTextRun( paragraph, characterProperties, buf.toString() );
                            buf = new StringBuilder();
                        }

                        XCharacterProperties clonedProperties = characterProperties.clone();

                        CharacterRun footnoteReference = new CharacterRun(
                                String.valueOf( (char) 0x0002 ),
                                clonedProperties );
                        // This run only gets a placeholder flag, with no id, and again goes to the
                        // paragraph only.
                        footnoteReference.setFootnoteRefPlaceHolder();

                        paragraph.addRun( footnoteReference );

                        continue;
                    }

                    buf.append( ch );
                    continue;
            }

        }

        // Text left in buf after the last character becomes the final run; an empty range adds no
        // runs at all.
        if ( buf.length() > 0 )
        {
            addTextRun( paragraph, characterProperties, buf.toString() );
        }


    }

    /**
     * Casts the argument to WordParagraph and delegates to convertRuns, so the same preconditions
     * on range and isHeaderStory apply.
     */
    @Override
    public final void convert( Object o )
            throws IOException
    {
        // Anything other than a WordParagraph raises ClassCastException.
        final WordParagraph paragraph = (WordParagraph) o;
        convertRuns( paragraph );
    }
}
