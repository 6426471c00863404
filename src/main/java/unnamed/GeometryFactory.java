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
        PRESETS.put( "diamond", DiamondGeometry.class );
        PRESETS.put( "flowChartDecision", DiamondGeometry.class );
        PRESETS.put( "rightArrow", PresetShape.class );
        PRESETS.put( "chevron", ChevronShape.class );
        PRESETS.put( "cube", CubeShape.class );
        PRESETS.put( "can", CubeShapeGeometry.class );
        PRESETS.put( "bevel", BevelShape.class );
        PRESETS.put( "arc", PresetShapePath.class );
        PRESETS.put( "blockArc", ArcShape.class );
        PRESETS.put( "bracketPair", BracketPairShape.class );
        PRESETS.put( "bracePair", BracePairShape.class );
        PRESETS.put( "bentUpArrow", CanShape.class );
        PRESETS.put( "curvedRightArrow", QuadrantShape.class );
        PRESETS.put( "curvedLeftArrow", ThreePathShape.class );
        PRESETS.put( "curvedUpArrow", MirroredQuadrantShape.class );
        PRESETS.put( "curvedDownArrow", PathGeometry.class );
        PRESETS.put( "wave", WaveShape.class );
        PRESETS.put( "wedgeRectCallout", CrossShape.class );
        PRESETS.put( "wedgeRoundRectCallout", RoundedRectShape.class );
        PRESETS.put( "wedgeEllipseCallout", ChordShape.class );
        PRESETS.put( "callout1", Callout1Shape.class );
        PRESETS.put( "borderCallout1", BorderCallout1Shape.class );
        PRESETS.put( "callout2", Callout2Shape.class );
        PRESETS.put( "borderCallout2", BorderCallout2Shape.class );
        PRESETS.put( "accentCallout2", PresetPathShape.class );
        PRESETS.put( "flowChartInputOutput", FlowChartInputOutputGeometry.class );
        PRESETS.put( "flowChartMagneticDisk", FlowChartMagneticDiskGeometry.class );
        PRESETS.put( "flowChartMagneticDrum", TriangleArrowShape.class );
        PRESETS.put( "flowChartMagneticTape", CornerShape.class );
        PRESETS.put( "flowChartMerge", FlowChartMergeShape.class );
        PRESETS.put( "flowChartManualOperation", HalfArcShape.class );
        PRESETS.put( "flowChartManualInput", WedgeShape.class );
        PRESETS.put( "flowChartInternalStorage", TripleArrowShape.class );
        PRESETS.put( "actionButtonHome", FrameGeometry.class );
        PRESETS.put( "actionButtonHelp", PresetShapeGeometry.class );
        PRESETS.put( "actionButtonInformation", ActionButtonInformationShape.class );
        PRESETS.put( "actionButtonForwardNext", PresetShapeSeven.class );
        PRESETS.put( "actionButtonEnd", PresetShapeEight.class );
        PRESETS.put( "actionButtonReturn", ActionButtonReturnShape.class );
        PRESETS.put( "actionButtonSound", ActionButtonSoundShape.class );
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
