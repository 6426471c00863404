/*
 * Builds an incremental PDF update that holds rewritten annotation objects, page dictionaries,
 * /Annots arrays and the document info dictionary, followed by a cross-reference section and
 * trailer. writePDF drives the process page by page. It appends bytes to a DataWriter buffer and
 * records one CerXRefEntry per object, whose offset is the document's file size plus the buffer
 * length at the moment the object starts. New object numbers are the xref's next free number plus
 * the count of new entries already recorded, so the numbers handed out in one step must all be
 * recorded before another step allocates. After the entries are sorted by number, the
 * cross-reference is written as a classic table, a compressed stream, or both in hybrid form,
 * chosen from the loaded xref. updateXRefTable then copies the entries into the in-memory xref.
 */
package com.qo.android.am.pdflib.pdf;

import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.cpdf.PdfAnnotList;
import com.qo.android.am.pdflib.cpdf.PdfTextAnnot;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;
import java.util.zip.Deflater;

/**
 * Writes modified annotation objects of a PDF document as an incremental update.
 */
public class AnnotObjWriter {
	private static final int MAX_XREF_STREAM_SIZE	= 10000;
	private static byte[]	 BOM_BE				     = { (byte) 0xfe, (byte) 0x0ff };

	/**
	 * Offset at which the last written cross-reference section begins; set by writePDF and stored
	 * into the xref by updateXRefTable.
	 */
	private int              xrefStart;
	private int              nextObjNum			= 1;
	private CpdfRender pdfRender;
	private PdfAnnotList       annotObjManager;
	private PDFDoc doc;

	/**
	 * Entries for the objects written in the current writePDF call; cleared and set to null by
	 * updateXRefTable.
	 */
	private XRefEntryList    xrefEntries;
	/**
	 * Buffers every byte of the update; its running length plus doc.getFileSize() gives each
	 * object's offset.
	 */
	private DataWriter       dataWriter;


	/**
	 * Takes the document from the renderer, so pdfRender must already hold a loaded doc.
	 */
	public AnnotObjWriter(CpdfRender pdfRender, PdfAnnotList annotObjManager) {
		this.pdfRender = pdfRender;
		this.annotObjManager = annotObjManager;
		this.doc = this.pdfRender.doc;
	}

	/**
	 * Chooses the byte widths of the offset field and the generation field of each xref stream
	 * entry. The offset width comes from an upper bound on the final file size, and the generation
	 * width from the largest generation among the entries. Example: a 50000-byte file with 2000
	 * bytes buffered gives 62000 with headroom, which falls in the 32768 to 8388608 band, so
	 * offsets use 3 bytes. If every generation is 0, generations use 1 byte. entries must not be
	 * empty, since element 0 is read first.
	 */
	private int[] calcEntrySizes(XRefEntryList entries) {
		int maxNum;
		int len;
		CerXRefEntry entry;
		int[] widths = new int[2];

		// file size plus the data written so far plus MAX_XREF_STREAM_SIZE bytes of headroom
		int totalSize = (int) doc.getFileSize() + dataWriter.getLength() + MAX_XREF_STREAM_SIZE;

		// minimum number of bytes to encode field 1
		if (totalSize < 128) {
			len = 1;
		} else if (totalSize < 32768) {
			len = 2;
		} else if (totalSize < 8388608) {
			len = 3;
		} else {
			len = 4;
		}
		widths[0] = len;

		entry = (CerXRefEntry) entries.elementAt(0);
		maxNum = 0;
		int iter = 0;
		for (int size = entries.size(); iter < size; iter++) {
			entry = (CerXRefEntry) entries.elementAt(iter);
			if (maxNum < entry.gen) {
				maxNum = entry.gen;
			}
		}

		// minimum number of bytes to encode field 2 (highest generation number)
		if (maxNum < 128) {
			len = 1;
		} else if (maxNum < 32767) {
			len = 2;
		} else {
			len = 3;
		}

		widths[1] = len;

		return widths;

	}

	/**
	 * Compresses the whole buffer to the zlib format that /FlateDecode expects. It feeds all input
	 * at once, calls finish, then drains 1 KB chunks until finished reports true. end releases the
	 * deflater's native memory.
	 */
	private byte[] deflateStream(byte[] stream) throws IOException {
		Deflater filter = new Deflater();

		filter.setInput(stream);
		filter.finish();
		ByteArrayOutputStream bos = new ByteArrayOutputStream(stream.length);
		byte[] buff = new byte[1024];
		while (!filter.finished()) {
			int count = filter.deflate(buff);
			bos.write(buff, 0, count);
		}
		filter.end();

		bos.close();
		return bos.toByteArray();
	}

	/**
	 * Returns an empty string when the key is absent, so makeFileIdentifier can concatenate
	 * without null checks.
	 */
	private String getInfoField(String fieldName) {
		String field = pdfRender.getInfoString(fieldName);
		if (field == null) {
			return "";
		}
		return field;
	}

	/**
     * Writes each character as two uppercase hexadecimal digits.
     * @return hex encoded string
     */
    private String hexStrToString(String str) {
        // Each character is split into its high and low four bits; a nibble below 10 maps to
        // '0'..'9' and otherwise to 'A'..'F'. Example: 'A' is 0x41, giving nibbles 4 and 1 and the
        // output "41"; a newline (0x0A) gives "0A".
        StringBuffer buff = new StringBuffer();
        int nibble;

        for (int ii = 0, len = str.length(); ii < len; ii++) {
            char ch = str.charAt(ii);
            nibble = (byte)(ch >> 4);
            if (nibble < 10) {
                nibble += '0';
            } else {
                nibble += ('A' - 10);
            }
            buff.append((char)nibble);

            nibble = (byte)(ch & 0x0f);
            if (nibble < 10) {
                nibble += '0';
            } else {
                nibble += ('A' - 10);
            }
            buff.append((char)nibble);
        }

        return buff.toString();
    }


