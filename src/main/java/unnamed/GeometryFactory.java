/*
 * Maps DrawingML preset names to geometry classes in a table filled once when the class loads, and
 * builds a new geometry object for a name on each call to create. Each lookup goes from name to
 * class, and the class is then instantiated by reflection through its no-argument constructor.
 * After the static block the table is only read, since PRESETS is private and only create uses it.
 * A failed instantiation surfaces as an unchecked exception, not as a null result.
 */
package unnamed;

import java.util.HashMap;

/**
 * Makes the geometry of a DrawingML preset shape (the a:prstGeom prst name). Presets without a
 * geometry of their own are drawn as their frame (rect), so the shape and its text still show.
 */
public final class GeometryFactory
{
    /**
     * Keys are preset name strings and values are Class objects; the raw types mean every read
     * needs a cast, as create does.
     */
    private static final HashMap PRESETS = new HashMap();

    static
    {
        PRESETS.put( "rect", RectGeometry.class );
        PRESETS.put( "ellipse", EllipseGeometry.class );
        PRESETS.put( "diamond", DiamondGeometry.class );
        // Two names may share one class: flowChartDecision draws with the same geometry as
        // diamond.
        PRESETS.put( "flowChartDecision", DiamondGeometry.class );
        PRESETS.put( "rightArrow", RightArrowGeometry.class );
        PRESETS.put( "chevron", ChevronShape.class );
        PRESETS.put( "cube", CubeShape.class );
        PRESETS.put( "can", CanGeometry.class );
        PRESETS.put( "bevel", BevelShape.class );
        PRESETS.put( "arc", ArcGeometry.class );
        PRESETS.put( "blockArc", BlockArcShape.class );
        PRESETS.put( "bracketPair", BracketPairShape.class );
        PRESETS.put( "bracePair", BracePairShape.class );
        PRESETS.put( "bentUpArrow", BentUpArrowShape.class );
        PRESETS.put( "curvedRightArrow", CurvedRightArrowShape.class );
        PRESETS.put( "curvedLeftArrow", CurvedLeftArrowShape.class );
        PRESETS.put( "curvedUpArrow", CurvedUpArrowShape.class );
        PRESETS.put( "curvedDownArrow", CurvedDownArrowShape.class );
        PRESETS.put( "wave", WaveShape.class );
        PRESETS.put( "wedgeRectCallout", WedgeRectCalloutShape.class );
        PRESETS.put( "wedgeRoundRectCallout", WedgeRoundRectCalloutShape.class );
        PRESETS.put( "wedgeEllipseCallout", WedgeEllipseCalloutShape.class );
        PRESETS.put( "callout1", Callout1Shape.class );
        PRESETS.put( "borderCallout1", BorderCallout1Shape.class );
        PRESETS.put( "callout2", Callout2Shape.class );
        PRESETS.put( "borderCallout2", BorderCallout2Shape.class );
        PRESETS.put( "accentCallout2", AccentCallout2Shape.class );
        PRESETS.put( "flowChartInputOutput", FlowChartInputOutputGeometry.class );
        PRESETS.put( "flowChartMagneticDisk", FlowChartMagneticDiskGeometry.class );
        PRESETS.put( "flowChartMagneticDrum", FlowChartMagneticDrumShape.class );
        PRESETS.put( "flowChartMagneticTape", FlowChartMagneticTapeShape.class );
        PRESETS.put( "flowChartMerge", FlowChartMergeShape.class );
        PRESETS.put( "flowChartManualOperation", FlowChartManualOperationShape.class );
        PRESETS.put( "flowChartManualInput", FlowChartManualInputShape.class );
        PRESETS.put( "flowChartInternalStorage", FlowChartInternalStorageShape.class );
        PRESETS.put( "actionButtonHome", ActionButtonHomeShape.class );
        PRESETS.put( "actionButtonHelp", ActionButtonHelpShape.class );
        PRESETS.put( "actionButtonInformation", ActionButtonInformationShape.class );
        PRESETS.put( "actionButtonForwardNext", ActionButtonForwardNextShape.class );
        PRESETS.put( "actionButtonEnd", ActionButtonEndShape.class );
        PRESETS.put( "actionButtonReturn", ActionButtonReturnShape.class );
        PRESETS.put( "actionButtonSound", ActionButtonSoundShape.class );
        PRESETS.put( "actionButtonMovie", ActionButtonMovieShape.class );
    }

    /**
     * Private, so the class is only used through its static method.
     */
    private GeometryFactory()
    {
    }

    public static ShapeGeometry create( String preset )
    {
        // Lookup is case-sensitive, so "Rect" misses and falls back to the frame. A null preset
        // also misses, because no null key is ever put.
        Class geometry = ( Class )PRESETS.get( preset );
        if ( geometry == null )
        {
            geometry = RectGeometry.class;
        }
        try
        {
            // Each call builds a new object, so callers never share geometry state. This needs
            // every mapped class to have an accessible no-argument constructor.
            return ( ShapeGeometry )geometry.newInstance();
        }
        catch ( Exception e )
        {
            // Any failure, including one thrown by the geometry's constructor, becomes an
            // unchecked exception that carries the preset name and the cause.
            throw new IllegalStateException( "Can't make the geometry of preset " + preset, e );
        }
    }
}
