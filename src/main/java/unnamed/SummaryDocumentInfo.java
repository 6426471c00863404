/*
 * Reads title and author from the holder's summary properties, taken at construction; if the
 * holder had none, both getters return the empty string.
 */
package unnamed;

public final class SummaryDocumentInfo
  implements DocumentInfo
{
  private DocumentProperties summary;
  
  public SummaryDocumentInfo(DocumentHolder documentHolder)
  {
    this.summary = documentHolder.getSummaryInformation();
  }
  
  public final String getTitle()
  {
    if (this.summary != null) {
      return this.summary.getCompany();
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