	/**
	 * Builds a new file identifier. It takes the MD5 of a string made from a fixed label, the
	 * path, the size, the current time and seven info fields, and writes it as uppercase hex with
	 * two digits per byte. Because the time is included, each call gives a different value. A
	 * 16-byte MD5 digest yields 32 hex digits.
	 */
	private String makeFileIdentifier(String filePath, int fileSize) {
		StringBuffer buff = new StringBuffer();
		buff.append("Example Viewer");
		buff.append(filePath);
		buff.append(fileSize);
		buff.append(System.currentTimeMillis());
		buff.append(getInfoField("Producer"));
		buff.append(getInfoField("Keywords"));
		buff.append(getInfoField("Subject"));
		buff.append(getInfoField("Author"));
		buff.append(getInfoField("Title"));
		buff.append(getInfoField("Creator"));
		buff.append(getInfoField("CreationDate"));

		byte[] md5 = null;
		try {
			MessageDigest digester = MessageDigest.getInstance("MD5");
			digester.update(buff.toString().getBytes());
			md5 = digester.digest();
		} catch (Exception e) {
			// If MD5 cannot be obtained, the ASCII text of the string's hex hashCode becomes the
			// byte source, so the result is the hex of those characters; for example "1a" becomes
			// "3161".
			md5 = Integer.toHexString(buff.toString().hashCode()).getBytes();
		}
		// Reuses the buffer for the hex output once the digest input has been consumed.
		buff.setLength(0);

		for (int ii = 0; ii < md5.length; ii++) {
			String hex = Integer.toHexString(md5[ii] & 0x0ff).toUpperCase();
			// Pads single-digit bytes with a leading zero so every byte takes two characters; 0x0A
			// becomes "0A", not "A".
			if ((md5[ii] & 0x0ff) < 16) {
				buff.append('0');
			}
			buff.append(hex);
		}

		return buff.toString();
	}

	/**
	 * Returns the start index of every run of consecutive object numbers,
	 * followed by the number of entries.
	 */
	private int[] makeXRefSectionRanges(XRefEntryList entries) {
		CerXRefEntry entry;
		int index;
		int startNum;
		int nextNum;
		int sectionStart;
		// One slot per entry plus one is enough, since there are at most as many runs as entries
		// plus one closing value. Entries must already be sorted by number, and the list must not
		// be empty.
		int[] ranges = new int[entries.size() + 1];

		index = 0;
		startNum = 0;
		sectionStart = 0;
		nextNum = ((CerXRefEntry) entries.elementAt(index)).num;
		for (int size = entries.size(); index < size; index++) {
			entry = (CerXRefEntry) entries.elementAt(index);
			nextNum++;
			// A gap appears when the number after the previous one is still below this entry's
			// number. Example: numbers 3,4,5,9,10 break before 9, giving ranges {0,3,5}: a run
			// from index 0, a run from index 3, and the total 5. A repeated number never counts as
			// a gap, so duplicates stay in one run.
			if (nextNum < entry.num) {
				ranges[startNum++] = sectionStart;
				sectionStart = index;
			}
			nextNum = entry.num;
		}

		// Closes the last run and stores the entry count as the sentinel that ends the callers'
		// loops.
		ranges[startNum++] = sectionStart;
		ranges[startNum]   = entries.size();

		return ranges;
	}

	/**
	 * Decides whether the page's /Annots array must be rewritten. It returns true when /Annots is
	 * not an indirect reference, when no parsed annotation list exists, or when the count of
	 * non-deleted annotations differs from the parsed count. Otherwise it walks the non-deleted
	 * annotations in order and returns true at the first one whose reference differs from the
	 * parsed one at the same position. Example: current refs 5 and 7 against parsed 5 and 8 give
	 * true at the second. The count check keeps index within the parsed list.
	 */
	private boolean requiresArrayUpdate(Page page, Vector objs, int numAnnots) {
        boolean displayObservenFooterInfo = false;
		if (!(page.getAnnotsNF() instanceof PDFRef)) {
			return true;
		}

		Annots pdfAnnots = page.getAnnotsList();
		if (pdfAnnots == null) {
			return true;
		}

		if (numAnnots != pdfAnnots.getNumAnnots()) {
			return true;
		}
		int index;
		int iter = 0;
		for (index = 0; iter < objs.size(); ++iter) {
			PdfAnnot annot = (PdfAnnot)objs.elementAt(iter);

			if (annot.isDeleted()) {
				continue;
			}

			Annot pdfAnnot = pdfAnnots.getAnnot(index++);

			// Every non-deleted annotation has a reference here, because writePDF gave each new
			// one a reference through writeAnnot before this call.
			if (!annot.getRef().equals(pdfAnnot.getRef())) {
				displayObservenFooterInfo = true;
				break;
			}
		}
		return displayObservenFooterInfo;
	}

