/*
 * Input stream wrapper that drops a leading UTF-8 byte order mark: the first read checks one byte
 * and, when it is 0xEF, discards it plus the next two bytes without checking them.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class BomSkippingInputStream extends InputStream {
	private InputStream wrapped;
    private boolean bomChecked;
    
	public BomSkippingInputStream(InputStream wrapped) {
		this.wrapped = wrapped;
	}
	
	@Override
	public int available() throws IOException {
		return wrapped.available();
	}

	@Override
	public int read() throws IOException {
		int byteReaded;
		if (!bomChecked) {
			byteReaded = wrapped.read();
			if (byteReaded == 0xEF) {
				wrapped.read(); wrapped.read();
			}
			bomChecked = true;
			if (byteReaded != 0xEF) {
				return byteReaded;
			}
		}
		byteReaded = wrapped.read();
		return byteReaded;
	}

	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException {
		// Going through read() applies the first-byte check, then the rest is bulk-read from the
		// wrapped stream; e.g. count 8 with 5 more bytes delivered returns 6.
		int i = read();
		
		if (i == -1) {
			return -1;
		}
	
		buffer[offset] = (byte)i;
		int rest = wrapped.read(buffer, offset + 1, count - 1);
		// the first byte was read even if the stream ends right after it
		return rest == -1 ? 1 : rest + 1;
	}

	@Override
	public long skip(long byteCount) throws IOException {
		return wrapped.skip(byteCount);
	}
}
