/*
 * Manages one static 256x512 RGB_565 probe bitmap and judges memory pressure from the Java heap
 * plus externally counted allocations.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapMemory
{
  private static Bitmap bitmap = null;

  public static void allocateProbeBitmap()
  {
    Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    try
    {
      bitmap = Bitmap.createBitmap(256, 512, bitmapConfig);
    }
    catch(OutOfMemoryError ey)
    {
      // The field is cleared before the error is rethrown, so a later recycleProbeBitmap finds
      // nothing to free.
      bitmap = null;
      throw ey;
    }
  }

  public static boolean isMemoryLow()
  {
    long totalAllocation = Runtime.getRuntime().totalMemory() + UnboundedLayoutSizer.getExternalAllocatedBytes();
    long maxMemory = Runtime.getRuntime().maxMemory();
    // For example, with a 64 MB heap limit, memory counts as low once the combined total passes
    // about 57.6 MB.
    return (totalAllocation > maxMemory * 0.9f);
  }

  public static void recycleProbeBitmap()
  {
    if(bitmap != null)
    {
      bitmap.recycle();
      bitmap = null;
      System.gc();
    }
  }
}