	/**
	 * Writes one annotation and its sub-objects, appending an xref entry for each. A new
	 * annotation gets its own number first, then appearance and font sub-objects take the
	 * following numbers, counted up locally from the next free number plus the new entries already
	 * recorded. Every allocated number is recorded before the method returns, which keeps the next
	 * call from reusing them. Example: with next free 40 and 2 new entries recorded, a new
	 * annotation with one appearance and one font object gets 42, 43 and 44.
	 */
	private void writeAnnot(PdfAnnot annot, Vector savedRefs, XRef xref,
			XRefEntryList xrefEntries) throws IOException {
		int xrefOff;
		PDFRef ref = null ;
		int nextNum = 0 ;
		PDFRef refs[] = null ;
		int numRefs = 0 ;
		int ii = 0;
		byte[] bytes ;
		PDFRef[] addlRefs;

		ref = annot.getRef();
		nextNum = xref.getNextFreeRef().getNum() + xrefEntries.getNumNewObjects();
		if (ref == null) {
			ref = xref.getRef(nextNum);
			++nextNum;
			annot.setRef(ref);
		}

		// Sub-objects get fresh numbers on every write whenever the annotation reports a non-zero
		// count.
		numRefs = annot.getNumAppearanceRefs();
		if (numRefs > 0) {
			refs = new PDFRef[numRefs];
			for (ii = 0; ii < numRefs; ++ii) {
				refs[ii] = xref.getRef(nextNum);
				++nextNum;
			}
			annot.setAppearanceRefs(refs);
		}

		numRefs = annot.getNumFontRefs();
		if (numRefs > 0) {
			refs = new PDFRef[numRefs];
			for (ii = 0; ii < numRefs; ++ii) {
				refs[ii] = xref.getRef(nextNum);
				++nextNum;
			}
			annot.setFontRefs(refs);
		}

		// Offsets are absolute: the existing file size plus the bytes buffered before the object
		// starts. Each entry is therefore added before its bytes are written.
		xrefOff = (int) doc.getFileSize();

		// Lets the caller collect the references written for this page.
		savedRefs.addElement(ref);
		xrefEntries.addElement(new CerXRefEntry(CerXRefEntry.ALLOCATED, ref.getNum(),
				ref.getGen(), dataWriter.getLength() + xrefOff));
		bytes = annot.write();
		dataWriter.writeBytes(bytes);

		refs = annot.getAppearanceRefs();
		if (refs != null) {
			for (int size = refs.length, kk = 0; kk < size; ++kk) {
				xrefEntries.addElement(new CerXRefEntry(CerXRefEntry.ALLOCATED,
						refs[kk].getNum(), refs[kk].getGen(), dataWriter.getLength() + xrefOff));

				bytes = annot.writeSubObject(kk);
				dataWriter.writeBytes(bytes);
			}
		}

		addlRefs = annot.getFontRefs();
		if (addlRefs != null) {
			for (int size = addlRefs.length, kk = 0; kk < size; ++kk) {
				xrefEntries.addElement(new CerXRefEntry(CerXRefEntry.ALLOCATED,
						addlRefs[kk].getNum(), addlRefs[kk].getGen(), dataWriter.getLength()
								+ xrefOff));

				bytes = annot.writeFontObject(kk);
				dataWriter.writeBytes(bytes);
			}
		}
	}

	/**
	 * Writes the page's /Annots array as a standalone object under ref. Its body lists the
	 * references of the non-deleted annotations in list order, separated by single spaces; start
	 * marks whether a separator is needed. When every annotation is deleted, nothing is written
	 * and no entry is added.
	 */
	private void writeAnnotsArray(PDFRef ref, Vector objs, XRefEntryList xrefEntries)
			throws IOException {
		int kk;
		PdfAnnot annot;
		PDFRef subRef;
		int annotCount = 0;
		int start = 0;
		StringBuffer bbox = new StringBuffer();

		for (kk = 0, start = 0, annotCount = 0; kk < objs.size(); ++kk) {
			annot = (PdfAnnot) objs.elementAt(kk);

			if (annot.isDeleted()) {
				continue;
			}

			subRef = annot.getRef();
			if (start != 0) {
				bbox.append(' ');
			}
			bbox.append(subRef.toString());
			++annotCount;
			start = 1;
		}

		if (annotCount > 0) {
			int num = ref.getNum();
			short gen = ref.getGen();
			int offset = (int) doc.getFileSize();
			xrefEntries.addElement(new CerXRefEntry(CerXRefEntry.ALLOCATED, num, gen,
					offset + dataWriter.getLength()));

			dataWriter.writeInt(num);
			dataWriter.writeChar(' ');
			dataWriter.writeInt(gen);
			dataWriter.writeString(" obj\n");
			dataWriter.writeString("[");
			dataWriter.writeString(bbox.toString());
			dataWriter.writeString("]\n");
			dataWriter.writeString("endobj\n");
		}
	}

	/**
	 * Rewrites the document information dictionary under its existing reference. It carries over
	 * the seven listed keys from the loaded document and adds a /ModDate of the current time, so
	 * the new revision's dictionary replaces the old one.
	 */
	private void writeDocInfo(PDFRef ref, XRefEntryList xrefEntries) throws IOException {
		StringBuffer buff = new StringBuffer();
		int num = ref.getNum();
		short gen = ref.getGen();
		int offset = (int) doc.getFileSize();

		xrefEntries.addElement(new CerXRefEntry(CerXRefEntry.ALLOCATED, num, gen, offset
				+ dataWriter.getLength()));

		dataWriter.writeInt(num);
		dataWriter.writeChar(' ');
		dataWriter.writeInt(gen);
		dataWriter.writeString(" obj\n");
		dataWriter.writeString("<<");
		writeInfoField("Producer");
		writeInfoField("Keywords");
		writeInfoField("Subject");
		writeInfoField("Author");
		writeInfoField("Title");
		writeInfoField("Creator");
		writeInfoField("CreationDate");
		dataWriter.writeString("/ModDate");
		dataWriter.writeString(PdfAnnot.longToPdfDate(System.currentTimeMillis()));
		dataWriter.writeString(">>\n");
		dataWriter.writeString("endobj\n");
	}

