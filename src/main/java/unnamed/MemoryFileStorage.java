package unnamed;

import android.os.MemoryFile;

import com.qo.android.filesystem.StorageHelper;
import com.qo.logger.Log;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A <code>MemoryFileStorage</code> instance provides a way to store Java serializable objects in 
 * a memory file (works like RAM drive). 
 * 
 */
public final class MemoryFileStorage {
    /**
     * 50 MiB (52,428,800 bytes). This is also the ceiling for stored data. EMPTY and NULL sit
     * above every real index: each entry after the seed holds at least 1 byte, so the highest
     * possible index is DEFAULT_SIZE.
     */
    private static final int DEFAULT_SIZE = 50 * 1024 * 1024;
    /**
     * The write buffer is kept between calls while it stays at or below 32 KiB; a larger one is
     * dropped after the call.
     */
    private static final int MAX_WRITE_BUFFER_SIZE = 32 * 1024;

    /** Identifier returned when an object was not stored or does not exist. */
    private static final int NOT_EXIST = -1;
    /** Identifier of an empty value. */
    private static final int EMPTY = DEFAULT_SIZE + 1;
    /** Identifier of a <code>null</code> value. */
    private static final int NULL = DEFAULT_SIZE + 2;

    /**
     * Created when the class loads. If StorageHelper.memoryStorageFull is set at that moment,
     * memoryFile and entries stay null for good, and every store returns NOT_EXIST.
     */
    private static MemoryFileStorage memoryStorage = new MemoryFileStorage();

    private MemoryFile memoryFile;
    /**
     * Each element is an int[]{offset, size}, and its list index is the identifier handed to
     * callers. Entries are only appended, and clear() is the only way to reclaim space.
     */
    private ArrayList entries;
    /**
     * Built over the write stream's buffer by initStreams, so object loads and object stores share
     * memory. storeObject and loadObject both synchronize on this instance.
     */
    private ExposedByteArrayInputStream readStream;
    private ExposedByteArrayOutputStream writeStream;
    private boolean wasDisabled;
    private boolean storageDisabled;

    private MemoryFileStorage() {
        // create a new memory file of DEFAULT_SIZE bytes
        try {
            if (!StorageHelper.memoryStorageFull) {
                memoryFile = new MemoryFile("qo-memory-storage", DEFAULT_SIZE);
                // Explicitly keep the memory file from being purged.
                memoryFile.allowPurging(false);

                entries = new ArrayList(4096 / 2);
                // Seeds entry {0,0} at index 0, so the next write offset can always be taken from
                // the last entry. Real identifiers therefore start at 1.
                clear();

                initStreams();
            }

        } catch (Exception e) {
            Log.error("Can not create memory file of " + DEFAULT_SIZE + " bytes: ", e);
            // entries may already exist here while memoryFile is null; the store and load paths
            // test memoryFile.
            memoryFile = null;
        }
    }

    public static MemoryFileStorage getInstance() {
        return memoryStorage;
    }

    /**
     * @return The size of bytes arrays corresponding to specified identifer, or
     * NOT_EXIST flag when requested object doesn't exist in storage.
     */
    public final int sizeOf(int id) {
        // EMPTY and NULL report 0 bytes.
        int retVal = NOT_EXIST;
        
        switch (id) {
            case NOT_EXIST:
                break;
                
            case EMPTY:
            case NULL:
                retVal = 0;
                break;
            
            default:
                try {
                    retVal = (entries == null) 
                            ? NOT_EXIST 
                            : getSize(id);
                } catch (ArrayIndexOutOfBoundsException e) {
                    logInvalidIndex(id, e);
                } catch (IndexOutOfBoundsException e) {
                    Log.error("Invalid index " + id
                            + ", max allowed index is " + (entries.size() - 1)
                            , e);
                }
        }

        return retVal;
    }

