package unnamed;

import java.util.HashMap;

/**
 * Makes the geometry of a DrawingML preset shape (the a:prstGeom prst name). Presets without a
 * geometry of their own are drawn as their frame (rect), so the shape and its text still show.
 */
public final class GeometryFactory
{
    private static final HashMap PRESETS = new HashMap();

    static
    {
        PRESETS.put( "rect", RectGeometry.class );
        PRESETS.put( "ellipse", EllipseGeometry.class );
        PRESETS.put( "diamond", DiamondShape3.class );
        PRESETS.put( "flowChartDecision", DiamondShape3.class );
        PRESETS.put( "rightArrow", PresetShape.class );
        PRESETS.put( "chevron", PresetShapeGeometry7.class );
        PRESETS.put( "cube", PresetShapeGeometry8.class );
        PRESETS.put( "can", CubeShapeGeometry.class );
        PRESETS.put( "bevel", PresetPathShape2.class );
        PRESETS.put( "arc", PresetShapePath.class );
        PRESETS.put( "blockArc", ArcShape.class );
        PRESETS.put( "bracketPair", PresetShapeGeometry4.class );
        PRESETS.put( "bracePair", PresetGeometry2.class );
        PRESETS.put( "bentUpArrow", CanShape.class );
        PRESETS.put( "curvedRightArrow", QuadrantShape.class );
        PRESETS.put( "curvedLeftArrow", ThreePathShape.class );
        PRESETS.put( "curvedUpArrow", MirroredQuadrantShape.class );
        PRESETS.put( "curvedDownArrow", PathGeometry.class );
        PRESETS.put( "wave", WaveShape.class );
        PRESETS.put( "wedgeRectCallout", CrossShape.class );
        PRESETS.put( "wedgeRoundRectCallout", RoundedRectShape.class );
        PRESETS.put( "wedgeEllipseCallout", ChordShape.class );
        PRESETS.put( "callout1", PresetShapeGeometry5.class );
        PRESETS.put( "borderCallout1", ShapeGeometry2.class );
        PRESETS.put( "callout2", PresetShapeGeometry6.class );
        PRESETS.put( "borderCallout2", PresetPathShape3.class );
        PRESETS.put( "accentCallout2", PresetPathShape.class );
        PRESETS.put( "flowChartInputOutput", ArcShape2.class );
        PRESETS.put( "flowChartMagneticDisk", DiamondShape2.class );
        PRESETS.put( "flowChartMagneticDrum", TriangleArrowShape.class );
        PRESETS.put( "flowChartMagneticTape", CornerShape.class );
        PRESETS.put( "flowChartMerge", TriangleShape2.class );
        PRESETS.put( "flowChartManualOperation", HalfArcShape.class );
        PRESETS.put( "flowChartManualInput", WedgeShape.class );
        PRESETS.put( "flowChartInternalStorage", TripleArrowShape.class );
        PRESETS.put( "actionButtonHome", FrameGeometry.class );
        PRESETS.put( "actionButtonHelp", PresetShapeGeometry.class );
        PRESETS.put( "actionButtonInformation", PresetShapeGeometry2.class );
        PRESETS.put( "actionButtonForwardNext", PresetShapeSeven.class );
        PRESETS.put( "actionButtonEnd", PresetShapeEight.class );
        PRESETS.put( "actionButtonReturn", PresetShapeGeometry3.class );
        PRESETS.put( "actionButtonSound", PresetPathGeometry2.class );
        PRESETS.put( "actionButtonMovie", PresetPathGeometry.class );
    }

    private GeometryFactory()
    {
    }

    public static ShapeGeometry create( String preset )
    {
        Class geometry = ( Class )PRESETS.get( preset );
        if ( geometry == null )
        {
            geometry = RectGeometry.class;
        }
        try
        {
            return ( ShapeGeometry )geometry.newInstance();
        }
        catch ( Exception e )
        {
            throw new IllegalStateException( "Can't make the geometry of preset " + preset, e );
        }
    }
}
