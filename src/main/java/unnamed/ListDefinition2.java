package unnamed;

import java.util.SortedMap;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

public class ListDefinition2 extends XmlElement
{
  /**
   * The TreeMap keeps levels in ascending order. Adding a level with the same number replaces the
   * old one.
   */
  protected SortedMap m_listLevels = new TreeMap();
  public String numStyleLink;
  public String m_multiLevelType;
  public boolean fHybrid;
  public boolean fSimpleList;
  public boolean fAutoNum;
  public boolean fRestartHdn;
  public boolean fPreRTF;

  public ListDefinition2()
  {
  }

  public ListDefinition2(XmlPullParser parser)
  {
    super(parser);
  }

  public ListDefinition2(XmlPullParser parser, Document container) {
    super(parser);
    // Registers under abstractNumId. A non-numeric value throws NumberFormatException.
    Integer numID = Integer.valueOf(Integer.parseInt(getAttribute("abstractNumId")));
    container.putStyle(numID, this);
  }

  public final ListLevel2 getListLevel(int level) {
    return (ListLevel2)this.m_listLevels.get(level);
  }



  public final SortedMap getListLevels()
  {
    return this.m_listLevels;
  }


  public final void addListLevel(ListLevel2 listLevel)
  {
    // keyed by the level number (ilvl); ListItemBase.getLevel answers the numbering id
    this.m_listLevels.put(listLevel.m_level, listLevel);
  }

  @Override
  public void init()
  {
    clear();
  }
}
