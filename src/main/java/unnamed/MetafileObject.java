package unnamed;

/**
 * An object of a metafile's object table (pen, brush, font, region, palette, pattern): what the
 * create methods of GraphicsRenderer return and its select, clip and paint methods take back. The
 * renderer alone looks inside.
 */
public interface MetafileObject {
}
