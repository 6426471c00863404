/*
 * Crop edges for one BlipFill, each 0 until init sets it.
 */
package unnamed;

final class SourceRect
{
   public int left;
   public int top;
   public int right;
   public int bottom;

   private BlipFill owner;

   SourceRect(final BlipFill blipFill)
   {
      owner = blipFill;
   }
}
