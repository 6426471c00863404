/*
 * Wraps one embedded picture, read either from a compound document stream at a given offset or
 * from image bytes, and reports its format, size, scale, crop, wrap, rotation and bytes. The
 * stream constructor parses a block header to find where the image bytes begin and how many there
 * are, reads scale and crop fields at fixed offsets, and takes crop, rotation and wrap values from
 * the drawing records it loads. Type, extension and dimensions are found lazily by matching
 * signatures at startOffset. When no signature matches, the data is loaded by loadData, inflated
 * by inflateData if it is marked as compressed, and tested for metafile headers. The fields
 * decompressed, inflated, extension, width and height act as caches shared by these methods.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherTertiaryOptRecord;

/**
 * A class that represents an image.<br>
 */
public final class DocPicture implements PictureSource
{ 
	// ----------------------------------------------------------------
	// picture types and magic numbers 
	// ----------------------------------------------------------------

	// GIF signature
	static public final byte[] GIF = new byte[] {'G', 'I', 'F'};

	/**
	 * The PNG specified as  special 8-byte sequence, which is also
	 * known as the PNG magic number. The decimal values
	 * correspond to <code>‰PNG</code> in ASCII.
	 */
	static public final byte[] PNG = new byte[]{
		(byte) 0x89, (byte) 0x50, (byte) 0x4E, (byte) 0x47,
		(byte) 0x0D, (byte) 0x0A, (byte) 0x1A, (byte) 0x0A };

	/**
	 * JPEG start-of-image marker; readDimensions skips these two bytes before it scans for segment
	 * markers.
	 */
	static public final byte[] JPG = new byte[] {(byte)0xFF, (byte) 0xD8};

	/**
	 * Two ASCII letters that open a BMP file.
	 */
	static public final byte[] BMP = new byte[] {'B', 'M'};
	
	// TIFF files have the magic number 73 73 42 00 or 4D 4D 00 2A at the beginning.
	static public final byte[] TIFF = new byte[] {'I', 'I', '*', (byte)0};
	/**
	 * Big-endian TIFF order; getType and getExtension accept it as well as the little-endian TIFF
	 * array above.
	 */
	static public final byte[] TIFF1 = new byte[] {'M', 'M', (byte)0, '*'};
	
	/**
	 * Tested only against inflated bytes at offset 0, after every raster signature has failed to
	 * match.
	 */
	static public final byte[] EMF = new byte[] 
	                                          {
		1, 0, 0, 0   // EMR_HEADER
	                                          };

	// placeable metafile
	static public final byte[] WMF1 = new byte[] {
		(byte)0xd7, (byte)0xcd, (byte)0xc6, (byte)0x9a,
		(byte)0x00, (byte)0x00
	};

	// standard .WMF files
	static public final byte[] WMF2 = new byte[] 
	                                          {
		1, 0, 9, 0, 0, 3
	                                          };

	// ----------------------------------------------------------------
	// Sub blocks
	// ----------------------------------------------------------------
	// header of a PNG Chunk  (HEADER_IHDR)
	static public final byte[] IHDR = new byte[] {'I', 'H', 'D', 'R'};

	/**
	 * Three-byte marker that differs from the next array only in its last byte.
	 */
	static public final byte[] COMPRESSED1 = new byte[] {(byte)0xfe, 0x78, (byte)0xda};
	static public final byte[] COMPRESSED2 = new byte[] {(byte)0xfe, 0x78, (byte)0x9c};

	/**
	 * Prefix shared by the two arrays above; only these two bytes are compared, by inflateData at
	 * offset 32 of the loaded data.
	 */
	static public final byte[] COMPRESSED = new byte[] {(byte)0xfe, 0x78};

	/**
	 * Cache filled by loadData with dataLength bytes copied from startOffset; despite its name it
	 * holds the bytes as stored, before any inflation.
	 */
	private byte[] decompressed = null;
	/**
	 * -1 means not read yet; getWidth and getHeight then call readDimensions, which leaves -1 if
	 * no size is found.
	 */
	private int    height = -1, width = -1;
	
