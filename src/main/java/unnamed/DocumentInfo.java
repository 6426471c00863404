/*
 * Read access to a document's title and author strings.
 */
package unnamed;

public abstract interface DocumentInfo
{
  public abstract String getTitle();
  
  public abstract String getAuthor();
}