    /**
     * Saves specified <code>obj</code> in internal memory file.
     * 
     * @return Identifer of an object just saved or NOT_EXIST flag, if object wasn't saved.
     */
    public final synchronized int storeObject(Serializable obj){
        int retVal;
        
        if (obj == null) {
           retVal = NULL;
        } else if (memoryFile == null || storageDisabled){
            retVal = NOT_EXIST;
        } else {
            try {
                // A new ObjectOutputStream per object writes its own stream header, so each entry
                // can be read back on its own.
                ObjectOutputStream oos = new ObjectOutputStream(writeStream);
                oos.writeObject(obj);
                oos.flush();
                oos.close();

                // The exposed array can be longer than the data, so only size() bytes are stored.
                byte[] memory = writeStream.getBuffer();
                retVal = storeBytes(memory, 0, writeStream.size());
            } catch (Exception ex) {
                Log.error("Can not store object in memory file: ", ex);
                
                // Any failure disables further stores until clear() resets the flag.
                storageDisabled = true;
                retVal = NOT_EXIST;
            } finally {
                // This also runs after a failed write.
                if (writeStream.size() > MAX_WRITE_BUFFER_SIZE) {
                    // Reduce memory usage.
                    initStreams();
                } else {
                    // No need to throw away the allocated buffer.
                    writeStream.reset();
                }
            }
        }
        
        return retVal;
    }
    
    /**
     * Saves specified <code>string</code> in internal memory file.
     * 
     * @return Identifer of an object just saved or NOT_EXIST flag, if object wasn't saved.
     */
    public final int storeString(String s) {
        int retVal;
        if (s == null) {
            retVal = NULL;
        } else if (s.length() == 0) {
            // An empty string maps to EMPTY even when storage is missing or disabled.
            retVal = EMPTY;
        } else if (memoryFile == null || storageDisabled) {
            retVal = NOT_EXIST;
        } else {
            // Uses the platform default charset, and loadString decodes with the same default. The
            // stored length is the byte count, not s.length().
            final byte[] strBytes = s.getBytes();
            retVal = storeBytes(strBytes, 0, strBytes.length);
        }
        
        return retVal;
    }

    /**
     * Saves specified <code>data</code> in internal memory file.
     * 
     * @return Identifer of an object just saved or NOT_EXIST flag, if object wasn't saved.
     */
    public synchronized final int storeBytes(byte[] bytes, int offset, int size) {
        int retVal = NOT_EXIST;
        
        if (bytes == null) {
            retVal = NULL;
        } else if (size == 0) {
            retVal = EMPTY;
        } else if (memoryFile != null && !storageDisabled){
            try{
                // calculate the position from which we can write at next
                final int startPosition = getOffset(entries.size() - 1) + getSize(entries.size() - 1);
                // Example: if the last entry is {100, 40}, the write starts at 140, and a 60-byte
                // write needs 200 <= DEFAULT_SIZE.
                if( startPosition + size > DEFAULT_SIZE ){
                    // Caught below, so a full file also disables further stores.
                    throw new Exception("Storage is full (" + startPosition + " bytes)");
                }
    
                // write in this position
                memoryFile.writeBytes(bytes, offset, startPosition, size);
    
                // create a new entry and put in entries
                final int[] newEntry  =  { startPosition, size };
                entries.add(newEntry);
                
                // Never 0, because index 0 holds the seed entry.
                retVal = entries.size() - 1;
            } catch (Exception e) {
                Log.error("Can not store bytes in memory file: ", e);
                
                storageDisabled = true;
            }
        }
        
        return retVal;
    }

    /**
     * Saves specified <code>data</code> in internal memory file.
     * 
     * @param chars non-null array of characters will be stored
     * @param offset offset of the char array to be stored
     * @param size index after the last character to be stored
     * @param buffer an additional buffer array that must have at least size*2 + 8 length
     *
     * @return Identifer of an object just saved or NOT_EXIST flag, if object wasn't saved.
     */
    public final int storeChars(char[] chars, int offset, int size, byte[] buffer) {
        // Layout: a 4-byte chars.length, a 4-byte offset, then chars[offset..size) as 2-byte
        // little-endian values. size is an end index, not a count. Example: length 10, offset 2,
        // size 5 puts chars 2..4 in bytes 8..13 and stores 18 bytes (size*2+8). The last offset*2
        // bytes are never read back.
        int retVal = NOT_EXIST;
        
        if (chars == null) {
            retVal = NULL;
        } else if (chars.length == 0) {
            retVal = EMPTY;
        } else if (memoryFile != null && !storageDisabled){
            if (size >= 0) {
                final int requiredBufLength = size * 2 + 8;
                final int bufferLength = buffer.length;
            
                int bufferIndex = 0;
                if (bufferLength - bufferIndex >= requiredBufLength) {
            
                    bufferIndex = writeInt(chars.length, buffer, bufferIndex);
                    bufferIndex = writeInt(offset, buffer, bufferIndex);
                    
                    for (int i = offset; i < size; i++, bufferIndex += 2) {
                        writeChar(chars[i], buffer, bufferIndex);
                    }
    
                    retVal = storeBytes(buffer, 0, requiredBufLength);
                }
            }
        }
        
        return retVal;
    }

