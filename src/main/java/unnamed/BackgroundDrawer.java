/*
 * Paints a slide element's background and then its shape layers into a DrawItemGroup. An image
 * fill becomes one item from the group; any other fill is painted onto a new canvas layer, and
 * gradient shaders and paths are kept in fields across calls and rebuilt only when a gradient not
 * equal to the last one arrives. Shapes follow in a fixed order: base slide, layout, a new render
 * layer, then the element's own shapes, after which the render layer composites the queue held in
 * styleProps.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;

import java.util.List;
import java.util.Vector;

/**
 * Instances are stateful: the three cache fields and bounds persist between paint calls on the
 * same object.
 */
public class BackgroundDrawer implements Painter
{
  /** The cache fill props. */
  private GradientFill cachedFill;
    
  /** Holds instances of Path that define the geometry. */
  private Vector cachedPaths;
    
  /** Holds instances of Shader that define the gradient fill. */
  private Vector cachedShaders;
    
  /** The bounds the cached shaders were built for. */
  private Rect bounds = new Rect();
  
  /**
   * Expects a SlideElement source and a DrawItemGroup destination; each cast throws
   * ClassCastException on any other type.
   */
  @Override
  public final void paint( Object sourceObject, Object destination, LinkLayout styleProps )
  {
    final SlideElement master = ( SlideElement ) sourceObject;
    DrawItemGroup drawingGroup = ( DrawItemGroup ) destination;
      
    // draw background.
    final FillStyle fill = master.getBackgroundFill();
    
    // Image fills bypass the canvas layer and are added as a single item built by the group.
    if ( fill instanceof ImageFill )
    {
        drawingGroup.add( drawingGroup.createConnectorShape( ( ImageFill )fill ) );
    }
    else
    {
        // Solid, gradient and null fills all share this layer, which is flushed and added even
        // when nothing is drawn on it.
        final CanvasLayer cacheLayer = drawingGroup.createGroupShape( -1 );
        final Canvas layerCanvas = cacheLayer.getCanvas();

        final Paint p = new Paint();
        
        if ( fill != null )
        {
            // Element sizes are divided by 12700 to get canvas pixels, with integer truncation; a
            // width of 9144000 gives 720, and 12699 gives 0.
            final int canvasWidth = master.getWidth() / 12700;
            final int canvasHeight = master.getHeight() / 12700;
            
            if ( fill instanceof SolidFill )
            {
                p.setColor( ( ( SolidFill ) fill ).getColorValue() );
                layerCanvas.drawRect( 0.0f, 0.0f, canvasWidth, canvasHeight, p );           
            }
            else if ( fill instanceof ImageFill )
            {
                throw new IllegalArgumentException( "PPTXSlidePainter.drawBackground cannot process XBlipFill" );
            }
            else if ( fill instanceof GradientFill )
            {
                final GradientFill props = ( GradientFill ) fill;
                // The value -1 has every ARGB bit set, so an opaque white base is painted under
                // the gradient regions.
                p.setColor( -1 );
                layerCanvas.drawRect( 0.0F, 0.0F, canvasWidth, canvasHeight, p );
                               
                // Rebuilds only when this gradient is not equal to the cached one; cachedFill
                // starts null, so the first gradient always rebuilds.
                if ( !props.equals( cachedFill ) )
                {
                    // bounds is reused in place, so it always holds the canvas size of the latest
                    // rebuild.
                    bounds.set( 0, 0, canvasWidth, canvasHeight );
                    cachedShaders = GradientShaders.buildGradientShaders( props, bounds, true );
                    cachedPaths = GradientShaders.buildGeometryPaths( props, canvasWidth, canvasHeight, 0, 0, true );
                    cachedFill = props;
                }
                
                int n = cachedPaths.size();
                // With no geometry paths, the first shader fills the whole canvas rect, so the
                // shader vector must hold at least one entry.
                if ( n == 0 )
                {
                    p.setShader( ( Shader ) cachedShaders.get( 0 ) );
                    layerCanvas.drawRect( 0.0F, 0.0F, canvasWidth, canvasHeight, p );
                }
                else 
                {
                    // Shader i is paired with path i, so the shader vector must be at least as
                    // long as the path vector.
                    for ( int i = 0; i < n; i++ )
                    {
                        Shader shader = ( Shader ) cachedShaders.get( i );
                        Path path = ( Path ) cachedPaths.get( i );
                        p.setShader( shader );
                        layerCanvas.drawPath( path, p );
                    } // end of for ()
                } // end of else
                
                p.setShader( null );
            } // end of else if ()
        }

        cacheLayer.flush();
        drawingGroup.add( cacheLayer );
    }

    // The layout's own flag decides whether the base slide's shapes are drawn first; the layout's
    // shapes always follow, so they sit above.
    if ( master.isShowMasterShapes() )
    {
      SlideLayoutElement clrMapping = master.getColorMapping();

      if ( clrMapping.isShowMasterShapes() )
      {
        BaseSlide rootSheet = master.getBaseSlide();
        drawShapes( rootSheet, drawingGroup, styleProps );
      }

      drawShapes( clrMapping, drawingGroup, styleProps );
    }
    
   // The render layer joins the group before the element's shapes are drawn and composites
   // styleProps.queue only afterwards, so entries queued while drawing them are included.
   final RenderLayer renderLayer = new RenderLayer( drawingGroup.pageWidth, drawingGroup.pageHeight );
   drawingGroup.add( renderLayer );
   
   drawShapes( master, drawingGroup, styleProps );
   renderLayer.composite( styleProps.queue );
  }
    
    
  /**
   * Runs once, when the class is initialized, resetting the chart color settings held by
   * ChartColors.
   */
  static
  {
    ChartColors.clearChartAreaBorderColor();
    ChartColors.clearChartAreaFillColor();
    ChartColors.clearLegendAreaBorderColor();
    ChartColors.clearLegendAreaFillColor();
    ChartColors.clearPlotAreaFillColor();
    ChartColors.clearTriplet();    
  }

