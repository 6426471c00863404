/*
 * Output stream whose getBuffer returns the internal array; only the first size() bytes hold
 * written data.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public final class ExposedByteArrayOutputStream extends ByteArrayOutputStream {

    public ExposedByteArrayOutputStream() {
        super(1024 * 32);
    }

    public ExposedByteArrayOutputStream(byte ignored) {
    }

    public final byte[] getBuffer() {
        return buf;
    }
}
