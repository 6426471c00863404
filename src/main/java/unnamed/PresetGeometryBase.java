package unnamed;

/**
 * ShapeGeometry (through ShapeBase) under the name AccentCallout2Shape knows it by.
 */
public abstract class PresetGeometryBase extends ShapeBase
{
}