	/**
	 * An empty string means not yet detected; getExtension stores a result only when detection
	 * gives a non-empty extension.
	 */
	private String extension = "";  

	/** Image bytes when the picture is not read from a stream. */
	private byte[]           rawData = null;


	/**
	 * Null for pictures built from bytes, and hasStream and every stream branch test for this.
	 */
	private CompoundDocumentStream stream;
	/**
	 * Start of the whole picture block; getStyleId turns it into hex, so it stays 0 for pictures
	 * built from bytes.
	 */
	private int offset;
	/**
	 * Length of the whole block, read from its first four bytes, or the byte count for pictures
	 * built from bytes.
	 */
	private int           size;              

	/**
	 * Drawing records from the block header; null when escherLength is not positive.
	 */
	private DrawingGroup  escherContainer = null;
	/**
	 * Result of inflateData: either the inflated bytes or the very array returned by loadData when
	 * the compressed marker is absent.
	 */
	private byte[]        inflated = null;
	/**
	 * Absolute position of the image bytes, past the block header.
	 */
	private int           startOffset;    
	/**
	 * Image byte count, which equals size minus the header length, so startOffset + dataLength is
	 * the end of the block.
	 */
	private int           dataLength;     

	/**
	 * Stream pictures divide the stored value by 10; pictures built from bytes use 100.
	 */
	private float    scaleX, scaleY;      
	private BorderColorRef  cropLeft;             
	private BorderColorRef  cropTop;              
	private BorderColorRef  cropRight;            
	private BorderColorRef  cropBottom;           
	private Integer            cropTopFixed;       
	private Integer            cropLeftFixed;      
	private Integer            cropBottomFixed;    
	private Integer            cropRightFixed;     
	private Integer            rotation;           
	private Integer            wrapLeft;           
	private Integer            wrapTop;            
	private Integer            wrapRight;          
	private Integer            wrapBottom;         

