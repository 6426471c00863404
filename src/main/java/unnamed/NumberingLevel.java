package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * A list level read from numbering XML; init registers it with its parent NumberingDefinition.
 */
public final class NumberingLevel extends ListItemBase
{
   private static final long serialVersionUID = -5886917415808074888L;
   public boolean m_restarted;
   public int m_start;
   public int m_restart;
   public String m_lvlJc;
   public String m_format;

   public NumberingLevel()
   {
      super();

      // -1 marks a level that was not read from XML; parsed levels take their value from ilvl.
      m_level = -1;
   }

   public NumberingLevel(final XmlPullParser pullparser)
   {
      super(pullparser);

      // ilvl is required: Integer.parseInt throws NumberFormatException when it is missing or not
      // a decimal number.
      m_level = Integer.parseInt(getAttribute("ilvl"));
      m_lvlJc = getAttribute("lvlJc");
   }

   /**
    * The parent must be a NumberingDefinition, otherwise the cast throws ClassCastException.
    */
   @Override
   public final void init()
   {
      // set list level in NumberingDefinition
      ((NumberingDefinition) parent).addListLevel(this);

      clear();
   }
}
