package unnamed;

public final class CompoundDocumentInfo
  implements DocumentInfo
{
  private DocumentProperties summary;
  
  public CompoundDocumentInfo(AbstractOpcPackage paramAbstractOpcPackage)
  {
    this.summary = paramAbstractOpcPackage.coreProperties;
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