	/**
	 * Creates a new instance of this class and extracts
	 * the image related properties for this instance.
	 * 
	 * @param startOffsetInDataStream - offset in the document data stream
	 * @param dataStream the document data stream
	 * @param doInflate  whether needs to inflate
	 */
	public DocPicture(int startOffsetInDataStream, final CompoundDocumentStream dataStream, final boolean doInflate)
	throws IOException
	{
		// The stream is kept because readDimensions, getType and getExtension read it again later.
		this.stream = dataStream;

		this.offset = startOffsetInDataStream; 

		// The first four bytes give the length of the whole block, header included.
		this.size = (int) ByteUtils.readLongFromStream(dataStream, startOffsetInDataStream, 4); 

		final int endBlockOff = this.size + startOffsetInDataStream;
		// A 16-bit header size is read just after that four-byte length.
		short cbHeaderSize = ByteUtils.readShortFromStream(dataStream, startOffsetInDataStream + 4);

		// Worked example: start 1000, size 5000, header size 68, data block size 200 gives
		// headerOffset 72, then 272 because 272 < 5000.
		int headerOffset = cbHeaderSize + 4;

		int dataBlockSize = (int) ByteUtils.readLongFromStream(dataStream, startOffsetInDataStream + headerOffset, 4); 

		// The data block is counted in the header only when it ends inside the block; a larger
		// stored value is ignored here.
		if (dataBlockSize + headerOffset < this.size) {
			headerOffset += dataBlockSize;

		}
		// Fixed extra header length; with the example blockSize becomes 272 + 73 = 345.
		int sgBlockOffset = 68 + 5;
		int blockSize = headerOffset + sgBlockOffset;


		// The extra 73 bytes are dropped when they would reach or pass the end of the block, so
		// small blocks keep some image bytes.
		if (blockSize + startOffsetInDataStream >= endBlockOff) {
			blockSize -= sgBlockOffset; 
		}

		// The drawing records are read from start plus header size, without the 4-byte length, so
		// the example reads from 1068.
		int dataBlockOffset = startOffsetInDataStream + cbHeaderSize;
		// 8 is added to the stored block size; with the example 208 bytes are read into a 209-byte
		// buffer.
		int escherLength = dataBlockSize + 8;

		if (escherLength > 0) {
			byte[] escherRecords = new byte[escherLength + 1];

			dataStream.read(dataBlockOffset, escherRecords, escherLength);

			this.escherContainer = new DrawingGroup(escherRecords, 0, escherLength);
		}

		// With the example the image starts at 1345 and dataLength is 5000 - 345 = 4655.
		this.startOffset  = startOffsetInDataStream + blockSize;
		this.dataLength   = this.size - (this.startOffset - startOffsetInDataStream); 

		// Width, height and the two scale values are 16-bit fields at fixed offsets 28 to 35 from
		// the block start.
		this.width          = ByteUtils.readShortFromStream(dataStream, startOffsetInDataStream + 28);        
		this.height         = ByteUtils.readShortFromStream(dataStream, startOffsetInDataStream + 30);         
		this.scaleX         = (float) ByteUtils.readShortFromStream(dataStream, startOffsetInDataStream + 32) / 10.0f;        
		this.scaleY         = (float) ByteUtils.readShortFromStream(dataStream, startOffsetInDataStream + 34) / 10.0f;

		// Each of the four crop values is built from 4 bytes at fixed offsets, read one after
		// another from 46 to 61.
		final byte[] cropLeftSrc   = new byte[4];

		dataStream.read( (startOffsetInDataStream + 46) , cropLeftSrc,  4 );
		this.cropLeft   = new BorderColorRef( cropLeftSrc, 0 );

		final byte[] cropTopSrc    = new byte[4];

		dataStream.read( (startOffsetInDataStream + 50) , cropTopSrc,   4 );
		this.cropTop    = new BorderColorRef( cropTopSrc , 0 );

		final byte[] cropRightSrc  = new byte[4];

		dataStream.read( (startOffsetInDataStream + 54) , cropRightSrc, 4 );
		this.cropRight  = new BorderColorRef( cropRightSrc  , 0 );

		final byte[] cropBottomSrc = new byte[4];

		dataStream.read( (startOffsetInDataStream + 58) , cropBottomSrc,4 );
		this.cropBottom = new BorderColorRef( cropBottomSrc , 0 );

		if (this.escherContainer != null) {
			{
				// Looks up the record with id -4085; when it is absent the four fixed crop fields
				// and rotation stay null.
				final EscherOptRecord opt =
					(EscherOptRecord)this.escherContainer.getRecord((short) -4085);

				if (opt != null)
				{
					this.cropTopFixed       = opt.a((short) 256);
					this.cropLeftFixed      = opt.a((short) 258);
					this.cropBottomFixed    = opt.a((short) 257);
					this.cropRightFixed     = opt.a((short) 259);
					this.rotation           = opt.a((short) 4);
				}
			}

			{
				// Looks up the record with id -3806; when it is absent the wrap fields stay null.
				final EscherTertiaryOptRecord opt =
					(EscherTertiaryOptRecord)this.escherContainer.getRecord((short) -3806);

				if (opt != null)
				{
					this.wrapLeft       = opt.a((short) 923);
					this.wrapTop        = opt.a((short) 924);
					this.wrapRight      = opt.a((short) 925);
					this.wrapBottom     = opt.a((short) 926);
				}
			}
		}

		// Inflating eagerly fills inflated now, so a later getBytes call returns it without
		// touching the stream again.
		if (doInflate)
			inflateData();
	}

