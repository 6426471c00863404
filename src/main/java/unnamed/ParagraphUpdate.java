/*
 * Holds one paragraph change for the undo manager: new paragraph, old paragraph, position and a
 * second position. ParagraphUtils leaves doParagraph null for removals and undoParagraph null for
 * insertions.
 */
package unnamed;

public final class ParagraphUpdate
{
  public TextPosition after;
  public WordParagraph doParagraph;
  public TextPosition position;
  public WordParagraph undoParagraph;
  
  @Override
  public final String toString()
  {
    String str;
    if (this.doParagraph == null) {
      str = "null";
    } else {
      str = String.valueOf(this.doParagraph.getSharedId());
    }
    return "[doParagraph: " + str + ", at: " + this.position + ", undoParagraph: " + (this.undoParagraph == null ? "null" : Integer.valueOf(this.undoParagraph.getSharedId())) + ",after: " + this.after + "]";
  }
}
