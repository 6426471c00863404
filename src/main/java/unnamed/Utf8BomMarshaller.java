/*
 * Writes three fixed bytes and then the elements as ContainerMarshaller does, but only for a model
 * with at least one element. The stream is closed in both cases.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class Utf8BomMarshaller extends ContainerMarshaller
{
  @Override
  public final void writeChildren(WordDocumentModel document, OutputStream output)
    throws IOException
  {
    if (document.getElementCount() > 0) {
      output.write(239);
      output.write(187);
      output.write(191);
      super.writeChildren(document, output);
    }
    output.close();
  }

  @Override
  public final void marshall(Object document, OutputStream output)
    throws IOException
  {
    writeChildren((WordDocumentModel)document, output);
  }
}
