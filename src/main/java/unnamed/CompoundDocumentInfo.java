package unnamed;

public final class CompoundDocumentInfo
  implements DocumentInfo
{
  private DocumentProperties summary;
  
  public CompoundDocumentInfo(AbstractOpcPackage paramAbstractOpcPackage)
  {
    // A .doc keeps its summary information as the document's properties; a package (.docx, .txt)
    // has its core properties.
    if ((paramAbstractOpcPackage instanceof Document) && (((Document) paramAbstractOpcPackage).properties != null)) {
      this.summary = ((Document) paramAbstractOpcPackage).properties;
    } else {
      this.summary = paramAbstractOpcPackage.coreProperties;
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
