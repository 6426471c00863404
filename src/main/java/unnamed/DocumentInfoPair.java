package unnamed;

/**
 * Fixed title and author; note that the constructor takes the author first, then the title.
 */
public final class DocumentInfoPair
  implements DocumentInfo
{
  private String author;
  private String title;
  
  public DocumentInfoPair(String author, String title)
  {
    this.author = author;
    this.title = title;
  }
  
  public final String getTitle()
  {
    return this.title;
  }
  
  public final String getAuthor()
  {
    return this.author;
  }
}
