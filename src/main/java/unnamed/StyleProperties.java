/*
 * Holds a style's type and its character, paragraph, table, table row and table cell property
 * objects behind plain getters and setters, with no parsing or defaults of its own.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public class StyleProperties extends XmlElement
{
  /**
   * Every field starts null and stays null until a setter or a subclass assigns it, so each getter
   * may return null.
   */
  protected String m_type;
  protected XCharacterProperties characterProperties;
  protected XParagraphProperties paragraphProperties;
  protected WordTableCellProperties tableCellProperties;
  protected TableProperties tableProperties;
  protected TableRowProperties tableRowProperties;

  public StyleProperties()
  {
  }

  /**
   * Anything read from the parser is handled by XmlElement; this class reads nothing itself.
   */
  public StyleProperties(XmlPullParser parser) {
    super(parser);
  }

  public XCharacterProperties getCharacterProperties() {
    return this.characterProperties;
  }

  public XParagraphProperties getParagraphProperties() {
    return this.paragraphProperties;
  }

  public WordTableCellProperties getTableCellProperties() {
    return this.tableCellProperties;
  }

  public TableProperties getTableProperties() {
    return this.tableProperties;
  }

  public TableRowProperties getTableRowProperties() {
    return this.tableRowProperties;
  }

  public String getType() {
    return this.m_type;
  }

  /**
   * Setters store the given reference without copying, so later changes to that object are seen
   * through this style.
   */
  public void setCharacterProperties(XCharacterProperties properties)
  {
    this.characterProperties = properties;
  }

  public void setParagraphProperties(XParagraphProperties properties)
  {
    this.paragraphProperties = properties;
  }

  public void setTableCellProperties(WordTableCellProperties properties)
  {
    this.tableCellProperties = properties;
  }

  public void setTableProperties(TableProperties properties)
  {
    this.tableProperties = properties;
  }

  public void setTableRowProperties(TableRowProperties properties)
  {
    this.tableRowProperties = properties;
  }

  public void setType(String type)
  {
    this.m_type = type;
  }
}