  /**
   * Dispatches on the shape's runtime type; hidden shapes and any type not matched below draw
   * nothing.
   */
  private void drawShape( BaseSlide baseSheet, final BaseShape shapeInstance, final DrawItemGroup drawingGroup, final LinkLayout styleProps )
  {
    if ( shapeInstance.isHidden() )
    {
      return;
    }

    // Group children are drawn in list order by recursing with the same sheet, group and style
    // properties, skipping those not renderable.
    if ( shapeInstance instanceof ChildScaledShape )
    {
      ChildScaledShape grpSh = ( ChildScaledShape ) shapeInstance;
      final List frames = grpSh.frames;
      for ( int i = 0; i < frames.size(); i++ )
      {
        // a frame that can no longer be fetched is skipped
        try
        {
          BaseShape sh = ( BaseShape ) frames.get(i);
          if ( sh.isRenderable() )
          {
              drawShape( baseSheet, sh, drawingGroup, styleProps );
          }
        }
        catch ( IndexOutOfBoundsException e ) {}
      }
    }
    else if ( shapeInstance instanceof TextPlaceholderShape )
    {
      final TextPlaceholderShape shape = ( TextPlaceholderShape ) shapeInstance;
      ShapeDrawUtil.drawTextShape( shape, drawingGroup, styleProps, shapeInstance.getShapeId() );
    }
    else if ( shapeInstance instanceof SlidePictureShape )
    {
      drawingGroup.add( drawingGroup.createBlipShapeItem( ( SlidePictureShape )shapeInstance ) );
    }
    else if ( shapeInstance instanceof SimpleShape )
    {
      final SimpleShape shape = ( SimpleShape ) shapeInstance;
      
      // Tables and the SlideChild content each get a private canvas layer flushed before it is
      // added; a SimpleShape holding any other object adds nothing.
      if ( shape.object instanceof Table )
      {
        final CanvasLayer chartLayer = drawingGroup.createGroupShape( -1 );
        final Canvas layerCanvas = chartLayer.getCanvas();
        ShapeDrawUtil.drawTable( shape, layerCanvas );
        chartLayer.flush();
        drawingGroup.add( chartLayer );
      }
      else if ( shape.object instanceof EmbeddedContent )
      {
        drawingGroup.add( drawingGroup.createSimpleShapeItem( shape ) );
      }
      else if ( shape.object instanceof SlideChild )
      {     
        final CanvasLayer chartLayer = drawingGroup.createGroupShape( -1 );
        final Canvas layerCanvas = chartLayer.getCanvas();
        ShapeDrawUtil.drawChart( shape, layerCanvas );
        chartLayer.flush();
        drawingGroup.add( chartLayer );
      }
    }
  }

  /**
   * The assert is checked only when assertions are enabled; otherwise a null sheet fails at
   * getShapeTree.
   */
  private void drawShapes( final BaseSlide baseSheet, final DrawItemGroup dg, final LinkLayout styleProps )
  {
    assert baseSheet != null;
    drawShape( baseSheet, baseSheet.getShapeTree(), dg, styleProps );
  }
}
