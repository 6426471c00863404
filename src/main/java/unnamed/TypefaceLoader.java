package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Allows fonts to be loaded from the asset folder.
 */
public final class TypefaceLoader
{
  /**
   * Keys are exact, case-sensitive font names mapped to asset paths; only these fonts can load.
   */
  private static final HashMap availableTypeFaceMap = new HashMap();
  private static HashMap loadedTypeFaceMap;

  static
  {
    availableTypeFaceMap.put("Symbol", "fonts/symbol-u.ttf");
    availableTypeFaceMap.put("Wingdings", "fonts/wingdings_u.ttf");
    availableTypeFaceMap.put("Wingdings 2", "fonts/wingdings2_u.ttf");
    availableTypeFaceMap.put("Wingdings 3", "fonts/wingdings3_u.ttf");

    TypefaceLoader.loadedTypeFaceMap = new HashMap();
  }

  private static AssetManager assetManager;

  /**
   * Returns the typeface, or <code>null</code> if it is not available.
   *
   * @param font The font name to read.
   */
  public static Typeface loadTypeface(String font)
  {
    // setAssetManager must be called first; otherwise this throws even for names that are not
    // listed.
    if (TypefaceLoader.assetManager == null)
    {
      throw new IllegalStateException("TypeFaceLoader: AssetManager is null");
    }

    Typeface typeface = null;

    // Unlisted names return null and never touch the cache.
    if (TypefaceLoader.availableTypeFaceMap.containsKey(font))
    {
      // Each listed font is created from its asset once, then reused from this map on later calls.
      if (TypefaceLoader.loadedTypeFaceMap.containsKey(font))
      {
        typeface = (Typeface) TypefaceLoader.loadedTypeFaceMap.get(font);
      }
      else
      {
        typeface = Typeface.createFromAsset(assetManager, (String) TypefaceLoader.availableTypeFaceMap.get(font));

        TypefaceLoader.loadedTypeFaceMap.put(font, typeface);
      }
    }

    return typeface;
  }

  public static void setAssetManager(AssetManager pAssetManager)
  {
    TypefaceLoader.assetManager = pAssetManager;
  }
  
  /**
   * Returns a boolean indicating if such a typeface is available.
   * 
   * @param typeface The name of the typeface.
   * @return <code>true</code> if available, and <code>false</code> otherwise.
   */
  public static boolean isAvailable(String typeface)
  {
    return TypefaceLoader.availableTypeFaceMap.containsKey(typeface);
  }
}
