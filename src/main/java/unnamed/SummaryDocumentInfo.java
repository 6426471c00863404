package unnamed;

public final class SummaryDocumentInfo
  implements DocumentInfo
{
  private DocumentProperties summary;
  
  public SummaryDocumentInfo(DocumentHolder paramDocumentHolder)
  {
    this.summary = paramDocumentHolder.getSummaryInformation();
  }
  
  public final String getTitle()
  {
    if (this.summary != null) {
      return this.summary.getTitle();
    }
    return "";
  }
  
  public final String getAuthor()
  {
    if (this.summary != null) {
      return this.summary.getAuthor();
    }
    return "";
  }
}
