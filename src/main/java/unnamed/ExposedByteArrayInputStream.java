/*
 * Byte array input stream whose getBuffer returns the backing array itself, not a copy.
 */
package unnamed;

import java.io.ByteArrayInputStream;

public final class ExposedByteArrayInputStream extends ByteArrayInputStream {

    public ExposedByteArrayInputStream(byte[] buf) {
        super(buf);
    }

    public final byte[] getBuffer() {
        return buf;
    }
}
