/*
 * Writes a paragraph as its runs, each marshalled through one shared TextRunWriter, followed by CR
 * LF (bytes 13 and 10).
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public final class ParagraphTextWriter extends Marshaller
{
  private TextRunWriter runWriter = new TextRunWriter();

  @Override
  public final void marshall(Object paragraph, OutputStream output) throws IOException {
    for (Marshallable run : (List<Marshallable>)((WordParagraph)paragraph).getRuns()) {
      run.marshall(this.runWriter, output);
    }

    output.write(13);
    output.write(10);
  }
}
