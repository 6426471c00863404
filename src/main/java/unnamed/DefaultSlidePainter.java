/*
 * Paints one slide held by a SlideHolder into a DrawItemGroup. The background comes from the
 * master or the slide, depending on the holder's flag, and is added either as a geometry item or
 * as a canvas layer painted by a BackgroundPainter. Master shapes are painted next when the slide
 * atom asks for them, each given the slide number and a header/footer helper, and then the slide's
 * own shapes follow after a render layer, which composites the style queue at the end. Every shape
 * paint runs while holding the holder's monitor.
 */
package unnamed;

import android.graphics.Canvas;

import org.apache.poi.hslf.record.HeadersFootersContainer;
import org.apache.poi.hslf.record.Record;
import org.apache.poi.hslf.record.RecordTypes;
import org.apache.poi.hslf.record.Slide;

public final class DefaultSlidePainter implements Painter
{
  private final Painter backgroundPainter = new BackgroundPainter();
  private final Painter shapeTreePainter = new ShapeTreePainter();


  @Override
  public final void paint( Object sourceObject, Object destination, LinkLayout styleProps )
  {
    
    SlideHolder holder = ( SlideHolder ) sourceObject;
    DrawItemGroup drawingGroup = ( DrawItemGroup ) destination;
    //draw background
    MasterSheet master = holder.getMaster();
    ContainerShapeProperties rootShape;

    // Chooses the background shape; the fill type of the chosen one decides how it is drawn.
    if ( holder.followsMasterBackground() )
    {
      rootShape = master.getBackground();
    }
    else
    {
      rootShape = holder.getBackground();
    }
    
    boolean paintBackground = false;
    FillProperties fillProperties = rootShape.getFill();
    if( fillProperties != null )
    {
        // Fill types 1, 2 and 3 become a geometry item from the group; a null fill or any other
        // type goes through the background painter on a layer canvas.
        switch( fillProperties.getFillType() )
        {
            case 1:
            case 2:
            case 3:
                paintBackground = true;
                break;
            default:
                paintBackground = false;
                break;
        }
    }
    
    if( paintBackground )
    {
        drawingGroup.add( drawingGroup.createGeometryShape( rootShape ) );
    }
    else
    {
        final CanvasLayer cacheLayer = drawingGroup.createGroupShape( -1 );
        final Canvas layerCanvas = cacheLayer.getCanvas();
        
        backgroundPainter.paint( rootShape, layerCanvas, styleProps );
        cacheLayer.flush();
        drawingGroup.add( cacheLayer );
    }  

    // Master shapes are painted before the slide's own, so the slide's shapes land above them.
    if ( holder.slide.getSlideAtom().getFollowMasterObjects() )
    {
      PptShape[] shapes = master.getShapes();
      for ( int i = 0; i < shapes.length; i++ )
      {
          PptShape shape = shapes[i];
          shape.slideNumber = holder.slideNumber;
          HeadersFootersContainer hdr = null;
          boolean hdrRID = false;
          // The scan depends only on the slide, so each loop pass reaches the same result; with
          // several containers the last one found is kept.
          Record[] cl = holder.slide.getChildRecords();
          for (int j = 0; j < cl.length; j++) {
              if (cl[j] instanceof HeadersFootersContainer) {
                  hdr = (HeadersFootersContainer)cl[j];
              } else if (cl[j].getRecordType() == RecordTypes.RoundTripContentMasterId.typeID) {
                  hdrRID = true;
              }
          }
          HeadersFootersHelper helper = null;
          // A container or a RoundTripContentMasterId record gives the slide its own helper; with
          // neither, the context's shared helper is used.
          if (hdr == null && !hdrRID)  {
              // Use the current layout Slide's Hdr/Ftr settings.
              helper = holder.context.getHeaderFooter();
          } else {
              boolean v2 = false;
              if (hdr == null) {
              // no hdr/ftr container now add a new blank HeadersFootersContainer
                  hdr = new HeadersFootersContainer( (short) 63 );
                  v2 = true;
              }
              helper = new HeadersFootersHelper(hdr, holder, v2, hdrRID);
          }

          shape.headerFooter = helper;
          // Painting locks on the holder, so concurrent paints of the same slide run these calls
          // one at a time.
          synchronized( holder )
          {
            shapeTreePainter.paint( shapes[i], drawingGroup, styleProps );
          }
      }
    }
    
   // The slide's shapes are painted after the render layer is added and before it composites
   // styleProps.queue.
   final RenderLayer renderLayer = new RenderLayer( drawingGroup.pageWidth, drawingGroup.pageHeight );
   drawingGroup.add( renderLayer );
   PptShape[] shapes = holder.getShapes();
   for( int i = 0; i < shapes.length; i++ )
   {
       shapes[i].slideNumber = holder.slideNumber;
       synchronized( holder )
       {
           shapeTreePainter.paint( shapes[i], drawingGroup, styleProps );
       }
   }
   renderLayer.composite( styleProps.queue );
  }
}