	/**
	 * Writes the tail that tells a reader where the cross-reference section starts; xrefStart is
	 * the absolute offset of the xref keyword or of the xref stream object.
	 */
	private void writeEOF(int xrefStart) throws IOException {
		dataWriter.writeString("startxref\n");
		dataWriter.writeInt(xrefStart);
		dataWriter.writeChar('\n');
		dataWriter.writeString("%%EOF\n");
	}

	/**
	 * Copies one info key. An indirect value is written as its reference. A non-empty direct
	 * string is encoded through PdfAnnot.formatContentString and written between parentheses.
	 * Absent, empty or other values write nothing.
	 */
	private void writeInfoField(String fieldName) throws IOException {
		Object obj;
		String field = null;

		obj = pdfRender.getInfoStringNF(fieldName);
		if (obj == null) {
			return;
		}

		if (obj instanceof String) {
			field = (String) obj;
		} else if (obj instanceof PDFRef) {
			dataWriter.writeString("/");
			dataWriter.writeString(fieldName);
			dataWriter.writeString(" " + ((PDFRef) obj).toString());
			return;
		}

		if (field == null || field.length() == 0) {
			return;
		}

		dataWriter.writeString("/");
		dataWriter.writeString(fieldName);
		dataWriter.writeChar('(');
		byte[] content = PdfAnnot.formatContentString(field);
		dataWriter.writeBytes(content);
		dataWriter.writeChar(')');
	}

	/**
	 * Rewrites the page dictionary under the page's own reference from the values the Page object
	 * holds, so the new revision can point /Annots at annotsRef or drop it when annotsRef is null.
	 * Each key is written only when the page has a value for it; /Contents keeps its indirect or
	 * array form, and /Metadata is written only in indirect form.
	 */
	private void writePageObject(Page page, PDFRef annotsRef, XRefEntryList xrefEntries)
			throws IOException {
		// writes the page dictionary as an object
		PDFRef ref;
		int num, offset;
		short gen;
		PDFRef parentRef;
		Object obj;
		int rotate;
		PDFRectangle rect;
		PDFRectangle mediaBox;
		PDFRef fontCos;

		ref = page.getRef();
		num = ref.getNum();
		gen = ref.getGen();
		offset = (int) doc.getFileSize();
		xrefEntries.addElement(new CerXRefEntry(CerXRefEntry.ALLOCATED, num, gen, offset
				+ dataWriter.getLength()));

		dataWriter.writeInt(num);
		dataWriter.writeChar(' ');
		dataWriter.writeInt(gen);
		dataWriter.writeString(" obj\n");
		dataWriter.writeString("<<");

		dataWriter.writeString("/Type/Page");

		parentRef = page.getParentRef();
		dataWriter.writeString("/Parent ");
		dataWriter.writeString(parentRef.toString());

		obj = page.getContentsNF();
		if (obj != null) {
			if (obj instanceof PDFRef) {
				dataWriter.writeString("/Contents ");
				dataWriter.writeString(((PDFRef) obj).toString());
			} else if (obj instanceof PDFArray) {
				dataWriter.writeString("/Contents");
				dataWriter.writeString(((PDFArray) obj).toString());
			}
		}

		if (annotsRef != null) {
			dataWriter.writeString("/Annots ");
			dataWriter.writeString(annotsRef.toString());
		}

		if (page.getLastModified() != null) {
			dataWriter.writeString("/LastModified");
			dataWriter.writeString(page.getLastModified());
		}

		rotate = page.getRotate();
		// Rotate 0 is the default value, so it is left out.
		if (rotate != 0) {
			dataWriter.writeString("/Rotate ");
			dataWriter.writeInt(rotate);
		}

		mediaBox = page.getMediaBox();
		if (mediaBox != null)
		{
			dataWriter.writeString("/MediaBox");
			dataWriter.writeString(mediaBox.toString());
		}

		rect = page.getCropBox();
		if (rect != null)
		{
			dataWriter.writeString("/CropBox");
			dataWriter.writeString(rect.toString());
		}

		// boxes equal to the media box are left out
		rect = page.getBleedBox();
		if ((rect != null) && (!rect.equals(mediaBox))) {
			dataWriter.writeString("/BleedBox");
			dataWriter.writeString(rect.toString());
		}

		rect = page.getTrimBox();
		if ((rect != null) && (!rect.equals(mediaBox))) {
			dataWriter.writeString("/TrimBox");
			dataWriter.writeString(rect.toString());
		}

		rect = page.getArtBox();
		if ((rect != null) && (!rect.equals(mediaBox))) {
			dataWriter.writeString("/ArtBox");
			dataWriter.writeString(rect.toString());
		}

		// Resources are written only when the page holds its own; an indirect reference is
		// preferred over an inline dictionary.
		if (!page.inheritedResources()) {
			fontCos = page.getResourceRef();
			if(fontCos != null)
			{
				dataWriter.writeString("/Resources ");
				dataWriter.writeString(fontCos.toString());
			}
			else {
				Object reqCos = page.getResourceDict();
				if(reqCos != null)
				{
					dataWriter.writeString("/Resources");
					dataWriter.writeString(reqCos.toString());
				}
			}
		}

		if (page.hasStructParents()) {
			dataWriter.writeString("/StructParents ");
			dataWriter.writeInt(page.getStructParents());
		}

		if (page.getTabs() != null) {
			dataWriter.writeString("/Tabs");
			dataWriter.writeString(page.getTabs());
		}

		if (page.getBoxColorInfo() != null) {
			dataWriter.writeString("/BoxColorInfo");
			dataWriter.writeString(page.getBoxColorInfo().toString());
		}

		if (page.getGroup() != null) {
			dataWriter.writeString("/Group");
			dataWriter.writeString(page.getGroup().toString());
		}

		if (page.getPieceInfo() != null) {
			dataWriter.writeString("/PieceInfo");
			dataWriter.writeString(page.getPieceInfo().toString());
		}

		obj = page.getMetadata();
		if (obj instanceof PDFRef) {
			dataWriter.writeString("/Metadata ");
			dataWriter.writeString(((PDFRef) obj).toString());
		}

		dataWriter.writeString(">>\n");
		dataWriter.writeString("endobj\n");

		return;
	}

