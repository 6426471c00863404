package unnamed;

public final class DocumentInfoPair
  implements DocumentInfo
{
  private String author;
  private String title;
  
  public DocumentInfoPair(String paramString1, String paramString2)
  {
    this.author = paramString1;
    this.title = paramString2;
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
