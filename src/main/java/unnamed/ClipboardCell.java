/*
 * Holds one tab-separated value parsed from system clipboard text.
 */
package unnamed;

public final class ClipboardCell
{
  String text;

  public ClipboardCell(String text)
  {
    this.text = text;
  }
}