	/**
	 * Writes the key-value pairs shared by the table trailer and the xref stream dictionary. /Size
	 * is the old xref size plus the entries numbered at or above the original next free number.
	 * /Prev points back to an earlier cross-reference. /ID is written only when the loaded trailer
	 * holds an array whose first element is a string; that first ID is kept and a new one is
	 * added.
	 */
	private void writeTrailerDictValues(XRef xref, PDFRef infoRef, String fileName, int prevXRefPos) throws IOException {
		PDFRef rootRef;
		int size;
		PDFArray docIdArray;
		Object nf;

		size = xref.getXRefSize();
		size += xrefEntries.getNumNewObjects();
		dataWriter.writeString("/Size ");
		dataWriter.writeInt(size);

		// previous xref position
		dataWriter.writeString("/Prev ");
		dataWriter.writeInt(prevXRefPos);

		rootRef = xref.getRoot();
		dataWriter.writeString("/Root ");
		dataWriter.writeString(rootRef.toString());

		if (infoRef != null) {
			dataWriter.writeString("/Info ");
			dataWriter.writeString(infoRef.toString());
		}

		// document ID
		nf = xref.getTrailerDict().lookup("/ID");
		if (nf instanceof PDFArray) {
			docIdArray = (PDFArray) nf;
			Object obj = docIdArray.get(0);
			if (obj instanceof PDFString) {
				dataWriter.writeString("/ID[");

				String docId = ((PDFString) obj).getString();

				// the original ID, written as hex digits
				dataWriter.writeString("<");

				// The first ID is written as a hex string so any byte value survives; for example,
				// the characters 0x01 and 0xAB become <01AB>.
				docId = hexStrToString(docId);

				dataWriter.writeString(docId);

				dataWriter.writeString(">");

				// a new ID for this revision
				dataWriter.writeString("<");
				docId = makeFileIdentifier(fileName, (int) doc.getFileSize());
				dataWriter.writeString(docId);
				dataWriter.writeString(">");

				dataWriter.writeString("]");
			}
		}
	}

	/**
	 * Writes the last section of a hybrid update: an xref keyword with an empty "0 0" subsection,
	 * then a trailer whose /Prev points at the full table written just before and whose /XRefStm
	 * points at the xref stream.
	 */
	private void writeXRefHybridUpdate(XRef xref, PDFRef infoRef, int xrefStreamStart, int xrefTableStart) throws IOException {
		dataWriter.writeString("xref\n");
		dataWriter.writeString("0 0\n");
		dataWriter.writeString("trailer\n");
		dataWriter.writeString("<<");
		writeTrailerDictValues(xref, infoRef, doc.getFileName(), xrefTableStart);
		dataWriter.writeString("/XRefStm ");
		dataWriter.writeInt(xrefStreamStart);

		dataWriter.writeString(">>\n");
	}

	/**
	 * Writes the cross-reference as a compressed stream object. The stream itself takes the next
	 * free number plus the new entries. Its own entry, at xrefOffset, is appended before widths
	 * and sections are computed, so the stream lists itself too. Each entry occupies 1 + widths[0]
	 * + widths[1] bytes; all entries are filled run by run into one buffer and then deflated.
	 */
	private void writeXRefStream(XRef xref, PDFRef infoRef, int xrefOffset, XRefEntryList xrefEntries) throws IOException {
		int objNo = xref.getNextFreeRef().getNum() + xrefEntries.getNumNewObjects();
		PDFRef ref = xref.getRef(objNo);
		int num, xrefStreamStart;
		short gen;
		int widths[];
		byte[] stream, deflatedStream;
		int[] sectionRanges;

		xrefStreamStart = (int) doc.getFileSize();

		num = objNo;
		gen = ref.getGen();
		// Added after sortXRefEntries ran, so this entry sits at the end of the list and joins the
		// previous run only if its number directly follows.
		xrefEntries.addElement(new CerXRefEntry(CerXRefEntry.ALLOCATED, num, gen, xrefOffset));
		dataWriter.writeInt(num);
		dataWriter.writeChar(' ');
		dataWriter.writeInt(gen);
		dataWriter.writeString(" obj\n");

		widths = calcEntrySizes(xrefEntries);
		sectionRanges = makeXRefSectionRanges(xrefEntries);

		// writes the xref stream to a buffer
		int entryLength = 1 + widths[0] + widths[1];
		stream = new byte[xrefEntries.size() * entryLength];
		int startRef = 0;
		// Iterates over runs until the sentinel equal to the entry count, and startRef advances by
		// the bytes each run filled. Example: widths {3,1} give 5-byte entries, so a run of 3
		// entries moves startRef by 15.
		for (int kk = 0; sectionRanges[kk] < xrefEntries.size(); kk++) {
			int range1 = sectionRanges[kk + 0];
			int range2 = sectionRanges[kk + 1];
			writeXRefStreamSection(xrefEntries, range1, range2, widths, stream, startRef);
			startRef += (range2 - range1) * entryLength;
		}

		deflatedStream = deflateStream(stream);
		dataWriter.writeString("<<");
		writeXRefStreamDictValues(xrefEntries, sectionRanges, widths, deflatedStream.length);
		// /Prev here is the loaded document's last xref position, so the stream links back to the
		// previous revision.
		writeTrailerDictValues(xref, infoRef, doc.getFileName(), xref.getLastXRefPos());
		dataWriter.writeString(">>\n");
		dataWriter.writeString("stream\n");
		dataWriter.writeBytes(deflatedStream);

		dataWriter.writeString("\n");
		dataWriter.writeString("endstream\n");
		dataWriter.writeString("endobj\n");
	}

