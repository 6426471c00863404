/*
 * Static helpers that copy byte and character streams, close streams while swallowing errors, and
 * read and write object lists through externalization streams. writeObjectList and readObjectList
 * share one layout: an int count followed by that many objects.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Stream, reader and externalization helpers: copying, quiet closing, object lists and the serial
 * version check of readExternal. (The colour listener of QOColorControl that shared this class is
 * ColorControlListener.)
 */
public final class StreamUtils {

	public StreamUtils(){
	}

	public static long copyStream(InputStream istream, OutputStream ostream) throws IOException{
		byte[] buffer = new byte[4096];
		long count = 0L;
		// Reads in 4096-byte chunks until read returns -1. The interrupt check comes after each
		// read, so a chunk read while the current thread is interrupted is dropped and the method
		// returns -100 instead of the byte count. Thread.interrupted also clears the interrupt
		// flag.
		while(true){
			int n = istream.read(buffer);
			if(-1 == n) break;
			if(Thread.interrupted()){
				count = -100;
				break;
			}
			ostream.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	/**
	 * Same loop as copyStream but for characters and without the interrupt check; readAllText is
	 * its only caller.
	 */
	private static long copyReader(Reader reader, Writer writer) throws IOException{
		char[] buffer = new char[4096];
		long l = 0L;
		while(true){
			int i = reader.read(buffer);
			if(-1 == i)
				break;
			writer.write(buffer, 0, i);
			l += i;
		}
		return l;
	}

	public static Object readObjectOrThrow(ObjectInput objectInput) throws IOException{
		Object retval = null;
		try{
			retval = objectInput.readObject();
		} catch(ClassNotFoundException e){
			// Wraps the class lookup failure in an IOException that keeps the original as its
			// cause, so callers handle a single exception type.
			throw (IOException) (new IOException("ClassNotFoundException ")).initCause(e);
		}
		return retval;
	}

	public static String readAllText(Reader reader) throws IOException{
		StringWriter writer = new StringWriter();
		copyReader(reader, writer);
		return writer.toString();
	}

	public static ArrayList readObjectList(ObjectInput objectInput) throws IOException{
		ArrayList retval = null;
		try{
			int i = objectInput.readInt();
			// The list capacity comes from the stream, and objects are read in order; a stored
			// count of 3 yields three readObject calls.
			retval = new ArrayList(i);
			for(int j = 0; j < i; j++)
				retval.add(objectInput.readObject());
		} catch(ClassNotFoundException e){
			throw (IOException) (new IOException("ClassNotFoundException ")).initCause(e);
		}
		return retval;
	}

	/**
	 * Reads one long and throws InvalidClassException, named after object's class, when it
	 * differs from expectedVersion.
	 */
	public static void verifySerialVersion(long expectedVersion, Object object, ObjectInput objectInput)
		throws IOException{
		long l = objectInput.readLong();
		if(expectedVersion != l){
			Class objectClass = object.getClass();
			throw new InvalidClassException(objectClass.getName());
		}
	}

	/**
	 * Each close helper ignores null and swallows the IOException from close.
	 */
	public static void closeInputStream(InputStream in){
		if(in != null){
			try{
				in.close();
			} catch(IOException e){
			}
		}
	}

	public static void closeOutputStream(OutputStream out){
		if(out != null){
			try{
				out.close();
			} catch(IOException e){
			}
		}
	}

	public static void closeReader(Reader in){
		if(in != null){
			try{
				in.close();
			} catch(IOException e){
			}
		}
	}

	public static void closeWriter(Writer out){
		if(out != null){
			try{
				out.close();
			} catch(IOException e){
			}
		}
	}

	public static void writeObjectList(ArrayList list, ObjectOutput objectOutput) throws IOException{
		// The count goes first so that readObjectList can presize its list and knows how many
		// objects follow.
		objectOutput.writeInt(list.size());
		for(int i = 0; list.size() > i; i++){
			Object o = list.get(i);
			objectOutput.writeObject(o);
		}

	}
}
