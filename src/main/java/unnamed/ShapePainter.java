/*
 * Draws a shape's text centered in its bounds on a Canvas, honoring rotation, flips, a rotated
 * text flow and a vertical anchor. buildLayout formats the text into a StaticLayout and, for
 * right-to-left paragraphs with normal or opposite alignment, adds alignment spans and lays it out
 * again. paint works out the rotation and offsets, transforms the canvas, records hyperlink
 * regions and draws the layout, restoring the canvas afterwards. Shapes with empty text add their
 * bounds to styleProps.queue.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;

public final class ShapePainter implements Painter
{
  /**
   * The first layout only measures paragraph direction and alignment; spans are added to the
   * source spannable, then a fresh clone is laid out so they take effect.
   */
  private static StaticLayout buildLayout( final HeaderFooterText tx, final float width )
  {
    final GapSpannable spannable = SlideTextFormatter.formatShapeText( tx );
    spannable.cleanEmptySpans( null, SpanUtils.EMPTY_SPANS_CLEANER ); 
    
    StaticLayout layout = new StaticLayout( SpanUtils.cloneSpans( spannable ), TEXT_PAINTER, (int)width, Layout.Alignment.ALIGN_CENTER, 1.0F, 1.0F, false );
    for ( int i = 0; i < layout.getLineCount(); i++ )
    {
        // Direction -1 marks a right-to-left paragraph; only those with normal or opposite
        // alignment get a span covering the line range.
        if ( layout.getParagraphDirection( i ) == -1 )
        {
            final Layout.Alignment alignment = layout.getParagraphAlignment( i );
            if ( alignment == Layout.Alignment.ALIGN_NORMAL || alignment == Layout.Alignment.ALIGN_OPPOSITE )
            {
                final int lineStart = layout.getLineStart( i );
                final int lineEnd = layout.getLineEnd( i );
                // A span at the very start of the text uses flag 18, any later one uses 34; the
                // span argument is 0 for opposite alignment and 1 for normal.
                final int flag = ( lineStart == 0 ) ? 18 : 34;
                final QoAlignmentSpan span = new QoAlignmentSpan( ( alignment == Layout.Alignment.ALIGN_OPPOSITE ) ? 0 : 1 );
                spannable.setSpan( span, lineStart, lineEnd, flag );
            }
        } 
    }
    return new StaticLayout( SpanUtils.cloneSpans( spannable ), TEXT_PAINTER, (int)width, Layout.Alignment.ALIGN_CENTER, 1.0F, 1.0F, false );
  }

  @Override
  public final void paint( Object sourceObject, Object destination, LinkLayout styleProps )
  {
    HeaderFooterText tx = ( HeaderFooterText ) sourceObject;
    Canvas canvas = ( Canvas ) destination;
    
    boolean horizontalText = false;   

    // Shape type 202 with a text body of text type 4 counts as horizontal text, which is never
    // queued as empty below.
    if ( tx.getShapeType() == 202 )
    {
        SlideInfo info = tx.getTextBody();
        if ( info != null && info.textHeader.getTextType() == 4 )
        {
            horizontalText = true;
        }
    }

    // Only a non-null empty string queues the shape bounds; a null plain text queues nothing.
    if ( ( tx.getPlainText() != null ) && ( tx.getPlainText().length() == 0 ) && !horizontalText )    
    {
      final Rect emptyTextRect = new Rect( tx.getShapeBounds() );
      styleProps.queue.add( emptyTextRect );
    }
     
    // rotate.
    float rotation = tx.getRotation();  
    // Property 137 adds a quarter, half or three-quarter turn to the shape rotation for values 1,
    // 2 and 3; any other value adds nothing.
    int verticalText =  tx.getProperty( (short) 137 );
    switch( verticalText ) 
    {
        case 1:
            rotation += 90;
            break;
        case 2 :
            rotation += 180;
            break;
        case 3:
            rotation += 270;
            break;
        default:
            break;
    }

    // bounds
    final Rect bounds = new Rect();
    tx.copyBoundsTo( bounds );

    float maxWidth  = bounds.width();
    float maxHeight = bounds.height();


    final SlideInfo text = tx.getTextBody();
    // Returns before touching the canvas when there is no text body, the width is negative or the
    // text is null or empty.
    if ( text == null || maxWidth < 0 )  
    {
      return;
    }

    String plainText = text.getText();

    if ( plainText == null || plainText.equals("") )
    {
      return;
    }    

    // build layout.
    StaticLayout layout = buildLayout( tx, maxWidth );
    
    float cropHeight = layout.getHeight();

    int textFlow = tx.getProperty( (short) 136 );
    // For flow value 1 the layout is rebuilt with the bounds height as its width, and that width
    // then serves as the text height for anchoring.
    boolean rotatedLayout = ( textFlow == 1  ) ? true : false;
  
    // a rotated layout is laid out along the height of the bounds
    if ( rotatedLayout )
    {
      layout = buildLayout(tx, maxHeight);
      cropHeight = layout.getWidth();
    }

    // anchor and adjust top position
    final int anchor = tx.getVerticalAnchor();

    float offset = bounds.top; 
    // Anchor 1 centers and 2 bottom-aligns; with bounds height 200 and text height 80, diff is
    // 120, so centering moves the top down by 60, and taller text gives a negative diff that lifts
    // it above the bounds.
    float diff = bounds.height() - cropHeight;

    switch ( anchor )
    {
        case 1:
            offset += diff / 2.0F;
            break;
        case 2:
            offset += diff;
            break;
        default:
            break;
    }

    // setup canvas.
    canvas.save();

    // The half width and height use integer division before the float add, so a width of 101 puts
    // the center 50 past the left edge.
    final float centerX = bounds.left + ( bounds.width() / 2 );
    final float centerY = bounds.top + ( bounds.height() / 2 );
    boolean flipH = tx.isFlipHorizontal();
    boolean flipV = tx.isFlipVertical();

    // Each flip flag scales both axes by -1 about the center; with both set, three such scales are
    // applied in total.
    if ( flipH )
    {
        canvas.scale( -1.0F, -1.0F, centerX, centerY );
    }
    if ( flipV )
    {
        canvas.scale( -1.0F, -1.0F, centerX, centerY );
    }
    if ( flipH && flipV )
    {
        canvas.scale( -1.0F, -1.0F, centerX, centerY );
    }
    
    if ( rotation != 0.0F )    
    {
        canvas.rotate( rotation, centerX, centerY );
    }
    
    // A rotated flow turns the canvas 90 degrees about the top-right corner of the bounds, then
    // shifts it so the final translate below lands on the anchored position.
    if ( rotatedLayout ) 
    {
        canvas.rotate( 90, bounds.left + bounds.width(), bounds.top );
        canvas.translate( bounds.width(), bounds.top - offset );
    }

    final int left = bounds.left;
    canvas.translate( left, offset );

    if (layout != null) 
    {
        // Hyperlink regions are collected with the untransformed left and offset, before the
        // layout is drawn.
        HyperlinkRegion.collectSpanRegions( styleProps.stack, layout, left, offset );
        layout.draw( canvas );    
    }
    
    canvas.restore();
  }
  
}
