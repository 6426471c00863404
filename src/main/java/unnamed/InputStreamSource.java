package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Simple InputStream generator. An abstraction that hides how the InputStream is opened.
 */
public interface InputStreamSource {

  /**
   * May be called more than once; the file implementation opens a fresh stream each time.
   */
  public InputStream openStream() throws IOException;
}
