/*
 * Converts between color forms: web color names or six-digit hex strings become small indexes or
 * ARGB ints, ARGB ints become names again, red and blue channels are swapped, and an RGB value is
 * matched to a workbook palette index. Every method is static and works on its own.
 * colorNameToIndex, parseColor and colorToName each keep their own list of names, so a name added
 * to one list is not known to the others.
 */
package unnamed;

import android.graphics.Color;

import com.qo.android.quickcommon.OfficeActivity;

import org.apache.poi.hssf.util.HSSFColor;

/**
 * General color utils
 */
public final class ColorUtils
{
  /**
   * Set only by the one-argument constructor; the no-argument constructor leaves it null, and no
   * method here reads it.
   */
  private OfficeActivity activity;
  /**
   * Starts at 0 with either constructor.
   */
  public int colorIndex;
  
  public ColorUtils()
  {
  }
  
  public ColorUtils(OfficeActivity activity)
  {
    this.activity = activity;
    colorIndex = 0;
  }

  //convert colors represented by names or hex strings to color indexes,
  //the colors are some common web color names; 0 if none matches
  public static byte colorNameToIndex(String name)
  {
      // Matching ignores case and accepts a hex code without "#" or a name. Results run from 1 to
      // 16 in the order listed, so "Red" or "ff0000" gives 6; an unlisted string or null gives 0.
      if (name != null && name.length() >= 0)
      {
          byte color = 0;
          if (name.equalsIgnoreCase("000000") || name.equalsIgnoreCase("black")) color = 1;
          else if (name.equalsIgnoreCase("0000FF") || name.equalsIgnoreCase("blue")) color = 2;
          else if (name.equalsIgnoreCase("00FFFF") || name.equalsIgnoreCase("cyan")) color = 3;
          else if (name.equalsIgnoreCase("00FF00") || name.equalsIgnoreCase("green")) color = 4;
          else if (name.equalsIgnoreCase("FF00FF") || name.equalsIgnoreCase("magenta")) color = 5;
          else if (name.equalsIgnoreCase("FF0000") || name.equalsIgnoreCase("red")) color = 6;
          else if (name.equalsIgnoreCase("FFFF00") || name.equalsIgnoreCase("yellow")) color = 7;
          else if (name.equalsIgnoreCase("FFFFFF") || name.equalsIgnoreCase("white")) color = 8;
          else if (name.equalsIgnoreCase("000080") || name.equalsIgnoreCase("darkblue")) color = 9;
          else if (name.equalsIgnoreCase("008080") || name.equalsIgnoreCase("darkcyan")) color = 10;
          else if (name.equalsIgnoreCase("008000") || name.equalsIgnoreCase("darkgreen")) color = 11;
          else if (name.equalsIgnoreCase("800080") || name.equalsIgnoreCase("darkmagenta")) color = 12;
          else if (name.equalsIgnoreCase("800000") || name.equalsIgnoreCase("darkred")) color = 13;
          else if (name.equalsIgnoreCase("808000") || name.equalsIgnoreCase("darkyellow")) color = 14;
          else if (name.equalsIgnoreCase("808080") || name.equalsIgnoreCase("darkgray")) color = 15;
          else if (name.equalsIgnoreCase("C0C0C0") || name.equalsIgnoreCase("lightgray")) color = 16;
          return color;
      }
      else return 0;
  }
  
  public static int swapRedBlue(int color)
  {
    // The masks each pick one byte: 255 is blue, 65280 is green and 16711680 is red. Blue moves up
    // into the red position and red moves down into the blue position, whatever the variable names
    // say. For example, 0x123456 becomes 0x563412. The top (alpha) byte is dropped, so the result
    // always lies between 0 and 0xFFFFFF.
    int redBlue = (color & 255) << 16;         //blue
    int green   = ((color & 65280) >> 8 ) << 8;//green
    int blue    =  (color & 16711680) >> 16;   //red
    color = redBlue | green | blue;
    return color;
  }
  
