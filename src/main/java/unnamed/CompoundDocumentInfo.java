package unnamed;

public final class CompoundDocumentInfo
  implements DocumentInfo
{
  private DocumentProperties summary;
  
  public CompoundDocumentInfo(AbstractOpcPackage opcPackage)
  {
    // A .doc keeps its summary information as the document's properties; a package (.docx, .txt)
    // has its core properties.
    if ((opcPackage instanceof Document) && (((Document) opcPackage).properties != null)) {
      this.summary = ((Document) opcPackage).properties;
    } else {
      this.summary = opcPackage.coreProperties;
    }
  }
  
  public final String getTitle()
  {
    return this.summary.getCompany();
  }
  
  public final String getAuthor()
  {
    return this.summary.getAuthor();
  }
}