	/**
	 * /W always starts with a 1-byte type field, followed by the offset and generation widths.
	 * /Index lists each run as its first object number and entry count; for example, runs at
	 * numbers 3..5 and 9..10 give /Index[3 3 9 2].
	 */
	private void writeXRefStreamDictValues(XRefEntryList xrefEntries, int[] sectionRanges, int[] widths, int streamLength) throws IOException {
		dataWriter.writeString("/Type/XRef");

		dataWriter.writeString("/W[1 ");
		dataWriter.writeInt(widths[0]);
		dataWriter.writeChar(' ');
		dataWriter.writeInt(widths[1]);
		dataWriter.writeChar(']');
		dataWriter.writeString("/Filter/FlateDecode");

		int range1;
		CerXRefEntry sEntry;
		int range2;
		dataWriter.writeString("/Index[");
		int kk = 0;
		for (int size = xrefEntries.size(); sectionRanges[kk] < size; kk++) {
			if (kk != 0) {
				dataWriter.writeChar(' ');
			}
			range1 = sectionRanges[kk + 0];
			sEntry = (CerXRefEntry) xrefEntries.elementAt(range1);
			dataWriter.writeInt(sEntry.num);
			dataWriter.writeChar(' ');
			range2 = sectionRanges[kk + 1] - range1;
			dataWriter.writeInt(range2);
		}
		dataWriter.writeString("]");

		dataWriter.writeString("/Length ");
		dataWriter.writeInt(streamLength);
	}

	/**
	 * Fills one run of entries into buff starting at buffPos. Each entry is a type byte, then the
	 * offset big-endian in widths[0] bytes, then the generation big-endian in widths[1] bytes.
	 * Example: offset 0x012345 with width 3 becomes 01 23 45, and generation 0 with width 1
	 * becomes 00.
	 */
	private void writeXRefStreamSection(XRefEntryList xrefEntries, int range1, int range2, int[] widths, byte[] buff, int buffPos) {
		int genNum, offset;
		CerXRefEntry sEntry;
		int pos, ii;

		pos = buffPos;
		for (int kk = range1; kk < range2; ++kk) {
			sEntry = (CerXRefEntry) xrefEntries.elementAt(kk);
			// entry type 1: object stored at a byte offset
			buff[pos++] = 1;

			offset = sEntry.offset;
			for (ii = (widths[0] - 1) * 8; ii >= 0; ii -= 8) {
				buff[pos++] = (byte) ((offset >> ii) & 0x0ff);
			}

			genNum = sEntry.gen;
			for (ii = (widths[1] - 1) * 8; ii >= 0; ii -= 8) {
				buff[pos++] = (byte) ((genNum >> ii) & 0x0ff);
			}
		}
	}

	/**
	 * Writes a classic xref keyword, one subsection per run of consecutive numbers, and the
	 * trailer dictionary with /Prev set to the loaded document's last xref position.
	 */
	private void writeXRefTable(XRef xref, PDFRef infoRef, XRefEntryList xrefEntries) throws IOException {

		dataWriter.writeString("xref\n");
		int[] sectionRanges = makeXRefSectionRanges(xrefEntries);
		int kk = 0;
		for (int size = xrefEntries.size(); sectionRanges[kk] < size; kk++) {
			writeXRefTableSection(xrefEntries, sectionRanges[kk + 0], sectionRanges[kk + 1]);

		}
		dataWriter.writeString("trailer\n");
		dataWriter.writeString("<<");

		writeTrailerDictValues(xref, infoRef, doc.getFileName(), xref.getLastXRefPos());

		dataWriter.writeString(">>\n");
	}

	/**
	 * Writes one subsection header (the first number and the entry count), then one 20-byte line
	 * per entry: a 10-digit zero-padded offset, a space, a 5-digit zero-padded generation, " n"
	 * and CRLF.
	 */
	private void writeXRefTableSection(XRefEntryList xrefEntries, int range1, int range2) throws IOException {
		StringBuffer buff = new StringBuffer();

		CerXRefEntry sEntry = (CerXRefEntry) xrefEntries.elementAt(range1);

		dataWriter.writeInt(sEntry.num);
		dataWriter.writeChar(' ');
		dataWriter.writeInt(range2 - range1);
		dataWriter.writeString("\n");

		for (int kk = range1; kk < range2; ++kk) {
			sEntry = (CerXRefEntry) xrefEntries.elementAt(kk);

			buff.setLength(0);
			buff.append("0000000000");
			String temp = Integer.toString(sEntry.offset);
			// Truncating the ten zeros to 10 minus the digit count leaves exactly the padding;
			// offset 1234 gives "000000" then "1234".
			buff.setLength(10 - temp.length());
			buff.append(temp);

			buff.append(' ');

			buff.append("00000");
			temp = Integer.toString(sEntry.gen);
			// The offset and the space fill 11 characters, so truncating to 16 minus the digit
			// count pads the generation to five digits; generation 0 gives "00000".
			buff.setLength(16 - temp.length());
			buff.append(temp);

			buff.append(" n");

			buff.append("\r\n");
			dataWriter.writeString(buff.toString());
		}
	}