  /**
   * color must not be null, because toLowerCase is called on it. Names ignore case; "", "none" and
   * "white" all give -1 (opaque white), and "auto" gives the same value as "black".
   */
  public static int parseColor(String color)
  {
      int ret = -1; // Color.white;
      if ("".equals(color))
      {
          ret = -1; //Color.white;
      }
      else
      {
          if ("black".equals(color.toLowerCase()))
          {
          ret = -16777216; //Color.black;
          }
          else   if ("blue".equals(color.toLowerCase()))
          {
          ret = -16776961; //Color.blue;
          }
          else   if ("cyan".equals(color.toLowerCase()))
          {
          ret = -16711681; //Color.cyan;
          }
          else if ("darkblue".equals(color.toLowerCase()))
          {
          ret = -16777088;
          }
          else if ("darkcyan".equals(color.toLowerCase()))
          {
          ret = -16744320;
          }
          else if ("darkgray".equals(color.toLowerCase()))
          {
          ret = -8355712;
          }
          else if ("darkgreen".equals(color.toLowerCase()))
          {
          ret = -16744448;
          }
          else if ("darkmagenta".equals(color.toLowerCase()))
          {
          ret = -8388480;
          }
          else if ("darkred".equals(color.toLowerCase()))
          {
          ret = -8388608;
          }
          else if ("darkyellow".equals(color.toLowerCase()))
          {
          ret = -8355840;
          }
          else if ("green".equals(color.toLowerCase()))
          {
          ret = -16711936; //Color.green;
          }
          else if ("lightgray".equals(color.toLowerCase()))
          {
          ret = -4144960;
          }
          else if ("magenta".equals(color.toLowerCase()))
          {
          ret = -65281; //Color.magenta;
          }
          else if ("none".equals(color.toLowerCase()))
          {
              ret = -1; //Color.white;
          }
          else if ("red".equals(color.toLowerCase()))
          {
          ret = -65536; //Color.red;
          }
          else if ("white".equals(color.toLowerCase()))
          {
          ret = -1; //Color.white;
          }
          else if ("yellow".equals(color.toLowerCase()))
          {
          ret = -256; //Color.yellow;
          }
          else if ("auto".equals(color.toLowerCase()))
          {
          ret = -16777216; //Color.black;
          }
          else
          {
          // Any other string is read as hex. Six digits decode to a value from 0 to 0xFFFFFF, and
          // subtracting 0x1000000 makes the alpha byte 0xFF in two's complement. For example,
          // "FF0000" gives 16711680 − 16777216 = −65536, the same as "red". Text that is not hex
          // makes Integer.decode throw NumberFormatException.
          ret = Integer.decode("0x"+color).intValue() - 0x1000000;
          }
      }
      return ret;
  }

  /**
   * Maps the named constants of parseColor back to camel-case names. Any other value, such as most
   * colors parsed from hex, gives "auto", which parseColor reads back as black. -1 gives "white",
   * so "none" does not survive a round trip.
   */
  public static String colorToName(int color)
  {
      String ret = "";
      if (-1 == color)
      {
          ret = "white";
      }
      else if (-16777216 == color)
      {
          ret = "black";
      }
      else if (-16776961 == color)
      {
          ret = "blue";
      }
      else if (-16711681 == color)
      {
          ret = "cyan";
      }
      else if (-16777088 == color)
      {
          ret = "darkBlue";
      }
      else if (-16744320 == color)
      {
          ret = "darkCyan";
      }
      else if (-8355712 == color)
      {
          ret = "darkGray";
      }
      else if (-16744448 == color)
      {
          ret = "darkGreen";
      }
      else if (-8388480 == color)
      {
          ret = "darkMagenta";
      }
      else if (-8388608 == color)
      {
          ret = "darkRed";
      }
      else if (-8355840 == color)
      {
          ret = "darkYellow";
      }
      else if (-16711936 == color)
      {
          ret = "green";
      }
      else if (-4144960 == color)
      {
          ret = "lightGray";
      }
      else if (-65281 == color)
      {
          ret = "magenta";
      }
      else if (-65536 == color)
      {
          ret = "red";
      }
      else if (-1 == color)
      {
          ret = "white";
      }
      else if (-256 == color)
      {
          ret = "yellow";
      }
      else
      {
          ret = "auto";
      }
      return ret;
  }  
  
  
  /**
   * Find a color in the palette and return its index.
   *
   * @return  the HSSFColor's palette index, or 0 if no match exists.
   */
  public static short findPaletteColor(WorkbookModel workbook, int rgb)
  {
      // Color.red, green and blue each take one channel from the packed int; alpha is ignored.
      int red = Color.red(rgb);
      int green = Color.green(rgb);
      int blue = Color.blue(rgb);

      // The workbook's name table must really be a ColorPalette, or this cast throws
      // ClassCastException.
      ColorPalette palette = (ColorPalette) workbook.getNameTable();
      
      //Look for an exact color match in the palette
      HSSFColor color = palette.findColor((byte) red, (byte) green, (byte) blue);

      //If no exact color was found find the nearest color
      if (color == null)
          color = palette.findNearestColor((byte) red,(byte) green, (byte) blue);

      if (color != null)
      {
          short index = color.getIndex();
          // The exact requested channels are given to setColor for the index that was found, even
          // when that index came from the nearest-color search.
          palette.setColor(index, (byte) red, (byte) green, (byte) blue);
          return index;
      }
      // 0 means neither the exact nor the nearest lookup found a color.
      return 0;
  }
}
