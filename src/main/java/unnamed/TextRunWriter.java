/*
 * Writes a run's text to the stream as UTF-8 bytes, skipping text that is null, empty, or a single
 * character with code 1.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class TextRunWriter extends Marshaller
{
  @Override
  public final void marshall(Object textRun, OutputStream output)
    throws IOException
  {
    WordTextRun textRun4 = (WordTextRun)textRun;
    String text = textRun4.getText();
    if ((text == null) || (text.length() <= 0) || ((text.length() == 1) && (text.charAt(0) == 1))) {
      return;
    }
    output.write(textRun4.getText().getBytes("UTF-8"));
  }
}
