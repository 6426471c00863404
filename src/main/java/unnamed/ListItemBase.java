package unnamed;

import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Shared state for list levels. The ListLevel accessors map to fields as noted on each; getLevel
 * reads m_numId, while getIndent reads m_level.
 */
public class ListItemBase extends XmlElement implements ListLevel
{
   private static final long serialVersionUID = -4277106931321673650L;
   protected int m_numId;
   protected String m_justification;
   protected int m_level;
   protected String m_text;
   /**
    * Both property objects are created eagerly, so the font and paragraph accessors work on a new
    * instance without any setup.
    */
   protected XCharacterProperties m_charprops = new XCharacterProperties();
   protected XParagraphProperties m_parprops = new XParagraphProperties();

   public ListItemBase()
   {

   }

   public ListItemBase(final XmlPullParser pullparser)
   {
      super(pullparser);
   }

   // get the num id
   @Override
   public final int getLevel()
   {
      return m_numId;
   }

   // get the indentation struct
   public final IndentationProperties getIndentation()
   {
      return m_parprops.getIndentationProperties();
   }

   // get the format text
   @Override
   public final String getFormat()
   {
      return m_text;
   }

   // get all tabs
   @Override
   public final ArrayList getSubLevels()
   {
      return m_parprops.getTabs();
   }

   // get the character properties
   @Override
   public final XCharacterProperties getCharacterProperties()
   {
      return m_charprops;
   }

   // get the paragraph properties
   public final XParagraphProperties getParProperties()
   {
      return m_parprops;
   }

   // set the list level
   public final void setLevel(int value)
   {
      m_level = value;
   }

   // set the indentation info
   public final void setIndentation(IndentationProperties value)
   {
      m_parprops.setIndentationProperties(value);
   }

   // set the font name (bi)
   public final void setFontNameBi(String value)
   {
      m_charprops.setStringFontNameBi(value);
   }

   // set all tabs for the list
   public final void setTabs(ArrayList value)
   {
      m_parprops.setTabs(value);
   }

   // set the char properties
   public final void setCharProperties(XCharacterProperties value)
   {
      // Must not be passed null: every font getter and setter dereferences m_charprops without a
      // check.
      m_charprops = value;
   }

   // set the par properties
   public final void setParProperties(XParagraphProperties value)
   {
      // Must not be passed null: the indentation, tab and alignment accessors dereference
      // m_parprops without a check.
      m_parprops = value;
   }

   // get the list level
   @Override
   public final int getIndent()
   {
      return m_level;
   }

   // get the font color
   @Override
   public final String getLevelText()
   {
      // Returns the character font color; the list level text itself is read through getFormat.
      return m_charprops.getStringFontColor();
   }

   // set the num id
   public final void setNumId(int value)
   {
      m_numId = value;
   }

   // set the font name
   public final void setFontName(String value)
   {
      m_charprops.setStringFontName(value);
   }

   // get the font size
   @Override
   public final int getTabPosition()
   {
      // The float size is truncated toward zero, so 10.5 becomes 10 and 0.9 becomes 0.
      return (int) m_charprops.getFloatFontSize();
   }

   // get the face name bi
   public final String getFontNameBi()
   {
      return m_charprops.getStringFontNameBi();
   }

   // set the font size
   public final void setFontSize(int value)
   {
      // Stored as a float, but only whole sizes can be set through this method.
      m_charprops.setFloatFontSize(value);
   }

   // set the justification info
   public final void setJustification(String value)
   {
      m_justification = value;
   }

   // create a copy
   @Override
   public Object clone()
      throws CloneNotSupportedException
   {
      // This override copies no field itself; all copying is left to super.clone.
      return super.clone();
   }

   // get the font name
   public final String getFontName()
   {
      return m_charprops.getStringFontName();
   }

   // set the format text
   public final void setText(String value)
   {
      m_text = value;
   }

   // get the justification info
   public final String getJustification()
   {
      return m_justification;
   }

   // get the color
   public final String getFontColor()
   {
      return m_charprops.getStringFontColor();
   }

   // set the color
   public final void setFontColor(String value)
   {
      m_charprops.setStringFontColor(value);
   }

   // get the paragraph alignment
   public final String getAlignment()
   {
      return m_parprops.getAlignment();
   }

   // set the paragraph alignment
   public final void setAlignment2(String value)
   {
      m_parprops.setAlignment(value);
   }
}