    /**
     * Loads an object corresponding to specified <code>id</code> from internal memory file.
     * 
     * @return Loaded object or <code>null</code>
     */
    public final synchronized Serializable loadObject(int id) {
        return readObject(id, readStream);
    }
    
    /**
     * Loads a string corresponding to specified <code>id</code> from internal memory file.
     * 
     * @return Loaded string or <code>null</code>
     */
    public final String loadString(int id, byte[] tmpBuffer) {
        /*
         * Returns 'null' for NULL and NOT_EXIST identifiers and when
         * loading fails; an empty string only for EMPTY.
         */
        String retVal;
        switch (id) {
            case EMPTY:
                retVal = "";
                break;
                
            case NOT_EXIST:
            case NULL:
                retVal = null;
                break;
                
            default:
                byte[] byteArr = loadBytes(id, tmpBuffer, 0);
                retVal = (byteArr == null)
                        ? null
                        : new String(byteArr, 0, getSize(id));
        }
        
        return retVal;
    }

    /**
     * Loads serialized bytes corresponding to specified <code>id</code> from internal memory file.
     * 
     * @param tmpBuffer a temporary buffer array; a new array is allocated when it is
     * smaller than the loaded object.
     * @param offset offset in tmpBuffer
     * 
     * @return Loaded bytes or <code>null</code>
     */
    public final byte[] loadBytes(int id, byte[] tmpBuffer, int offset) {
        byte[] retVal;
        
        switch (id) {
            case EMPTY:
            case NULL:
            case NOT_EXIST:
                // Reserved ids return tmpBuffer unchanged rather than null, so callers must check
                // the id themselves, as loadString and loadChars do.
                retVal = tmpBuffer;
                break;
            
            default:
                if (memoryFile == null) {
                    retVal = null;
                } else {
                    try {
                        final int index = id;
                        
                        // data starts from the offset stored in entities array
                        final int startPosition = getOffset(index);
                        final int size = getSize(index);
                        
                        // Data lands at offset in tmpBuffer only when it fits there; otherwise a
                        // new array holds it from index 0. Either array may be longer than the
                        // data, so the length must come from sizeOf.
                        if (size > tmpBuffer.length - offset) {
                            retVal = new byte[size];
                            memoryFile.readBytes(retVal, startPosition, 0 , size);
                        } else {
                            memoryFile.readBytes(tmpBuffer, startPosition, offset, size);
                            retVal = tmpBuffer;
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        logInvalidIndex(id, e);
                        retVal = null;
                    } catch (Exception ex) {
                        Log.error("Can not load bytes from memory file: ", ex);
                        
                        retVal = null;
                    }
                }
        }
        
        return retVal;
    }

    /**
     * Loads array of characters corresponding to specified <code>id</code> from internal memory file.
     * 
     * @param tmpBuffer a temporary buffer array; a new array is allocated when it is
     * smaller than the loaded object.
     * 
     * @return Loaded characters or <code>null</code>
     */
    public final char[] loadChars(int id, byte[] tmpBuffer) {
        /*
         * Returns 'null' for NULL and NOT_EXIST identifiers and when
         * loading fails; an empty array only for EMPTY.
         */
        char[] retVal;
        
        switch (id) {
            case NOT_EXIST:
            case NULL:
                retVal = null;
                break;
            
            case EMPTY:
                retVal = new char[0];
                break;
    
            default:
                byte[] byteArr = loadBytes(id, tmpBuffer, 0);
                if (byteArr == null) {
                    retVal = null;
                } else {
                    int bufIpos = 0;
                    
                    // The first header int restores the original array length, so chars return at
                    // their old indices and the rest stay zero.
                    retVal = new char[readInt(byteArr, bufIpos)];
                    bufIpos += 4;
                    
                    final int offset = readInt(byteArr, bufIpos);
                    bufIpos += 4;
                    
                    // n recovers the stored end index, e.g. (18 - 8) / 2 = 5 for the storeChars
                    // example.
                    for (int i = offset, n = (getSize(id) - 8)/2; i < n; i++, bufIpos += 2) {
                        retVal[i] = readChar(byteArr, bufIpos);
                    }
                }
        }
        
        return retVal;
    }
    
    /**
     * Temporarily disables storing new elements, remembering the previous state. 
     */
    public final synchronized void suspendStorage() {
        // Only one level is remembered. After two suspends the second records true, so a resume
        // leaves storage disabled.
        wasDisabled = storageDisabled;
        storageDisabled = true;
    }

    /**
     * Restores the state remembered by {@link #suspendStorage()}. 
     */
    public final synchronized void resumeStorage() {
        storageDisabled = wasDisabled;
    }

    /**
     * Clears the underlying memory file. All stored data will be lost.
     */
    public final synchronized void clear() {
        // Does nothing when entries is null, and then storageDisabled is not reset either.
        // Afterwards, old identifiers fail or point to newer data.
        if (entries != null) {
            // Free entries table
            entries.clear();

            // create initial entry
            int[] entry = {0, 0};
            entries.add(entry);
            
            storageDisabled = false;
        }
    }

    private static void writeChar(char ch, byte[] bytes, int index) {
        // Low byte first.
        bytes[index] = (byte) ch;
        bytes[index + 1] = (byte) (ch >>> 8);
    }
    
    private static int writeInt(int i, byte[] bytes, int index) {
        // Low half first, so 0x12345678 becomes bytes 78 56 34 12.
        writeChar((char) i, bytes, index);
        index += 2;
        writeChar((char)(i >>> 16), bytes, index);
        index += 2;
        return index;
    }

    private static char readChar(byte[] bytes, int index) {
        // The high byte sign-extends, but the char cast drops those bits.
        return (char) ((((int) bytes[index + 1]) << 8) | (bytes[index] & 0xff));
    }

    private static int readInt(byte[] bytes, int index) {
        int upper = readChar(bytes, index + 2);
        int lower = readChar(bytes, index);
        return (upper << 16) | (lower & 0xFFFF);
    }
    
    private Serializable readObject(int id, ExposedByteArrayInputStream unpackInputStream) {
        Serializable retVal;
        
        switch (id) {
            case EMPTY:
            case NULL:
            case NOT_EXIST:
                retVal = null;
                break;
    
            default:
                try {
                    byte[] arr = loadBytes(id, unpackInputStream.getBuffer(), 0);
                    if (arr == null) {
                        retVal = null;
                    } else {
                        // unpacking raw data bytes to an object:
                        final ObjectInputStream objectIs;
                        // This is the same test loadBytes makes with offset 0. Larger entries came
                        // back in a new array; smaller ones sit at the start of the shared buffer
                        // that unpackInputStream reads.
                        if (getSize(id) > unpackInputStream.getBuffer().length) {
                            objectIs = new ObjectInputStream(new ExposedByteArrayInputStream(arr));
                        } else {
                            objectIs = new ObjectInputStream(unpackInputStream);
                        }
                    
                        retVal = (Serializable) objectIs.readObject();
                        objectIs.close();
                    }
                } catch(Exception ex) {
                    Log.error("Can not load object from memory file: ", ex);
                    
                    retVal = null;
                } finally {
                    // Rewind the shared read stream for the next call
                    unpackInputStream.reset();
                }
        }
        
        return retVal;
    }
    
    private void logInvalidIndex(int index, ArrayIndexOutOfBoundsException e) {
        Log.error("Invalid index " + index 
                + ", max allowed index is " + (entries.size() - 1)
                , e);
    }
    
    private int getSize(int index) {
        int[] entry = (int[]) entries.get(index);
        return entry[1];
    }
    
    private int getOffset(int index) {
        int[] entry = (int[]) entries.get(index);
        return entry[0];
    }
    
    private void initStreams() {
        writeStream = new ExposedByteArrayOutputStream();
        // Also called to replace an oversized write stream, so readStream follows the new buffer.
        readStream = new ExposedByteArrayInputStream(writeStream.getBuffer());
    }
}
