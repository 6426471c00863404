/*
 * Holds one paragraph or text border. init reads it from XML attributes, where the style is a
 * name, the color a hex string or "auto" and the size and space are integers. Two constructors
 * build it from binary border records instead: BorderColorRef holds a color index and
 * BorderDescriptor a raw color. toBorderSpec and toBorderElement convert it back to those records.
 * styleToCode and codeToStyle translate between style names and numeric codes, and a null style,
 * or "none" and "nil", are handled before either translation. The ElementInfo getters return the
 * stored fields under the interface's own names.
 */
package unnamed;

/**
 * Only style, size and color (or the color index) go into the records; space, frame, shadow and
 * the theme fields exist only on the XML side.
 */
public final class BorderData extends XmlElement implements ElementInfo
{
   private static final long serialVersionUID = -1880041921843406219L;
   /**
    * frame, shadow and the three theme strings are set only by init, from the attributes of the
    * same names.
    */
   private boolean frame;
   private boolean shadow;
   private String themeColor;
   private String themeShade;
   private String themeTint;
   /**
    * Read from the "space" attribute and returned by getOrder; neither conversion method writes
    * it.
    */
   public int space;
   /**
    * Border width as a plain integer from "sz" or from a record; it is passed through unchanged in
    * both directions.
    */
   public int size;
   /**
    * When true, init leaves color untouched, so a border read from XML with color "auto" keeps
    * color 0.
    */
   public boolean autoColor;
   /**
    * From init this is the parsed hex value with no alpha byte, for example "FF0000" gives
    * 0x00FF0000. From a BorderColorRef it is whatever colorFromIndex returns, and from a
    * BorderDescriptor it is the descriptor's value as is.
    */
   public int color;
   /**
    * Null means no border given (an absent record), "none" or "nil" mean an explicit nil border,
    * and any other string is a named style.
    */
   public String style;

   /**
    * All fields keep their defaults: style null, so toBorderSpec gives an absent record and
    * toBorderElement a fresh descriptor.
    */
   public BorderData()
   {
      super();
   }

   public BorderData(final XmlElement xmlElement)
   {
      // The new border takes the element's parent, children and attributes, so the getAttribute
      // calls in init read the given element's attributes.
      parent = xmlElement.getParent();
      children = xmlElement.getChildren();
      attributes = xmlElement.getAttributes();

      // init has to run after the three assignments, because it reads every value through
      // getAttribute.
      init();
   }

   public BorderData(final BorderColorRef sink)
   {
      // Nil is tested before absent. A nil record gives style "nil", which isNone counts as none,
      // so toBorderSpec turns it back into a nil record.
      if (sink.isNil())
      {
         style = "nil";
      }
      else
      {
         if (sink.isAbsent())
         {
            // Absent leaves the style null; color and size stay 0, and toBorderSpec gives an
            // absent record again.
            style = null;
         }
         else
         {
            // The record holds a color index, so it is turned into a color value through
            // colorFromIndex before it is stored. The two conversions differ in this way from the
            // BorderDescriptor constructor.
            color = ColorGridListener.colorFromIndex(sink.getColor(), 0);
            size = sink.getSize();
            // The numeric style is turned into a name, for example 3 gives "double". Code 0 gives
            // a null style even though the record is neither nil nor absent, and an unknown code
            // gives "single".
            style = codeToStyle(sink.getStyleCode());
         }
      }
   }