	/**
	 * Sorts entries by object number with Arrays.sort, which is stable for objects, so entries
	 * sharing a number keep their write order. Re-adding goes through Vector's addElement(Object),
	 * because the array elements are typed Object. The list's new-object count is therefore
	 * neither reset by removeAllElements nor counted twice.
	 */
	public void sortXRefEntries(XRefEntryList xrefEntries) {
		Object[] objs;

		objs = xrefEntries.toArray();
		Arrays.sort(objs, new XRefComparator());

		xrefEntries.removeAllElements();
		for (int i = 0, size = objs.length; i < size; ++i) {
			xrefEntries.addElement(objs[i]);
		}
	}

	/**
	 * Applies the written entries to the in-memory xref and records xrefStart as the latest xref
	 * position, so a following save builds on this revision. It must follow a successful writePDF,
	 * and it discards the entry list, so it runs once per write.
	 */
	public void updateXRefTable() {
		CerXRefEntry entry;

		XRef xref = doc.getXRef();
		xref.setLastXRefPos(xrefStart);
		for (int kk = 0, size = xrefEntries.size(); kk < size; ++kk) {
			entry = (CerXRefEntry) xrefEntries.elementAt(kk);
			xref.setRefEntry(entry.num, entry.gen, entry.offset);
		}
		xrefEntries.clear();
		xrefEntries = null;
	}

	/**
	 * Builds the whole update in memory, then writes it to file. Only pages reporting modified
	 * annotations are visited. On each, dirty or reference-less annotations are written; then the
	 * page is rewritten without /Annots when all are deleted, or, when the array no longer
	 * matches, the array is rewritten in place or given a new object that the page points to. The
	 * info dictionary follows, the entries are sorted, and the cross-reference form is chosen from
	 * the loaded xref. On any failure the output file is closed and deleted and the error
	 * rethrown.
	 */
	public void writePDF(File file, boolean doFullSave) throws IOException {
		boolean updateAnnotsArray;
		boolean doXRefHybrid;
		PDFRef ref = null;
		boolean xrefStream;
		int xRefStreamStart;

		FileOutputStream fout = null;
		try {
			dataWriter = new DataWriter();
			XRef xref = doc.getXRef();

			// iterates through the annotation objects;
			// changed annotation objects are written and their references
			// saved
			Vector savedRefs = new Vector();

			// The next free number marks where new objects start, so the list can count how many
			// numbers past it have been used.
			xrefEntries = new XRefEntryList(xref.getNextFreeRef().getNum());

			for (int pageNum = 1, numPages = doc.getNumPages(); pageNum <= numPages; pageNum++) {
				if (annotObjManager.hasModifiedAnnots(pageNum) == false) {
					continue;
				}

				int numValidAnnots = 0;
				savedRefs.removeAllElements(); // used to save annot references

				// for the page
				Vector objs = annotObjManager.getAnnotObjs(pageNum, false);

				// now write all the annotations
				for (int kk = 0, size = objs.size(); kk < size; ++kk) {
					PdfAnnot annot = (PdfAnnot) objs.elementAt(kk);

					if (annot.isDeleted()) {
						continue;
					}
					++numValidAnnots;

					// Only changed or new annotations are rewritten; untouched ones keep their
					// existing objects but still count toward numValidAnnots.
					if (annot.isDirty()) {
						writeAnnot(annot, savedRefs, xref, xrefEntries);
					} else if (annot.getRef() == null) { // a new item
						writeAnnot(annot, savedRefs, xref, xrefEntries);
					}
				}

				Page pdfPage = doc.getCatalog().getPage(pageNum);

				// if there are no annotations then write the page object
				// without an annotation array
				if (numValidAnnots == 0) {
					writePageObject(pdfPage, null, xrefEntries);
					if (doFullSave) {
						pdfPage.setAnnotsRef(null);
					}
					continue;// go to the next page
				}

				updateAnnotsArray = requiresArrayUpdate(pdfPage, objs, numValidAnnots);

				if (updateAnnotsArray) {
					Object nf = pdfPage.getAnnotsNF();
					// An indirect /Annots array keeps its reference, so only the array object is
					// rewritten and the page dictionary is left as it is.
					if (nf instanceof PDFRef) {
						ref = (PDFRef) nf;
					} else {
						// create a new reference
						ref = xref.getRef(
								xref.getNextFreeRef().getNum() + xrefEntries.getNumNewObjects());
						// The new array number is taken before this page entry is added, and the
						// page is rewritten to point at it; writeAnnotsArray then records that
						// number.
						writePageObject(pdfPage, ref, xrefEntries);
						if (doFullSave) {
							pdfPage.setAnnotsRef(ref);
						}
					}
					writeAnnotsArray(ref, objs, xrefEntries);
				}
			}

			// The info dictionary is rewritten only when the trailer refers to it indirectly. ref
			// then carries the /Info reference into the trailer, or is null so that /Info is
			// omitted.
			Object nf = xref.getDocInfoNF();
			if (nf instanceof PDFRef) {
				ref = (PDFRef) nf;
				writeDocInfo(ref, xrefEntries);
			} else {
				ref = null;
			}

			// Sorting must come before any section ranges are built, since runs are detected from
			// consecutive numbers.
			sortXRefEntries(xrefEntries);

			int fileSize = (int) doc.getFileSize();
			doXRefHybrid = xref.isXRefHybird();
			// A hybrid file gets an xref stream, then a full table with its own startxref, then an
			// empty table whose trailer links to both; the final startxref points at that last
			// table.
			if (doXRefHybrid) {
				int xrefTableStart;
				int hybridStart;

				// writes out the xref stream
				xRefStreamStart = fileSize + dataWriter.getLength();
				writeXRefStream(xref, ref, xRefStreamStart, xrefEntries);

				// writes out the xref table
				xrefTableStart = fileSize + dataWriter.getLength();
				writeXRefTable(xref, ref, xrefEntries);

				// writes out the eof marker
				writeEOF(xrefTableStart);

				// writes out the hybrid update
				hybridStart = fileSize + dataWriter.getLength();
				writeXRefHybridUpdate(xref, ref, xRefStreamStart, xrefTableStart);

				xrefStart = hybridStart;

			} else {
				xrefStream = xref.isXRefStream();
				if (xrefStream) {
					xrefStart = fileSize + dataWriter.getLength();
					writeXRefStream(xref, ref, xrefStart, xrefEntries);
				} else {
					xrefStart = fileSize + dataWriter.getLength();
					writeXRefTable(xref, ref, xrefEntries);
				}
			}
			// Every path ends with startxref pointing at xrefStart.
			writeEOF(xrefStart);

			// Only the buffered update bytes are written to file, while all offsets were computed
			// as if they followed the existing file's bytes.
			fout = new FileOutputStream(file);
			dataWriter.commit(fout);

			if (!doFullSave) {
				PdfTextAnnot.resetStickyNoteAppearances();
			}

		} catch (Throwable e) {
			// Closing before the delete lets the partial file be removed; close failures are
			// ignored so that the original error is the one rethrown.
			if (fout != null) {
				try {
					fout.close();
				} catch (Throwable t) {
				}
			}
			file.delete();
			throw e;
		}

		// Reached only when the try block finished, so fout was created.
		try {
			fout.close();
		} catch (Throwable t) {
		}
	}



