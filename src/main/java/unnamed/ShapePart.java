/*
 * Four constants naming shape parts: blip fill, shape, text, picture.
 */
package unnamed;

public enum ShapePart
{
  BLIP_FILL,
  SHAPE,
  TEXT,
  PICTURE;
}
