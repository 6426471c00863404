package unnamed;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream that counts written bytes.
 */
public final class CountingOutputStream extends BufferedOutputStream {

  /** Bytes written. */
  public long bytesWritten = 0;

  /**
   * Constructs new stream.
   * @param out    output stream
   * @param size   buffer size
   */
  public CountingOutputStream(final OutputStream out, final int size) {
    super(out, size);
  }


  @Override
  public void write(final int oneByte) throws IOException {
    super.write(oneByte);
    bytesWritten += 1;
  }

  @Override
  public void write(final byte[] buffer) throws IOException {
    // This calls the three-argument super method directly. The inherited single-array write would
    // dispatch to the override below and count twice.
    super.write(buffer, 0, buffer.length);
    bytesWritten += buffer.length;
  }

  @Override
  public void write(final byte[] buffer, final int offset, final int length) throws IOException {
    super.write(buffer, offset, length);
    // Bytes are counted only after super returns, and the count includes bytes still buffered.
    bytesWritten += length;
  }
}