	/**
	 * Cross-reference section entry.
	 */
	static class CerXRefEntry {
		static final int	FREE	  = 1;
		static final int	ALLOCATED	= 2;

		int					type;
		int					num;
		int					gen;

		/**
		 * Absolute byte offset of the object, computed as file size plus buffered length.
		 */
		int					offset;

		CerXRefEntry (int type, int num, int gen, int offset) {
			this.type = type;
			this.num = num;
			this.gen = gen;
			this.offset = offset;
		}
	}

	/**
	 * Data writing stream.
	 */
	class DataWriter {
		// output data stream
		private ByteArrayOutputStream	baos;
		private DataOutputStream	  dos;

		// data stream length
		private int					 length;

		DataWriter () {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			length = 0;
		}

		/**
		 * Flushes the buffered update to fout and forces it to the device with sync. The byte
		 * array is still readable after close, because closing a ByteArrayOutputStream has no
		 * effect.
		 */
		void commit(FileOutputStream fout) throws IOException {
			dos.flush();
			dos.close();
			baos.flush();
			baos.close();

			fout.write(baos.toByteArray());
			fout.flush();
			fout.getFD().sync();
		}

		int getLength() {
			return length;
		}

		void writeBytes(byte[] bytes) throws IOException {
			dos.write(bytes);
			length += bytes.length;
		}

		/**
		 * Writes only the low byte of ch, so length grows by one.
		 */
		void writeChar(int ch) throws IOException {
			dos.writeByte(ch);
			length += 1;
		}

		/**
		 * Writes the decimal digits as ASCII; for example, 1234 adds 4 bytes.
		 */
		void writeInt(int num) throws IOException {
			String nstr = Integer.toString(num);
			dos.writeBytes(nstr);
			length += nstr.length();
		}

		/**
		 * DataOutputStream.writeBytes writes one byte per char, so length stays equal to the bytes
		 * written.
		 */
		void writeString(String str) throws IOException {
			dos.writeBytes(str);
			length += str.length();
		}
	}

	/**
	 * comparator for the xref entries
	 */
	class XRefComparator implements Comparator {
		XRefComparator ( ) {}

		@Override
		public int compare(Object o1, Object o2) {
			CerXRefEntry e1 = (CerXRefEntry) o1;
			CerXRefEntry e2 = (CerXRefEntry) o2;
			// The difference gives ascending order by object number.
			return e1.num - e2.num;
		}
	}

	/**
	 * List of cross-reference section entries.
	 */
	class XRefEntryList extends Vector {
		// number of xref entries originally
		private int	numXRefEntries;
		// number of entries added beyond the original xref size
		private int	numNewObjects;

		XRefEntryList (int numXRefEntries) {
			this.numXRefEntries = numXRefEntries;
		}

		/**
		 * Overloads rather than overrides Vector.addElement(Object), so only calls with a
		 * CerXRefEntry-typed argument update the count. An entry counts as new when its number is
		 * at or beyond the next free number the list was created with; for example, a list created
		 * with 40 and given entries 12, 40 and 41 counts 2.
		 */
		public void addElement(CerXRefEntry entry) {
			super.addElement(entry);
			if (entry.num >= numXRefEntries) {
				numNewObjects++;
			}
		}

		int getNumNewObjects() {
			return numNewObjects;
		}
	}
}