   /**
    * The descriptor's color is copied as is, with no index conversion. A nil descriptor gives
    * "nil" and an absent one a null style; both leave color and size at 0.
    */
   public BorderData(final BorderDescriptor sink)
   {
      if (sink.isNil())
      {
         style = "nil";
      }
      else if (sink.isAbsent())
      {
         style = null;
      }
      else
      {
         // Because the color is kept raw, toBorderElement later hands the same number back to a
         // new descriptor.
         color = sink.getColor();
         size = sink.getSize();
         // Same translation as in the BorderColorRef constructor, so code 5 and any code with no
         // case of its own both become "single".
         style = codeToStyle(sink.getStyleCode());
      }
   }
   /**
    * Maps a style name to its numeric code by testing the names one after another. Null, "none"
    * and "nil" give 0, and any name not listed gives 1, the same as "single". Both callers,
    * toBorderSpec and toBorderElement, call it only after they have ruled out a null, "none" or
    * "nil" style, so the 0 results are never reached from them.
    */
   private static int styleToCode(String borderStyle)
   {
      int code;
      if (borderStyle == null)
      {
         // A null style maps to 0, the same code codeToStyle turns back into a null style.
         code = 0;
      }
      else
      {
         // "none" and "nil" both give 0. codeToStyle maps 0 to null, so a round trip through the
         // code loses the none or nil name.
         if (borderStyle.equals("none")
            || borderStyle.equals("nil"))
         {
            code = 0;
         }
         else
         {
            // "single" gives 1. The final fallback also gives 1, so an unknown name such as "foo"
            // goes 1 → "single" in a round trip.
            if (borderStyle.equals("single"))
            {
               code = 1;
            }
            else
            {
               // "double" gives 3. No name gives 2, 4 or 5, although codeToStyle accepts 5 as
               // "single".
               if (borderStyle.equals("double"))
               {
                  code = 3;
               }
               else
               {
                  // From "dotted" through "inset", the names take codes 6 to 27 in unbroken order,
                  // one per name. codeToStyle holds the same pairs, so for example "wave" → 20 →
                  // "wave" comes back unchanged.
                  if (borderStyle.equals("dotted"))
                  {
                     code = 6;
                  }
                  else
                  {
                     if (borderStyle.equals("dashed"))
                     {
                        code = 7;
                     }
                     else
                     {
                        if (borderStyle.equals("dotDash"))
                        {
                           code = 8;
                        }
                        else
                        {
                           if (borderStyle.equals("dotDotDash"))
                           {
                              code = 9;
                           }
                           else
                           {
                              if (borderStyle.equals("triple"))
                              {
                                 code = 10;
                              }
                              else
                              {
                                 if (borderStyle.equals("thinThickSmallGap"))
                                 {
                                    code = 11;
                                 }
                                 else
                                 {
                                    if (borderStyle.equals("thickThinSmallGap"))
                                    {
                                       code = 12;
                                    }
                                    else
                                    {
                                       if (borderStyle.equals("thinThickThinSmallGap"))
                                       {
                                          code = 13;
                                       }
                                       else
                                       {
                                          // The gap-width variants come in triples, thinThick,
                                          // thickThin and thinThickThin, for small (11–13), medium
                                          // (14–16) and large (17–19) gaps.
                                          if (borderStyle.equals("thinThickMediumGap"))
                                          {
                                             code = 14;
                                          }
                                          else
                                          {
                                             if (borderStyle.equals("thickThinMediumGap"))
                                             {
                                                code = 15;
                                             }
                                             else
                                             {
                                                if (borderStyle.equals("thinThickThinMediumGap"))
                                                {
                                                   code = 16;
                                                }
                                                else
                                                {
                                                   if (borderStyle.equals("thinThickLargeGap"))
                                                   {
                                                      code = 17;
                                                   }
                                                   else
                                                   {
                                                      if (borderStyle.equals("thickThinLargeGap"))
                                                      {
                                                         code = 18;
                                                      }
                                                      else
                                                      {
                                                         if (borderStyle.equals("thinThickThinLargeGap"))
                                                         {
                                                            code = 19;
                                                         }
                                                         else
                                                         {
                                                            if (borderStyle.equals("wave"))
                                                            {
                                                               code = 20;
                                                            }
                                                            else
                                                            {
                                                               if (borderStyle.equals("doubleWave"))
                                                               {
                                                                  code = 21;
                                                               }
                                                               else
                                                               {
                                                                  if (borderStyle.equals("dashSmallGap"))
                                                                  {
                                                                     code = 22;
                                                                  }
                                                                  else
                                                                  {
                                                                     if (borderStyle.equals("dashDotStroked"))
                                                                     {
                                                                        code = 23;
                                                                     }
                                                                     else
                                                                     {
                                                                        // The four names from threeDEmboss to inset take 24
                                                                        // to 27, the last of the 6–27 run.
                                                                        if (borderStyle.equals("threeDEmboss"))
                                                                        {
                                                                           code = 24;
                                                                        }
                                                                        else
                                                                        {
                                                                           if (borderStyle.equals("threeDEngrave"))
                                                                           {
                                                                              code = 25;
                                                                           }
                                                                           else
                                                                           {
                                                                              if (borderStyle.equals("outset"))
                                                                              {
                                                                                 code = 26;
                                                                              }
                                                                              else
                                                                              {
                                                                                 if (borderStyle.equals("inset"))
                                                                                 {
                                                                                    code = 27;
                                                                                 }
                                                                                 else
                                                                                 {
                                                                                    // The decorative names start here at 64 and run to
                                                                                    // 82 for "birdsFlight". No name gives any code from
                                                                                    // 28 to 63.
                                                                                    if (borderStyle.equals("apples"))
                                                                                    {
                                                                                       code = 64;
                                                                                    }
                                                                                    else
                                                                                    {
                                                                                       if (borderStyle.equals("archedScallops"))
                                                                                       {
                                                                                          code = 65;
                                                                                       }
                                                                                       else
                                                                                       {
                                                                                          if (borderStyle.equals("babyPacifier"))
                                                                                          {
                                                                                             code = 66;
                                                                                          }
                                                                                          else
                                                                                          {
                                                                                             if (borderStyle.equals("babyRattle"))
                                                                                             {
                                                                                                code = 67;
                                                                                             }
                                                                                             else
                                                                                             {
                                                                                                if (borderStyle.equals("balloons3Colors"))
                                                                                                {
                                                                                                   code = 68;
                                                                                                }
                                                                                                else
                                                                                                {
                                                                                                   if (borderStyle.equals("balloonsHotAir"))
                                                                                                   {
                                                                                                      code = 69;
                                                                                                   }
                                                                                                   else
                                                                                                   {
                                                                                                      // The six "basic…" dash, dot and square names take
                                                                                                      // 70 to 76, and the three wide line names that
                                                                                                      // follow take 77 to 79.
                                                                                                      if (borderStyle.equals("basicBlackDashes"))
                                                                                                      {
                                                                                                         code = 70;
                                                                                                      }
                                                                                                      else
                                                                                                      {
                                                                                                         if (borderStyle.equals("basicBlackDots"))
                                                                                                         {
                                                                                                            code = 71;
                                                                                                         }
                                                                                                         else
                                                                                                         {
                                                                                                            if (borderStyle.equals("basicBlackSquares"))
                                                                                                            {
                                                                                                               code = 72;
                                                                                                            }
                                                                                                            else
                                                                                                            {
                                                                                                               if (borderStyle.equals("basicThinLines"))
                                                                                                               {
                                                                                                                  code = 73;
                                                                                                               }
                                                                                                               else
                                                                                                               {
                                                                                                                  if (borderStyle.equals("basicWhiteDashes"))
                                                                                                                  {
                                                                                                                     code = 74;
                                                                                                                  }
                                                                                                                  else
                                                                                                                  {
                                                                                                                     if (borderStyle.equals("basicWhiteDots"))
                                                                                                                     {
                                                                                                                        code = 75;
                                                                                                                     }
                                                                                                                     else
                                                                                                                     {
                                                                                                                        if (borderStyle.equals("basicWhiteSquares"))
                                                                                                                        {
                                                                                                                           code = 76;
                                                                                                                        }
                                                                                                                        else
                                                                                                                        {
                                                                                                                           if (borderStyle.equals("basicWideInline"))
                                                                                                                           {
                                                                                                                              code = 77;
                                                                                                                           }
                                                                                                                           else
                                                                                                                           {
                                                                                                                              if (borderStyle.equals("basicWideMidline"))
                                                                                                                              {
                                                                                                                                 code = 78;
                                                                                                                              }
                                                                                                                              else
                                                                                                                              {
                                                                                                                                 if (borderStyle.equals("basicWideOutline"))
                                                                                                                                 {
                                                                                                                                    code = 79;
                                                                                                                                 }
                                                                                                                                 else
                                                                                                                                 {
                                                                                                                                    // "bats", "birds" and "birdsFlight" close the list
                                                                                                                                    // at 80 to 82. A longer list of names would need new
                                                                                                                                    // branches here and new cases in codeToStyle.
                                                                                                                                    if (borderStyle.equals("bats"))
                                                                                                                                    {
                                                                                                                                       code = 80;
                                                                                                                                    }
                                                                                                                                    else
                                                                                                                                    {
                                                                                                                                       if (borderStyle.equals("birds"))
                                                                                                                                       {
                                                                                                                                          code = 81;
                                                                                                                                       }
                                                                                                                                       else
                                                                                                                                       {
                                                                                                                                          if (borderStyle.equals("birdsFlight"))
                                                                                                                                          {
                                                                                                                                             code = 82;
                                                                                                                                          }
                                                                                                                                          else
                                                                                                                                          {
                                                                                                                                             // Fallback for any name not matched above, including
                                                                                                                                             // one that differs only in case, since equals is
                                                                                                                                             // case-sensitive. For example "Single" also gives 1.
                                                                                                                                             code = 1;
                                                                                                                                          }
                                                                                                                                       }
                                                                                                                                    }
                                                                                                                                 }
                                                                                                                              }
                                                                                                                           }
                                                                                                                        }
                                                                                                                     }
                                                                                                                  }
                                                                                                               }
                                                                                                            }
                                                                                                         }
                                                                                                      }
                                                                                                   }
                                                                                                }
                                                                                             }
                                                                                          }
                                                                                       }
                                                                                    }
                                                                                 }
                                                                              }
                                                                           }
                                                                        }
                                                                     }
                                                                  }
                                                               }
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // The result is one of 0, 1, 3, 6–27 or 64–82.
      return code;
   }

   /**
    * Reverse of styleToCode, used only by the two record constructors. Every code gives a name
    * except 0, which gives null.
    */
   private static String codeToStyle(int code)
   {
      String style;

      switch (code)
      {
         // The default case and code 5 share the "single" branch with 1. So any code styleToCode
         // cannot produce, such as 2, 28 or 100, is read as a single line, not dropped.
         default:
         case 1:
         case 5:
            style = "single";
            break;

         // Code 0 gives null, not "none". A record built from a BorderDescriptor with style code 0
         // therefore gets a null style and later converts to an absent descriptor, not a nil one.
         case 0:
            style = null;
            break;

         // From here on, each case is the exact inverse of one styleToCode branch, so every name
         // styleToCode recognises comes back unchanged.
         case 3:
            style = "double";
            break;

         case 6:
            style = "dotted";
            break;

         case 7:
            style = "dashed";
            break;

         case 8:
            style = "dotDash";
            break;

         case 9:
            style = "dotDotDash";
            break;

         case 10:
            style = "triple";
            break;

         case 11:
            style = "thinThickSmallGap";
            break;

         case 12:
            style = "thickThinSmallGap";
            break;

         case 13:
            style = "thinThickThinSmallGap";
            break;

         case 14:
            style = "thinThickMediumGap";
            break;

         case 15:
            style = "thickThinMediumGap";
            break;

         case 16:
            style = "thinThickThinMediumGap";
            break;

         case 17:
            style = "thinThickLargeGap";
            break;

         case 18:
            style = "thickThinLargeGap";
            break;

         case 19:
            style = "thinThickThinLargeGap";
            break;

         case 20:
            style = "wave";
            break;

         case 21:
            style = "doubleWave";
            break;

         case 22:
            style = "dashSmallGap";
            break;

         case 23:
            style = "dashDotStroked";
            break;

         case 24:
            style = "threeDEmboss";
            break;

         case 25:
            style = "threeDEngrave";
            break;

         case 26:
            style = "outset";
            break;

         case 27:
            style = "inset";
            break;

         // The decorative cases 64–82 follow the same order as the name chain in styleToCode.
         case 64:
            style = "apples";
            break;

         case 65:
            style = "archedScallops";
            break;

         case 66:
            style = "babyPacifier";
            break;

         case 67:
            style = "babyRattle";
            break;

         case 68:
            style = "balloons3Colors";
            break;

         case 69:
            style = "balloonsHotAir";
            break;

         case 70:
            style = "basicBlackDashes";
            break;

         case 71:
            style = "basicBlackDots";
            break;

         case 72:
            style = "basicBlackSquares";
            break;

         case 73:
            style = "basicThinLines";
            break;

         case 74:
            style = "basicWhiteDashes";
            break;

         case 75:
            style = "basicWhiteDots";
            break;

         case 76:
            style = "basicWhiteSquares";
            break;

         case 77:
            style = "basicWideInline";
            break;

         case 78:
            style = "basicWideMidline";
            break;

         case 79:
            style = "basicWideOutline";
            break;

         case 80:
            style = "bats";
            break;

         case 81:
            style = "birds";
            break;

         case 82:
            style = "birdsFlight";
            break;
      }
      // Null only for code 0; every other input gives a non-null name.
      return style;
   }

   // get the color
   @Override
   public final int getIndex()
   {
      // Returns the stored color value, not an index. For a border read by init it has no alpha
      // byte, for example 0x00FF0000 for "FF0000".
      return color;
   }

   /**
    * Builds a color-index record. A null style gives an absent record, "none" or "nil" give a nil
    * one, and any other style gives a record holding size, style code and one of 17 color indexes.
    * A color outside that set becomes index 0, so an odd shade such as 0x00123456 comes out as
    * index 0.
    */
   public final BorderColorRef toBorderSpec()
   {
      BorderColorRef borderspec;

      // A null style takes precedence. isNone is false for null anyway, so the order only decides
      // which record is returned.
      if (style == null)
      {
         borderspec = new BorderColorRef();
         borderspec.setAbsent();
      }
      else
      {
         // Both "none" and "nil" give a nil record, so a border read as "none" comes back as "nil"
         // after the record goes through the BorderColorRef constructor.
         if (isNone())
         {
            borderspec = new BorderColorRef();
            borderspec.setNil();
         }
         else
         {
            // map the color to its color index; init stores the color without alpha, so it is
            // compared as opaque (an auto color stays 0)
            short colorref = 0;
            // Worked case: color "FF0000" is parsed to 0x00FF0000 = 16711680. OR-ing in 0xFF000000
            // gives -65536, which matches the red test and yields index 6. With autoColor set,
            // color stays 0, matches none of the tests and yields index 0.
            int color = autoColor ? this.color : this.color | 0xFF000000;

            // The tests run in a fixed order and the first match sets the index. Each constant is
            // the opaque value of the color named in its comment, so a stored value that carries a
            // non-opaque alpha byte never matches.
            if (-16777216 == color)
            {
               // black
               colorref = 1;
            }
            else
            {
               if (-16776961 == color)
               {
                  // blue
                  colorref = 2;
               }
               else
               {
                  if (-16711681 == color)
                  {
                     // cyan
                     colorref = 3;
                  }
                  else
                  {
                     if (-16711936 == color)
                     {
                        // green
                        colorref = 4;
                     }
                     else
                     {
                        if (-65281 == color)
                        {
                           // magenta
                           colorref = 5;
                        }
                        else
                        {
                           if (-65536 == color)
                           {
                              // red
                              colorref = 6;
                           }
                           else
                           {
                              if (-256 == color)
                              {
                                 // yellow
                                 colorref = 7;
                              }
                              else
                              {
                                 if (-1 == color)
                                 {
                                    // white
                                    colorref = 8;
                                 }
                                 else
                                 {
                                    // The darker variants 9 to 15 and light gray 16 follow the
                                    // eight plain colors 1 to 8.
                                    if (-16777088 == color)
                                    {
                                       // darkBlue
                                       colorref = 9;
                                    }
                                    else
                                    {
                                       if (-16744320 == color)
                                       {
                                          // darkCyan
                                          colorref = 10;
                                       }
                                       else
                                       {
                                          if (-16744448 == color)
                                          {
                                             // darkGreen
                                             colorref = 11;
                                          }
                                          else
                                          {
                                             if (-8388480 == color)
                                             {
                                                // darkMagenta
                                                colorref = 12;
                                             }
                                             else
                                             {
                                                if (-8388608 == color)
                                                {
                                                   // darkRed
                                                   colorref = 13;
                                                }
                                                else
                                                {
                                                   if (-8355840 == color)
                                                   {
                                                      // darkYellow
                                                      colorref = 14;
                                                   }
                                                   else
                                                   {
                                                      if (-8355712 == color)
                                                      {
                                                         // darkGray
                                                         colorref = 15;
                                                      }
                                                      else
                                                      {
                                                         // Anything else, including a color left at 0 with
                                                         // autoColor set, is written as index 0.
                                                         if (-4144960 == color)
                                                         {
                                                            // lightGray
                                                            colorref = 16;
                                                         }
                                                         else
                                                         {
                                                            // auto
                                                            colorref = 0;
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }

            // The record holds the size unchanged and the style code from styleToCode. By this
            // point the style is neither null, "none" nor "nil", so the code is 1, 3, 6–27 or
            // 64–82.
            borderspec = new BorderColorRef(size,
                                            styleToCode(style),
                                            colorref);
         }
      }

      // Always a new record; this border is not changed.
      return borderspec;
   }

   // convert to a border descriptor
   public final BorderDescriptor toBorderElement()
   {
      // Converts to a BorderDescriptor. As in toBorderSpec, a null style yields an absent
      // descriptor (a new one is all clear) and "none" or "nil" a nil one.
      BorderDescriptor borderelement;

      // A null style gives a descriptor with no setter called on it, which the comment above
      // treats as absent.
      if (style == null)
      {
         borderelement = new BorderDescriptor();
      }
      else
      {
         if (isNone())
         {
            borderelement = new BorderDescriptor();
            // "none" and "nil" both give a nil descriptor, and the BorderDescriptor constructor
            // turns it back into style "nil".
            borderelement.setNil();
         }
         else
         {
            borderelement = new BorderDescriptor();
            // Unlike toBorderSpec, the color goes out raw, with no index mapping and no alpha
            // added. A descriptor from the BorderDescriptor constructor thus gets its original
            // color back.
            borderelement.setColor(color);
            borderelement.setSize(size);
            // Same translation as in toBorderSpec: an unknown name becomes 1.
            borderelement.setStyleCode(styleToCode(style));
         }
      }

      // Always a new descriptor; the space, frame, shadow and theme fields are not carried over.
      return borderelement;
   }

   // get the style
   @Override
   public final String getLabel()
   {
      // Null means no border, "none" or "nil" an explicit nil border.
      return style;
   }

   // is the color automatic
   @Override
   public final boolean isEnabled()
   {
      // True only after init saw color "auto"; no constructor sets it.
      return autoColor;
   }

   // get the size
   @Override
   public final int getLevel()
   {
      // Stays 0 when neither init nor a record supplied a size.
      return size;
   }

   // get the theme color
   @Override
   public final String getTitle()
   {
      return themeColor;
   }

   // is the border around a frame
   @Override
   public final boolean isVisible()
   {
      // Set only when init saw frame "true", "on" or "1".
      return frame;
   }

   // get the space
   @Override
   public final int getOrder()
   {
      // Not used by toBorderSpec or toBorderElement, so it is lost when a border goes through a
      // record.
      return space;
   }

   // get the theme shade
   @Override
   public final String getCaption()
   {
      return themeShade;
   }

   // is a shadow used for the border
   @Override
   public final boolean isRequired()
   {
      // Set only when init saw shadow "true", "on" or "1".
      return shadow;
   }

   // get the theme tint
   @Override
   public final String getDescription()
   {
      return themeTint;
   }

   // is the style none or nil
   public final boolean isNone()
   {
      // Null gives false, so isNone and hasNoStyle are never both true. Together they split the
      // styles three ways: absent, nil, and drawn.
      return (style == null ? false
                            : style.equals("none") || style.equals("nil"));
   }

   // is no style set
   public final boolean hasNoStyle()
   {
      // True for a border with no val attribute and for one built from an absent record or with
      // code 0.
      return (style == null);
   }

   // initialize the border properties
   @Override
   public final void init()
   {
      // get the style
      String attribute = getAttribute("val");
      // With no val attribute the style keeps its earlier value, which is null for a new border.
      if (attribute != null)
         style = attribute;

      // get the border size
      attribute = getAttribute("sz");
      // sz must be a decimal integer; any other text makes parseInt throw NumberFormatException,
      // and init stops before the later attributes are read.
      if (attribute != null)
         size = Integer.parseInt(attribute);

      // get the space
      attribute = getAttribute("space");
      // Same decimal rule as sz; a missing attribute leaves space at 0.
      if (attribute != null)
         space = Integer.parseInt(attribute);

      // get the color
      attribute = getAttribute("color");
      if (attribute != null)
      {
         // "auto" only sets the flag. Any other value is parsed as base-16 with no alpha, for
         // example "00FF00" gives 65280. An eight-digit value above 7FFFFFFF, such as "FF000000",
         // is too large for parseInt and throws NumberFormatException.
         if (attribute.equals("auto"))
            autoColor = true;
         else
            color = Integer.parseInt(attribute, 16);
      }

      // is the border around a frame
      attribute = getAttribute("frame");
      // Only "true", "on" and "1" count. Any other value, "false" or "0" included, leaves frame
      // unchanged and does not clear it.
      if (attribute != null)
         if (attribute.equals("true")
            || attribute.equals("on")
            || attribute.equals("1"))
            frame = true;

      // is a shadow used for the border
      attribute = getAttribute("shadow");
      // Same test as frame: only "true", "on" and "1" set shadow, and nothing here sets it back to
      // false.
      if (attribute != null)
         if (attribute.equals("true")
            || attribute.equals("on")
            || attribute.equals("1"))
            shadow = true;

      // get the theme color
      attribute = getAttribute("themeColor");
      // The theme strings are kept as text, with no parsing or check, and are only returned by
      // their getters.
      if (attribute != null)
         themeColor = attribute;

      // get the theme shade
      attribute = getAttribute("themeShade");
      if (attribute != null)
         themeShade = attribute;

      // get the theme tint
      attribute = getAttribute("themeTint");
      if (attribute != null)
         themeTint = attribute;

      // Runs only after every attribute above has been read.
      clear();
   }
}