	/**
	 * Creates a picture from image bytes, without a stream.
	 *
	 * @param imgData the image bytes
	 */
	public DocPicture(final byte[] imgData) 
	{
		// Image bytes start at 0 and span the whole array, so loadData copies all of them.
		this.rawData = imgData;

		this.offset = 0;
		this.startOffset = 0;
		this.size = this.rawData.length;
		this.dataLength = this.size;
		// Width and height stay -1 here, so the first getWidth or getHeight call runs
		// readDimensions on rawData.
		this.scaleY = 100;
		this.scaleX = 100;
	}

	/**
	 * Big-endian 32-bit read. If the read fails, the zero-filled buffer yields 0.
	 */
	private static int readIntFromStream(CompoundDocumentStream dataStream, int startPos)
	{
		final byte[] integer = new byte[4];
		try {
			dataStream.read(startPos, integer, 4);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		final int byte1 = (integer[0] & 0xff) << 24;
		final int byte2 = (integer[1] & 0xff) << 16;
		final int byte3 = (integer[2] & 0xff) << 8;
		final int byte4 =  integer[3] & 0xff;

		return byte1 + byte2 + byte3 +byte4;
	}

	/**
	 * Big-endian: bytes 00 00 01 2C give 300.
	 */
	private static int readIntFromBytes(byte[] data, int off) {
		final int byte1 = (data[off] & 0xff) << 24;
		final int byte2 = (data[off + 1] & 0xff) << 16;
		final int byte3 = (data[off + 2] & 0xff) << 8;
		final int byte4 =  data[off + 3] & 0xff;

		return byte1 + byte2 + byte3 +byte4;
	}
	
	/**
	 * Raster signatures are matched in data at pos; the metafile tests ignore data and check this
	 * object's inflated bytes at 0, which inflateData builds from loadData.
	 */
	private String detectExtension(final byte[] data, final int pos) 
	{
		String ext = "";

		if (matchesBytesAt(data, JPG, pos)) {
			ext = "jpg";
		}
		else if (matchesBytesAt(data, PNG, pos) ) {
			ext = "png";
		}
		else if (matchesBytesAt(data, GIF, pos) ) {
			ext = "gif";
		}
		else if (matchesBytesAt(data, BMP, pos) ) {
			ext = "bmp";
		}
		else if (matchesBytesAt(data, TIFF, pos)||matchesBytesAt(data, TIFF1, pos)){
			ext = "tiff";
		}
		else {  // detect wmf or emf types
			inflateData();

			if (matchesBytesAt(inflated, WMF1, 0) || matchesBytesAt(inflated, WMF2, 0) )
			{
				ext = "wmf";
			}
			else if (matchesBytesAt(inflated, EMF, 0) ) {
				ext = "emf";
			}
		}

		return ext;
	}

	private void readDimensions()
	{
		final String ext = getExtension( );

		if ( "jpg".equalsIgnoreCase(ext) )
		{
			// Markers are looked for in two-byte steps from just after the SOI marker, up to the
			// end of the image bytes.
			int pos = startOffset + 2; // skip the SOI marker
			final int end = startOffset + this.dataLength;

			if (this.rawData != null) {
				while (pos < end - 1) {
					byte curr;
					byte next;

					do {
						curr = this.rawData[pos];
						next = this.rawData[pos + 1];
						pos += 2;
					} while (curr != (byte) 0xff && pos < end - 1);

					// The extra pos < end - 1 test stops a marker found on the last pair from
					// being used.
					if (curr == (byte) 0xff && pos < end - 1) {
						// EOI or SOS: no frame header found
						if (next == (byte) 0xd9 || next == (byte) 0xda) {
							return;
						}

						// Start-Of-Frame markers, except DHT (C4), JPG (C8) and DAC (CC)
						if ((next & 0xf0) == 0xc0 && next != (byte) 0xc4 && next != (byte) 0xc8 && next != (byte) 0xcc) {
							// pos already points past the marker; adding 3 skips the 2-byte
							// segment length and the 1-byte precision, so height and then width
							// follow.
							pos += 3;

							this.height = readShortFromBytes(this.rawData, pos);
							this.width = readShortFromBytes(this.rawData, pos + 2);
							return;
						}

						// skip the segment by its length
						pos++;
						// The segment length counts its own two bytes, so lengthPos + length lands
						// on the next marker. A length of 16 stored at p moves pos to p + 16.
						final int lengthPos = pos - 1;
						pos = lengthPos + readShortFromBytes(this.rawData, lengthPos);
						continue;
					}

					pos++;
				}
			}
			else {
				// The stream branch mirrors the array branch but reads each pair into a two-byte
				// buffer; a failed read leaves the previous pair in it.
				final byte sint[] = new byte[2];

				try {
					this.stream.read( pos, sint, 2 );
				}
				catch (Exception e) {
					e.printStackTrace();
				}

				while (pos < end - 1) {
					byte curr;
					byte next;

					do {
						try {
							this.stream.read( pos, sint, 2 );
						}
						catch (Exception e) {
							e.printStackTrace();
						}

						curr = sint[0];
						next = sint[1];
						pos += 2;
					} while (curr != (byte) 0xff && pos < end - 1);

					if (curr == (byte) 0xff && pos < end - 1) {
						// EOI or SOS: no frame header found
						if (next == (byte) 0xd9 || next == (byte) 0xda) {
							return;
						}

						// Start-Of-Frame markers, except DHT (C4), JPG (C8) and DAC (CC)
						if ((next & 0xf0) == 0xc0 && next != (byte) 0xc4 && next != (byte) 0xc8 && next != (byte) 0xcc) {
							pos += 3;

							this.height = readShortFromStream(this.stream, pos);
							this.width = readShortFromStream(this.stream, pos + 2);
							return;
						}

						// skip the segment by its length
						pos++;
						final int lengthPos = pos - 1;
						pos = lengthPos + readShortFromStream(this.stream, lengthPos);
						continue;
					}

					pos++;
				}
			}
		}
		else if ( "png".equalsIgnoreCase(ext) )
		{
			if (this.rawData != null) {
				// Skips the 8-byte PNG signature and the 4-byte chunk length, so the IHDR chunk
				// type should sit at startPos.
				final int startPos = this.startOffset + PNG.length + 4;

				if (matchesBytesAt(this.rawData, IHDR, startPos) ) {
					// IHDR data starts with width then height, each a big-endian 32-bit int.
					int pos = startPos + 4;

					this.width  = readIntFromBytes(this.rawData, pos);
					pos += 4;

					this.height = readIntFromBytes(this.rawData, pos);
				}
			}
			else {
				// Same layout as the array branch, read through the stream.
				final int startPos = this.startOffset + PNG.length + 4;

				if (matchesStreamAt(this.stream, IHDR, startPos) ) {
					int pos = startPos + 4;

					this.width  = readIntFromStream(this.stream, pos);
					pos += 4;

					this.height = readIntFromStream(this.stream, pos);
				}
			}
		}
	}

	/**
	 * Check whether the data in the stream is match to <code>bytes[]</code>
	 * 
	 * @param dataStream the document stream
	 * @param bytes a <code>bytes[]</code> 
	 * @param pos start position
	 * @return true if it match
	 */
	private static boolean matchesStreamAt(CompoundDocumentStream dataStream, final byte[] bytes, final int pos)
	{
		if (dataStream == null)
			return false;

		boolean ret = false;
		try {
			// Moves the stream position before available() is asked, and the match needs
			// bytes.length + pos to be strictly less than that value.
			dataStream.position = pos;

			ret = ( bytes.length + pos < dataStream.available() );

			if (ret) {
				final byte[] dst = new byte[bytes.length];

				dataStream.read(pos, dst, dst.length);
				for(int i=0;i<bytes.length;i++){
					// Any differing byte gives false at once; an IOException leaves ret as it was
					// before the read.
					if( dst[i] != bytes[i] ) return false;
				}  
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Check whether this is matched.
	 * 
	 * @param rawData the data to look in
	 * @param bytes the bytes[] to be compared 
	 * @param pos start position 
	 * @return true if matched.
	 */
	private static boolean matchesBytesAt(final byte[] rawData, final byte[] bytes, final int pos)
	{
		if (rawData != null)
		{
			// An empty pattern still needs pos inside the array to return true.
			boolean ret = pos < rawData.length;

			// Comparison stops at the end of rawData, so a pattern that runs past the end matches
			// if the bytes that fit are equal.
			for(int i=0; i+pos < rawData.length && i < bytes.length; i++){
				if( rawData[i+pos] != bytes[i] ) 
					return false;
			}

			return ret;
		}

		return false;
	}

	/**
	 * Reads a record whose little-endian length prefix counts itself.
	 */
	public static byte[] readRecord(final int off, final InputStream stream) throws IOException
	{
		// skip may return 0 before the end of the stream, so a single read is tried then; only end
		// of stream ends the skip with an error.
		long toSkip = off;
		while (toSkip > 0) {
			final long skipped = stream.skip(toSkip);
			if (skipped > 0) {
				toSkip -= skipped;
			}
			else if (stream.read() >= 0) {
				toSkip--;
			}
			else {
				throw new IOException("Unexpected end of stream while skipping to record");
			}
		}
		byte[] rawData = new byte[4];
		int filled = 0;
		// read may return fewer bytes than asked for, so the loop runs until all four prefix bytes
		// are in.
		while (filled < rawData.length) {
			final int count = stream.read(rawData, filled, rawData.length - filled);
			if (count < 0) {
				throw new IOException("Unexpected end of stream while reading record");
			}
			filled += count;
		}

		final int recordLen = (int) ByteUtils.readLittleEndianValue(rawData, 0, 4);
		// The length includes the 4-byte prefix, so anything below 4 cannot be a record.
		if (recordLen < rawData.length) {
			throw new IOException("Invalid record length: " + recordLen);
		}

		final ByteArrayOutputStream record = new ByteArrayOutputStream();
		record.write(rawData, 0, rawData.length);

		final byte[] buffer = new byte[4096];
		// Example: a prefix value of 10 means 6 more bytes, and a 10-byte array holding the prefix
		// is returned.
		int remaining = recordLen - rawData.length;
		while (remaining > 0) {
			final int count = stream.read(buffer, 0, Math.min(buffer.length, remaining));
			if (count < 0) {
				throw new IOException("Unexpected end of stream while reading record");
			}
			record.write(buffer, 0, count);
			remaining -= count;
		}

		return record.toByteArray();
	}
	
	/**
	 * Reads an unsigned big-endian 16-bit value from the stream.
	 * 
	 * @param dataStream the document stream  
	 * @param startPos a <code>int</code> offset value.
	 * @return the value
	 */
	private static int readShortFromStream(final CompoundDocumentStream dataStream, final int startPos)
	{
		final byte[] sint = new byte[2];
		try {
			dataStream.read(startPos, sint, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		final int high = (sint[0] & 0xff) << 8;
		final int low =  sint[1] & 0xff;

		return  high + low;
	}

	/**
	 * Reads an unsigned big-endian 16-bit value from the bytes.
	 * 
	 * @param bytes the data  
	 * @param off a <code>int</code> offset value.
	 * @return the value
	 */
	private static int readShortFromBytes(final byte[] bytes, final int off) {
		final int high = (bytes[off] & 0xff) << 8;
		final int low =  bytes[off + 1] & 0xff;

		return  high + low;
	}
	
	/**
	 * uncompress the data, the data is already in the variable rawData.
	 */
	private void inflateData() 
	{
		// loadData may return null, and then the marker test fails and inflated becomes null.
		final byte[] data = loadData();

		// compressed data is marked at offset 32
		if ( matchesBytesAt( data, COMPRESSED, 32 ) )
		{
			// Inflation starts at offset 33, right after the 0xfe byte of the marker, so the
			// stream begins at its 0x78 byte.
			final InflaterInputStream in =
				new InflaterInputStream( new ByteArrayInputStream(data, 33/*offset*/, data.length-33) );

			try {
				final ByteArrayOutputStream out = new ByteArrayOutputStream();
				final int DEFLATE_BUFFER_SIZE = 4096;
				final byte[] buffer = new byte[DEFLATE_BUFFER_SIZE];
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
				// An IOException skips this step, so inflated keeps whatever it held before.
				this.inflated = out.toByteArray();
			}
			catch (java.io.IOException e) {
			}
			catch (final java.lang.OutOfMemoryError e) {
				this.inflated = null; 
			}
			finally{
				try {
					in.close();
				}
				catch (IOException e) {
				}
			}
		}
		else
		{
			// No copy is made; inflated and decompressed then share one array.
			this.inflated = data;
		}
	}

	/**
	 * Load data to <code>decompressed</code>.<br> 
	 *
	 * @return the loaded data, or null if out of memory or the data cannot be read
	 */
	private byte[] loadData() 
	{
		// An empty or null cache is refilled, so a failed load is tried again on the next call.
		if (this.decompressed == null || this.decompressed.length <= 0)
		{   
			try
			{
				this.decompressed = new byte[this.dataLength];

				if (this.rawData != null) {
					// Raw pictures copy from startOffset, which is 0 for the byte constructor, so
					// the whole array is copied.
					System.arraycopy(this.rawData, this.startOffset, this.decompressed , 0, this.dataLength);
				}
				else {
					try {
						this.stream.read(this.startOffset, this.decompressed , this.dataLength);
					}
					catch (Exception e) {
						e.printStackTrace();
						// A failed stream read discards the half-filled buffer so that a later
						// call retries.
						this.decompressed = null;
					}

				}
			}
			catch (final OutOfMemoryError e) {
				// Leaving the cache null on OutOfMemoryError lets callers see the failure as a
				// null result.
				this.decompressed = null;
				System.gc();//force the collection
				try{
					Thread.sleep(1000);//cpu throttling 
				}
				catch(InterruptedException t){
					//not care
				}
			}
		}

		return this.decompressed;
	}

	public final float getScaleX() {
		return this.scaleX;
	}

	/**
	 * Returns 5 for JPEG, 6 for PNG and 0xff for GIF, BMP or TIFF. After inflating, it returns 3
	 * for either WMF header, 2 for EMF and 4 when nothing matches; the 0 default is never
	 * returned.
	 */
	public final int getType()
	{
		int method = 0;

		// Pictures built from bytes match signatures in rawData; stream pictures match them in the
		// stream at the same startOffset.
		if (this.rawData != null) 
		{
			if ( matchesBytesAt( this.rawData, JPG, this.startOffset ) ) {
				method = 5;
			}
			else if ( matchesBytesAt( this.rawData, PNG, this.startOffset ) ) {
				method = 6;
			}
			else if ( matchesBytesAt( this.rawData, GIF, this.startOffset ) ) {
				method = 0xff;
			}
			else if ( matchesBytesAt( this.rawData, BMP, this.startOffset ) ) {
				method = 0xff;
			}
			else if ( matchesBytesAt( this.rawData, TIFF, this.startOffset ) || matchesBytesAt( this.rawData, TIFF1, this.startOffset ) ){
				method = 0xff;
			}
			else // detect wmf or emf types
			{
				this.inflateData();

				if (matchesBytesAt(this.inflated, WMF1, 0) || matchesBytesAt(this.inflated, WMF2, 0) )
				{
					method = 3;
				}
				else if (matchesBytesAt(this.inflated, EMF, 0) ) {
					method = 2;
				}
				else {
					method = 4; 
				}
			}
		}
		else
		{
			if ( matchesStreamAt(this.stream, JPG, this.startOffset ) ) {
				method = 5;
			}
			else if ( matchesStreamAt(this.stream, PNG, this.startOffset) ) {
				method = 6;
			}
			else if ( matchesStreamAt(this.stream, GIF, this.startOffset) ) {
				method = 0xff;
			}
			else if ( matchesStreamAt(this.stream, BMP, this.startOffset) ) {
				method = 0xff;
			}
			else if ( matchesStreamAt(this.stream, TIFF, this.startOffset)||
					matchesStreamAt(this.stream, TIFF1, this.startOffset)
			){
				method = 0xff;
			}
			else // detect wmf or emf types
			{
				this.inflateData();

				if ( matchesBytesAt(this.inflated, WMF1, 0) || matchesBytesAt(this.inflated, WMF2, 0) )
				{
					method = 3;
				}
				else if ( matchesBytesAt(this.inflated, EMF, 0) ) {
					method = 2;
				}
				else {
					method = 4; 
				}
			}
		}

		return method;
	}

	public final BorderColorRef getCropLeft() {
		return this.cropLeft;
	}

	public final Integer getWrapLeft() {
		return this.wrapLeft;
	}

	@Override
	public final InputStream openStream() {
		return null;
	}

	public final Integer getCropTopFixed() {
		return this.cropTopFixed;
	}

	@Override
	public final String getStyleId() {
		// Example: a block at offset 4096 holding PNG bytes gives "1000.png"; with no extension
		// only the hex offset is returned.
		final String ext = getExtension();
		return Integer.toHexString(this.offset) + (ext.length() > 0 ? ("." + ext) : "");
	}

	public final boolean hasStream() {
		return this.stream != null;
	}

	/**
	 * Only a null or empty inflated result triggers inflation, so a picture built with doInflate
	 * returns its eager result.
	 */
	public final byte[] getBytes() {
		if (this.inflated == null || this.inflated.length <= 0)
			inflateData();
		return this.inflated;
	}

	public final float getScaleY() {
		return this.scaleY;
	}

	public final int getWidth() {
		if (this.width == -1)
			readDimensions();
		return this.width;
	}

	public final Integer getCropLeftFixed() {
		return this.cropLeftFixed;
	}

	public final int getHeight() {
		if (this.height == -1)
			readDimensions();
		return this.height;
	}

	public final Integer getCropBottomFixed() {
		return this.cropBottomFixed;
	}

	public final Integer getCropRightFixed() {
		return this.cropRightFixed;
	}

	public final Integer getRotation() {
		return this.rotation;
	}

	/**
	 * A cached non-empty extension is returned at once; an empty one makes every call detect
	 * again.
	 */
	public final String getExtension() {
		if (!"".equals(this.extension) ){
			return this.extension;
		}

		String ext = "";

		if (this.rawData != null) 
		{
			ext = detectExtension(this.rawData, this.startOffset);
		}
		else
		{
			if ( matchesStreamAt(this.stream, JPG, startOffset) )
				ext = "jpg";
			else if ( matchesStreamAt(this.stream, PNG, startOffset) )
				ext = "png";
			else if ( matchesStreamAt(this.stream, GIF, startOffset) )
				ext = "gif";
			else if ( matchesStreamAt(this.stream, BMP, startOffset) )
				ext = "bmp";
			else if ( matchesStreamAt(this.stream, TIFF, startOffset) || matchesStreamAt(this.stream, TIFF1, startOffset) )
				ext = "tiff";
			else {
				this.inflateData();

				if ( matchesBytesAt(this.inflated, WMF1, 0) || matchesBytesAt(this.inflated, WMF2, 0))
					ext = "wmf";
				else if ( matchesBytesAt(this.inflated, EMF, 0))
					ext = "emf";
			}
		}
		
		// When nothing matched, detection is tried once more on the inflated bytes from offset 0,
		// so an image stored compressed can still be found by its raster signature.
		this.extension = "".equals(ext) ? detectExtension(getBytes(), 0) : ext; 

		return this.extension;
	}
	
}
