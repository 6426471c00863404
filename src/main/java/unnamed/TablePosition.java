/*
 * Mutable holder for a floating table's position values; each field is public and null until
 * assigned.
 */
package unnamed;

import java.io.Serializable;

public final class TablePosition
  implements Serializable, Cloneable
{
  public Integer tblpX;
  public Integer tblpY;
  public String tblpXSpec;
  public String vertAnchor;
  public String horzAnchor;
  public Integer leftFromText;
  public Integer rightFromText;
}
