/*
 * Walks a WordDocumentModel's elements in index order. Each paragraph goes to its own marshall
 * with one shared ParagraphTextWriter, and each nested model goes with this same marshaller.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes paragraphs with ParagraphTextWriter and recurses into nested models. Other elements are
 * skipped.
 */
public class ContainerMarshaller extends Marshaller
{
  private ParagraphTextWriter paragraphMarshaller = new ParagraphTextWriter();

  public void writeChildren(WordDocumentModel document, OutputStream output) throws IOException {
    for (int i = 0; i < document.getElementCount(); i++) {
      AbstractShape abstractShape = document.getElement(i);
      if ((abstractShape instanceof WordParagraph))
        abstractShape.marshall(this.paragraphMarshaller, output);
      else if ((abstractShape instanceof WordDocumentModel))
        abstractShape.marshall(this, output);
    }
  }

  @Override
  public void marshall(Object container, OutputStream output)
    throws IOException
  {
    // A container that is not a WordDocumentModel fails the cast with ClassCastException.
    writeChildren((WordDocumentModel)container, output);
  }
}
