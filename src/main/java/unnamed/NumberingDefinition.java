/*
 * Holds one abstract numbering definition: its flags and its list levels, sorted by level number
 * in a TreeMap.
 */
package unnamed;

import java.util.SortedMap;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

public class NumberingDefinition extends XmlElement
{
  protected SortedMap m_listLevels = new TreeMap();
  public String numStyleLink;
  public String m_multiLevelType;
  public boolean fHybrid;
  public boolean fSimpleList;
  public boolean fAutoNum;
  public boolean fRestartHdn;
  public boolean fPreRTF;

  public NumberingDefinition()
  {
  }

  public NumberingDefinition(XmlPullParser parser)
  {
    super(parser);
  }

  public NumberingDefinition(XmlPullParser parser, Document container) {
    super(parser);
    // A missing or non-numeric abstractNumId throws NumberFormatException, so the definition is
    // then not registered with the container.
    Integer numID = Integer.valueOf(Integer.parseInt(getAttribute("abstractNumId")));
    container.putStyle(numID, this);
  }

  public final NumberingLevel getListLevel(int level) {
    // The int is boxed to an Integer key. A level that was never added gives null.
    return (NumberingLevel)this.m_listLevels.get(level);
  }



  public final SortedMap getListLevels()
  {
    return this.m_listLevels;
  }


  /**
   * A second level with the same m_level replaces the first, because the map holds one entry per
   * key.
   */
  public final void addListLevel(NumberingLevel listLevel)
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
