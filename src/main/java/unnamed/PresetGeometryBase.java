package unnamed;

/**
 * ShapeGeometry (through ShapeBase) under the name PresetPathShape knows it by.
 */
public abstract class PresetGeometryBase extends ShapeBase
{
}
