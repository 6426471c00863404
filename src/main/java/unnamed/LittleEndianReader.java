/*
 * Reads little-endian integers, floats and raw byte runs from a wrapped InputStream. After each
 * successful read it adds the bytes consumed to position, so callers can tell how far into the
 * stream they are. The fixed-width reads share one 4-byte scratch buffer, so one reader must not
 * be used from two threads at once. A short read throws EOFException and leaves position
 * unchanged.
 */
package unnamed;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.apache.poi.util.IOUtils;

/**
 * Reads little-endian values from a stream and counts consumed bytes in position.
 */
public final class LittleEndianReader 
{
    private byte[] buffer;
    
    private InputStream input;
    
    public int position;
    
    
    public final byte[] readBytes(int count) throws IOException 
    {
        byte[] bytes=new byte[count];
        byte[] buf = new byte[4096];
        int totalRead = 0;
        
        // The loop ends when a read returns 0 or less. Once all count bytes are in, the requested
        // length is 0, so read returns 0 and ends the loop. For count 10000 the chunks are 4096,
        // 4096 and 1808.
        while (true) 
        {
            int currentRead = input.read(buf, 0, Math.min(buf.length, count - totalRead));
            if (currentRead <= 0) 
            {
                break;
            }
            System.arraycopy(buf, 0, bytes, totalRead, currentRead);
            totalRead += currentRead;
        }
        
        if (totalRead != count) 
        {
            throw new EOFException();
        }
        
        position += count;
        return bytes;
    }
    
    public final int readInt() throws IOException {
        // Reads are repeated until all 4 bytes arrive; only the end of the stream is reported as
        // EOF.
        if (IOUtils.readFully(input, buffer, 0, 4) != 4) {
            throw new EOFException();
        } else {
            position += 4;
            // The top byte is not masked, so it carries the sign: bytes 01 00 00 80 give
            // 0x80000001, a negative int.
            return this.buffer[3] << 24 | (this.buffer[2] & 255) << 16 | (this.buffer[1] & 255) << 8 | this.buffer[0] & 255;
        }
    }

    public LittleEndianReader(InputStream input) {
        this.buffer = new byte[4];
        position = 0;
        this.input = input;
    }
    
    public LittleEndianReader() {
    }
    
    public final int readUnsignedShort() throws IOException {
        if (IOUtils.readFully(input, buffer, 0, 2) != 2) {
            throw new EOFException();
        } else {
            position += 2;
            // The char cast keeps the result in 0..65535, so bytes FF FF give 65535 where
            // readShort gives -1.
            return (char) (((buffer[1] & 255) << 8) | (buffer[0] & 255));
        }
    }
    public final int getPosition() {
        return this.position;
    }

    
    public final long readUnsignedInt() throws IOException {
        if (IOUtils.readFully(input, buffer, 0, 4) != 4) {
            throw new EOFException();
        } else {
            position += 4;
            // Each byte is masked before it is widened to long, so FF FF FF FF gives 4294967295
            // rather than -1.
            return (long) (buffer[3] & 255) << 24 | (long) (buffer[2] & 255) << 16 | (long) (buffer[1] & 255) << 8
                    | (long) (buffer[0] & 255);
        }
    }

    
    public final int readUnsignedByte() throws IOException {
        if (this.input.read(this.buffer, 0, 1) != 1) {
            throw new EOFException();
        } else {
            ++this.position;
            return this.buffer[0] & 255;
        }
    }

    
    public final void skipBytes(long count) throws IOException 
    {
        // InputStream.skip may skip fewer bytes than asked, so skipping is repeated; only the end
        // of the stream counts as EOF.
        long remaining = count;
        while (remaining > 0) 
        {
            long skipped = input.skip(remaining);
            if (skipped <= 0) 
            {
                // When skip makes no progress, reading a single byte both advances the stream and
                // tells a stall apart from the end of the stream.
                if (input.read() < 0) 
                {
                    throw new EOFException();
                }
                skipped = 1;
            }
            remaining -= skipped;
        }
        
        position += count;
    }
    
    
    
    public final short readShort() throws IOException 
    {
        if (IOUtils.readFully(input, buffer, 0, 2) != 2) 
        {
            throw new EOFException();
        }
        
        position += 2;
        return (short) (((buffer[1] & 255) << 8) | (buffer[0] & 255));
    }
    
    
    
    public final float readFloat() throws IOException 
    {
        // Bytes 00 00 80 3F give the bits 0x3F800000, which is 1.0f.
        return Float.intBitsToFloat(readInt());
    }
    
    
    
    public final void resetPosition() 
    {
        // Only the counter is reset and the stream is not rewound, so later positions count from
        // this point.
        position = 0;
    }
    
    public final void closeInput() 
    {
        try
        {
            input.close();
        }
        catch(IOException e){}
    }

}
