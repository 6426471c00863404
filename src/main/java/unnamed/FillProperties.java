/*
 * Reads a shape's fill settings from Escher properties held in the shape container's child -4085,
 * cast to EscherOptRecord, and turns them into colors, Android gradient shaders or a picture
 * drawable. The color getters parse an opacity byte into a shared field that getAlpha returns, so
 * getAlpha reflects whichever getter ran last. getColors builds the gradient stops once and caches
 * them. getLinearGradient, getRadialGradient and getSortedColors all use that cache, and each
 * gradient and the picture record are also cached after their first build. setFillColor writes
 * properties back but resets none of these caches.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import java.util.List;

import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherArrayProperty;
import org.apache.poi.ddf.EscherSimpleProperty;

public class FillProperties
{
  private static final AbstractLogger logger = AbstractLogger.getLogger(FillProperties.class);

  private PptShape shape;
  /**
   * Set as a side effect of getForeColor and getBackColor and read through getAlpha; it stays 0
   * until one of them runs.
   */
  private int opacity = 0;
  /**
   * Alpha for the second stop of a two-stop gradient, set inside getColors.
   */
  private int secondaryOpacity = 0;
  /**
   * Gradient stop colors, built on the first getColors call and never rebuilt.
   */
  private int colors[];
  private LinearGradient linearGradient;
  private RadialGradient radialGradient;
  private PictureRecord pictureFill;

  public FillProperties(PptShape theShape)
  {
    this.shape = theShape;
  }

  public final float getFillBackOpacity()
  {
      EscherSimpleProperty p = (EscherSimpleProperty)PptShape.getEscherProperty((EscherOptRecord)PptShape.getEscherChild(shape.getSpContainer(), -4085), 397);
      return fraction(p);
  }

  public final float getFillOpacityEnd()
  {
      EscherSimpleProperty p = (EscherSimpleProperty)PptShape.getEscherProperty((EscherOptRecord)PptShape.getEscherChild(shape.getSpContainer(), -4085), 399);
      return fraction(p);
  }

  public final float getFillBlend()
  {
      EscherSimpleProperty p = (EscherSimpleProperty)PptShape.getEscherProperty((EscherOptRecord)PptShape.getEscherChild(shape.getSpContainer(), -4085), 400);
      return fraction(p);
  }

  /**
   * Returns 0 when the property is absent and 0.5 when any of the low 16 bits is set. Otherwise it
   * returns the arithmetic-shifted high 16 bits as a whole number, so 0x00010000 gives 1.0 and
   * 0x00008000 gives 0.5.
   */
  private static float fraction(EscherSimpleProperty p)
  {
      if (p == null) {
          return 0;
      }
      int a1 = p.getPropertyValue() & 65535;
      if (a1 > 0) {
          return 0.5f;
      }
      return p.getPropertyValue() >> 16;
  }

  /**
   * Returns the opacity left by the last getForeColor or getBackColor call, so those must run
   * first; getColors calls getForeColor just before it.
   */
  public final int getAlpha()
  {
    return opacity;
  }

  /**
   * Also overwrites the opacity field, taking it from bits 8 to 15 of property 386, so 0x0000FF00
   * gives 255. Opacity defaults to 255 when that property is absent.
   */
  public final int getForeColor()
  {
      EscherOptRecord opt = (EscherOptRecord)PptShape.getEscherChild(shape.getSpContainer(), -4085);
      EscherSimpleProperty p2 = (EscherSimpleProperty)PptShape.getEscherProperty(opt, 385);
      EscherSimpleProperty p3 = (EscherSimpleProperty)PptShape.getEscherProperty(opt, 447);
      EscherSimpleProperty p4 = (EscherSimpleProperty)PptShape.getEscherProperty(opt, 386);

      // With property 447 absent every flag bit counts as set, so bit 4 passes the test below.
      int fillProperties = (p3 == null) ? 0xFFFFFFFF : p3.getPropertyValue();
      opacity = (p4 == null) ? 0xFF : (p4.getPropertyValue() >> 8) & 0xFF;
      // a set high byte with zero opacity still counts as fully opaque
      if ((p4 != null) && (((p4.getPropertyValue() >> 16) & 0xFF) != 0) && (opacity == 0)) {
          opacity = 0xFF;
      }

      // Returned when property 385 is missing or the flag test fails; its alpha byte is 0.
      int fillForeColor = 0xFFFFFF;

      if ((p2 != null) && (((fillProperties & (1 << 4)) != 0) || ((fillProperties & (1 << 20)) == 0)))
      {
        int rgb = p2.getPropertyValue();
        fillForeColor = shape.getColor(rgb, opacity);
      }

      return fillForeColor;
  }

  /**
   * Reads the same properties 385 and 386 as getForeColor but skips the 447 flag test and the
   * high-byte rule. It returns 0 when 385 is absent and also overwrites the opacity field.
   */
  public final int getBackColor()
  {
    int fillBackColor = 0;

    EscherOptRecord opt = (EscherOptRecord)PptShape.getEscherChild(shape.getSpContainer(), -4085);
    EscherSimpleProperty p2 = (EscherSimpleProperty)PptShape.getEscherProperty(opt, 385);
    EscherSimpleProperty p4 = (EscherSimpleProperty)PptShape.getEscherProperty(opt, 386);

    opacity = (p4 == null) ? 0xFF : (p4.getPropertyValue() >> 8) & 0xFF;

    if (p2 != null)
    {
      int rgb = p2.getPropertyValue();
      fillBackColor = shape.getColor(rgb, opacity);
    }

    return fillBackColor;
  }

  public final float getFillOpacity()
  {
      EscherSimpleProperty p = (EscherSimpleProperty)PptShape.getEscherProperty((EscherOptRecord)PptShape.getEscherChild(shape.getSpContainer(), -4085), 398);
      return fraction(p);
  }

  /**
   * Returns the raw value of property 384, or 0 when it is absent.
   */
  public final int getFillType()
  {
      EscherSimpleProperty p = (EscherSimpleProperty)PptShape.getEscherProperty((EscherOptRecord)PptShape.getEscherChild(shape.getSpContainer(), -4085), 384);
      return (p == null) ? 0 : p.getPropertyValue();
  }

  private int getFillFocus()
  {
      EscherOptRecord opt = (EscherOptRecord)PptShape.getEscherChild(shape.getSpContainer(), -4085);
      EscherSimpleProperty p = (EscherSimpleProperty)PptShape.getEscherProperty(opt, 396);
      return (p == null) ? 0 : p.getPropertyValue();
  }

  /**
   * Array property 16791 is tried first and 407 second. An absent array, or one with 0 or 2
   * elements, yields two stops built from the foreground and second colors. Any other count yields
   * one opaque stop per element.
   */
  private int[] getColors()
  {
      if (colors == null)
      {
          EscherOptRecord opt = (EscherOptRecord)PptShape.getEscherChild(shape.getSpContainer(), -4085);
          EscherArrayProperty fillShade = (EscherArrayProperty)PptShape.getEscherProperty(opt, 16791);
          if (fillShade == null) {
              fillShade = (EscherArrayProperty)PptShape.getEscherProperty(opt, 407);
          }
          int shades = -1;
          if (fillShade != null) {
              shades = fillShade.getNumberOfElementsInArray();
          }
          if ((fillShade == null) || (shades == 0) || (shades == 2))
          {
              colors = new int[2];

              // getAlpha must follow getForeColor here, because that call refreshes the opacity
              // field.
              int argb1 = getForeColor();
              int a1 = getAlpha();
              
              // Passing blue as red and red as blue swaps those channels. For example, 0x00112233
              // becomes red 0x33, green 0x22 and blue 0x11.
              colors[0] = Color.argb(a1, Color.blue(argb1), Color.green(argb1), Color.red(argb1));

              // White, used when property 387 is missing or bit 4 of the 447 flags is clear.
              int argb2 = 16777215;
              EscherOptRecord r = (EscherOptRecord)PptShape.getEscherChild(shape.getSpContainer(), -4085);
              EscherSimpleProperty p1 = (EscherSimpleProperty)PptShape.getEscherProperty(r, 387);
              EscherSimpleProperty p2 = (EscherSimpleProperty)PptShape.getEscherProperty(r, 447);
              EscherSimpleProperty p3 = (EscherSimpleProperty)PptShape.getEscherProperty(r, 388);

              int fillProperties = (p2 == null) ? 0xFFFFFFFF : p2.getPropertyValue();
              int fillBackOpacity = (p3 == null) ? 0xFF : (p3.getPropertyValue() >> 8) & 0xFF;
              // a set high byte with zero opacity still counts as fully opaque
              if ((p3 != null) && (((p3.getPropertyValue() >> 16) & 0xFF) != 0) && (fillBackOpacity == 0)) {
                  fillBackOpacity = 0xFF;
              }
              secondaryOpacity = fillBackOpacity;

              if ((p1 != null) && ((fillProperties & (1 << 4)) != 0) )
              {
                  int rgb = p1.getPropertyValue();
                  argb2 = shape.getColor(rgb, fillBackOpacity);

                  // Values at or above 0x8000000 are treated as a derived color. The remainder
                  // modulo 0x8000000 carries a base level in bits 16 and up, and a mode in bits 8
                  // to 15.
                  if (rgb >= 0x8000000)
                  {
                      int i = rgb % 134217728;

                      if ((i < 0) || (i > 7))
                      {
                          int base = i >> 16;
                          int thisshape = (i & 0xFF00) >> 8;

                          int c = getForeColor();

                          // fraction runs from 1 at base 0 down to 0 at base 255.
                          float fraction = 1 - base / 255f;

                          int baseB = Color.blue(c);
                          int baseG = Color.green(c);
                          int baseR = Color.red(c);

                          // Zero back opacity forces the lighten mode whatever the stored mode is.
                          if (fillBackOpacity == 0) thisshape = 2;
                          switch (thisshape)
                          {
                              case 1: 
                                  // Darkens each channel of the foreground color to
                                  // channel*base/255. With base 128 and red 200, fraction is about
                                  // 0.498 and red becomes 100.
                                  argb2 = Color.argb(fillBackOpacity, (int)Math.min(255f, baseR - baseR * fraction), (int)Math.min(255f, baseG - baseG * fraction), (int)Math.min(255f, baseB - baseB * fraction));
                                  break;
                              case 2: 
                                  // Lightens each channel toward 255 by fraction. With base 128
                                  // and red 200, red becomes about 227; Math.min caps the result
                                  // at 255.
                                  argb2 = Color.argb(fillBackOpacity, (int)Math.min(255f, baseR + (255-baseR) * fraction), (int)Math.min(255f, baseG + (255-baseG) * fraction), (int)Math.min(255f, baseB + (255-baseB) * fraction));
                              default: 
                          }
                      }
                  }
              }
              
              colors[1] = Color.argb(secondaryOpacity, Color.blue(argb2), Color.green(argb2), Color.red(argb2));
          }
          else
          {
              colors = new int[shades];

              for (int i = 0; i < shades; i++)
              {
                  // Each element's first four bytes are read little-endian, then red and blue are
                  // swapped and alpha is forced to 255.
                  int rgba = (int)ByteUtils.readLittleEndianValue(fillShade.getElement(i), 0, 4);

                  colors[i] = Color.argb(255, Color.blue(rgba), Color.green(rgba), Color.red(rgba));
              }
          }
      }
      return colors;
  }

  /**
   * The gradient is cached on the first call, so later bounds or scaleResultRect values are
   * ignored until the object is replaced.
   */
  public final LinearGradient getLinearGradient(Rect bounds, boolean scaleResultRect)
  {
      int[] c = getColors();
      if ((linearGradient == null) && (c.length > 0))
      {
          EscherOptRecord opt = (EscherOptRecord)PptShape.getEscherChild(shape.getSpContainer(), -4085);
          EscherSimpleProperty p = (EscherSimpleProperty)PptShape.getEscherProperty(opt, 395);
          int angle;
          if (p == null) {
              angle = 0;
          } else {
              // The angle is the signed high 16 bits of property 395 and defaults to 0.
              angle = p.getPropertyValue() >> 16;
          }
          int focus = getFillFocus();

          // At angle 0, focus 50 and -50 are exchanged, which reverses which end the mirrored
          // gradient starts from.
          if ((angle == 0) && (Math.abs(focus) == 50)) {
              focus = -focus;
          }
          if ((angle == -45) || (angle == -135)) {
              angle = angle == -45 ? -135 : -45;
          }

          // With scaleResultRect the rect keeps the bounds' size; otherwise it is scaled so its
          // longer side is 21600. For example, bounds of 200 by 100 become 21600 by 10800.
          int proportionDenominator = Math.max(bounds.width(), bounds.height());
          int deltaXDenominator = scaleResultRect ? proportionDenominator : 21600;
          Rect rect = new Rect(0, 0, deltaXDenominator * bounds.width() / proportionDenominator, deltaXDenominator * bounds.height() / proportionDenominator);

          int dx2 = rect.width();
          int dy2 = rect.height();

          double xFactor = Math.sin(Math.toRadians(angle));
          double yFactor = Math.cos(Math.toRadians(angle));

          // cos of 90 degrees comes out as a tiny nonzero double, so it is zeroed to keep the
          // clamping branch below reachable.
          if (Math.abs(angle) == 90) {
              if (yFactor != 0.0d) {
                  yFactor = 0.0d;
              }
          }
          // The end point is set along the angle at the rectangle's diagonal length. For angle 0
          // on 21600 by 10800 this gives y of about 24149, which the clamp below cuts to 10800.
          double adjustedMax = Math.sqrt(dx2 * dx2 + dy2 * dy2);
          int _x = rect.left;
          int _y = rect.top;
          int x = rect.left + (int)(xFactor * adjustedMax);
          int y = rect.top + (int)(yFactor * adjustedMax);
          if (x < 0) {
              x = -x;
          }
          if ((yFactor == 0.0d) || (xFactor == 0.0d))
          {
              x = Math.min(x, rect.right);
              y = Math.min(y, rect.bottom);
          }
          // A negative end y moves the start point down by the same amount and puts the end at y
          // 0, so the vector keeps its length inside positive coordinates.
          if (y < 0)
          {
              _y = -y;
              y = 0;
          }

          // At focus plus or minus 50 the end point is halved, and MIRROR tiling then reflects the
          // stops across the remaining span.
          if (Math.abs(focus) == 50)
          {
              x = _x + (x - _x) / 2;
              y = _y + (y - _y) / 2;
          }

          // Focus -50 and 100 run the stops from start to end point; 50, 0 and any other value run
          // them from end to start.
          switch (focus) {
            case -50: 
              linearGradient = new LinearGradient(_x, _y, x, y, c, null, Shader.TileMode.MIRROR);
              break;
            case 50: 
              linearGradient = new LinearGradient(x, y, _x, _y, c, null, Shader.TileMode.MIRROR);
              break;
            case 100: 
              linearGradient = new LinearGradient(_x, _y, x, y, c, null, Shader.TileMode.CLAMP);
              break;
            case 0: 
            default: 
              linearGradient = new LinearGradient(x, y, _x, _y, c, null, Shader.TileMode.CLAMP);
          }
      }
      return linearGradient;
  }

  /**
   * The center is placed at half of each anchor side after scaling the longer side to 21600. An
   * anchor of 300 by 200 gives m = 600, a center at 10800 by 7200 and a radius of 10800.
   */
  public final RadialGradient getRadialGradient()
  {
      int[] c = getColors();
      if ((radialGradient == null) && (c.length > 0))
      {
          int focus = getFillFocus();
          int a = shape.getAnchor().width();
          int b = shape.getAnchor().height();

          int m = Math.max(a, b) * 2;
          switch (focus) {
            case 100: 
              radialGradient = new RadialGradient(a * 21600 / m, b * 21600 / m, 10800.0F, c, null, Shader.TileMode.CLAMP);
              break;
            case 0: 
            default: 
              // For focus other than 100 the stops are reversed, so the last color sits at the
              // center.
              int[] reverseColors = new int[c.length];
              for (int i = 0; i < reverseColors.length; i++) {
                  reverseColors[i] = c[(c.length - i - 1)];
              }
              radialGradient = new RadialGradient(a * 21600 / m, b * 21600 / m, 10800.0F, reverseColors, null, Shader.TileMode.CLAMP);
          }
      }
      return radialGradient;
  }
  
   /**
    * The picture record is looked up once and cached, but the drawable is reloaded at the
    * requested size on every call. When no record matches, the field stays null and the lookup
    * repeats next time.
    */
   public final Drawable getDrawable2(int width, int height)
   {
     if(pictureFill == null)
     {
    	 EscherOptRecord opt = (EscherOptRecord)PptShape.getEscherChild(shape.getSpContainer(), -4085);

    	 EscherSimpleProperty p = (EscherSimpleProperty)PptShape.getEscherProperty(opt, 390);

    	 PictureRecord record=null;

    	 if (p != null) {
    		 DocumentContext wd = shape.getDocument().context;
    		 PictureRecord[] records = wd.slideShow.pictures;
    		 // the BLIP store container holds one BSE record per picture
    		 List bses = ((EscherContainerRecord)PptShape.getEscherChild(wd.slideShow.getPPDrawingGroup().getDggContainer(), -4095)).getChildRecords();

    		 // Property 390 holds a 1-based index into the BSE list; 0, negative or out-of-range
    		 // values leave the record null.
    		 int pictureIndex = p.getPropertyValue();
    		 if ((bses != null) && (pictureIndex > 0) && (pictureIndex <= bses.size()))
    		 {
    			 EscherBSERecord bse = (EscherBSERecord)bses.get(pictureIndex - 1);
    			 for (int i = 0; i < records.length; i++) {
    				 // The BSE is matched to a loaded picture by equal offset.
    				 if (records[i].offset == bse.getOffset()) {
    					 record = records[i];
    					 break;
    				 }
    			 }
    		 }
    	 }

    	 pictureFill = record;
     }
     
     logger.debug("getDrawable() width=" + width + ", height=" + height);
     return pictureFill == null ? null : ImageLoader.loadDrawable(pictureFill, width, height);
  }

  /**
   * A color of 0 writes only the 447 flags. Any other color is stored with red and blue swapped
   * and a zero alpha byte. Cached colors and gradients are not cleared, so getters already called
   * keep returning old values.
   */
  public final void setFillColor(int color)
  {
    EscherOptRecord opt = (EscherOptRecord)PptShape.getEscherChild(shape.getSpContainer(), -4085);
    if (color == 0) {
      PptShape.setEscherProperty(opt, (short)447, 1376256);
    } else {
      color = Color.argb(0, Color.blue(color), Color.green(color), Color.red(color));
      opt = (EscherOptRecord)PptShape.getEscherChild(shape.getSpContainer(), -4085);
      PptShape.setEscherProperty(opt, (short)385, color);
      PptShape.setEscherProperty(opt, (short)447, 1048592);
    }
  }

  /**
   * True only when property 385 is present, whatever its value or the flags are.
   */
  public final boolean hasFillColor() {
    EscherOptRecord opt = (EscherOptRecord)PptShape.getEscherChild(shape.getSpContainer(), -4085);
    EscherSimpleProperty p = (EscherSimpleProperty)PptShape.getEscherProperty(opt, 385);
    return p != null;
  }

  /**
   * Sorts the array cached by getColors in place, by signed int value, so later gradient builds
   * see the sorted order. Colors with alpha of 0x80 or more are negative and sort first;
   * 0xFF000000, for example, comes before 0x00FFFFFF.
   */
  public final int[] getSortedColors() {
    int[] result = getColors();

    if ((result != null) && (result.length > 0)) {
      for (int i = 0; i < result.length; i++) {
        for (int j = i + 1; j < result.length; j++) {
          if (result[i] > result[j]) {
            int h = result[i];
            result[i] = result[j];
            result[j] = h;
          }
        }
      }
    }
    return result;
  }
}
