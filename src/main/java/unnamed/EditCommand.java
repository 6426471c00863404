/*
 * Combines static text codecs for UTF-16 and Latin-1 byte data with an undoable single-cell edit
 * command. Both tasks that execute and undo delegate to fill in whichever of oldValue or newValue
 * is still null from the cell's current display text. The first run therefore captures the side
 * that was not supplied.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * The Class EditCommand.
 */
public final class EditCommand implements SheetCommand {

	/** The controller. */
	SheetActionFactory factory;
	/** The cell. */
	CellCoordinate cell;
	/** The oldValue. */
	String oldValue;
	/** The newValue. */
	String newValue;
	/** The index of the sheet */
	int sheetIndex;
	/** When set, no view refresh is posted after the change */
	boolean refreshView;

	private EditCommand() {}

	/**
	 * oldValue and newValue start null here; createEditAction assigns them after construction.
	 */
	public EditCommand(SheetActionFactory factory2, CellCoordinate coordinate, int index, boolean wrap) {
		factory = factory2;
		cell = coordinate;
		refreshView = wrap;
		sheetIndex = index;
	}

	public static String decodeUtf16LE(byte[] memory) {
		// An empty array gives "". Otherwise it decodes length/2 characters, so for a 5-byte array
		// the trailing odd byte is ignored.
		return (memory.length == 0) ? "" : (decodeUtf16LEAt(memory, 0, (memory.length / 2)));
	}

	public static String decodeUtf16BEPrefix(byte[] memory, int charCount) {
		// An empty array is rejected before any length check.
		if (memory.length <= 0) {
			throw new ArrayIndexOutOfBoundsException("Illegal offset");
		}
		// Decodes the first 2*charCount bytes as big-endian UTF-16. For a 6-byte array, charCount
		// may be 0 to 3.
		if ((charCount < 0) || (((memory.length - 0) / 2) < charCount)) {
			throw new IllegalArgumentException("Illegal length");
		}

		try {
			return new String(memory, 0, 2 * charCount, "UTF-16BE");
		} catch (UnsupportedEncodingException e) {
			/* Should never happen */
			throw new InternalError();
		}
	}

	public static String decodeUtf16LEAt(byte[] memory, int startOffset, int charCount) {
		// Because the offset must lie inside the array, an empty array always throws here.
		if ((startOffset < 0) || (startOffset >= memory.length)) {
			throw new ArrayIndexOutOfBoundsException("Illegal offset");
		}
		// For a 10-byte array with startOffset 3, at most (10-3)/2 = 3 characters are allowed.
		if ((charCount < 0) || (((memory.length - startOffset) / 2) < charCount)) {
			throw new IllegalArgumentException("Illegal length " + charCount);
		}

		try {
			return new String(memory, startOffset, 2 * charCount, "UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			/* Should never happen */
			throw new InternalError();
		}
	}

	public static void writeLatin1(String str, ByteBuffer buf, int offset) {
		try {
			// Characters outside Latin-1 become the charset's replacement byte '?'. The buffer
			// position ends just after the written bytes.
			byte[] b = str.getBytes("ISO-8859-1");
			((Buffer) buf).position(offset);
			buf.put(b);

		} catch (UnsupportedEncodingException e) {
			/* This should never happen */
			throw new InternalError();
		}
	}

	public static void copyLatin1(String toBeWritten, final byte[] data) {
		byte[] latinComplyData;
		try {
			latinComplyData = toBeWritten.getBytes("ISO-8859-1");
			// Copies to the start of data and leaves the rest untouched. It throws if data is
			// shorter than the encoded string.
			System.arraycopy(latinComplyData, 0, data, 0, latinComplyData.length);
		} catch (UnsupportedEncodingException e) {
			/* This should never happen */
			throw new InternalError();
		}
	}

	public static void copyUtf16LE(String str, byte[] dest, int offset) {
		try {
			// UTF-16LE writes two bytes per char and no byte-order mark.
			byte[] b = str.getBytes("UTF-16LE");
			System.arraycopy(b, 0, dest, offset, b.length);
		} catch (UnsupportedEncodingException e) {
			/* This should never happen */
			throw new InternalError();
		}
	}

	public static boolean containsWideChars(String s) {
		if (s != null) {
			for (int i = 0; i < s.length(); i++) {
				final char c = s.charAt(i);
				// Any char above 0xFF cannot be stored as a single Latin-1 byte. A null string
				// reports false.
				if (c > 0xFF) return true;
			}
			return false;
		} else {
			return false;
		}
	}

	public static String decodeLatin1(byte[] memory, int startOffset, int length) {
		// Clamps length to the bytes remaining. For example, with a 10-byte array, startOffset 8
		// and length 5 decode 2 bytes.
		length = Math.min(length, memory.length - startOffset);
		try {
			return new String(memory, startOffset, length, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			/* This should never happen */
			throw new InternalError();
		}
	}

	public static void writeUtf16LE(String name, ByteBuffer buf, int offset) {
		try {
			byte[] dataBuffer = name.getBytes("UTF-16LE");
			((Buffer) buf).position(offset);
			buf.put(dataBuffer);
		} catch (UnsupportedEncodingException e) {
			/* This should never happen */
			throw new InternalError();
		}
	}

	@Override
	public final void execute() {
		// execute writes newValue into the cell; undo writes oldValue back. Both go through
		// SheetUndoManager.
		UndoEditTask r = new UndoEditTask(this);
		SheetUndoManager.getInstance().execute(r);

	}

	@Override
	public final void undo() {
		RedoEditTask r = new RedoEditTask(this);
		SheetUndoManager.getInstance().execute(r);
	}
}
