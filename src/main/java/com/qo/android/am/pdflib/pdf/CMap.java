/*
 * Maps byte-coded strings to CIDs through a tree of 256-slot arrays, where each slot holds either
 * an Integer CID or a nested array for the next byte. parse picks the kind of map: the Identity
 * names leave the tree null, so getCID reads two bytes as a big-endian CID, while other names
 * build the tree from the compressed table of their character collection. Collections or names
 * without a table make parse return null. getCID then walks the tree one byte per character until
 * it reaches a CID.
 */
package com.qo.android.am.pdflib.pdf;

import java.util.Arrays;

class CMap {

	private String collection;
	private String cMapName;
	private int wMode;

	/**
	 * A null vector selects the identity decoding in getCID.
	 */
	Object vector;		// char -> CID, or next table in tree

	/**
	 * Opcode ranges of the compressed tables read by parseCmapToCidTable: 0 starts a nested
	 * subtable, 1 to 41 are zero runs, 42 to 84 incrementing runs, and 85 to 127 literal runs.
	 */
	static final int CMAP_VECTOR = 0;
	static final int CMAP_ZERO_RUN = 1;
	static final int CMAP_ZERO_RUN_END = 41;
	static final int CMAP_INC_RUN = 42;
	static final int CMAP_INC_RUN_END = 84;
	static final int CMAP_LITERAL_RUN = 85;
	static final int CMAP_LITERAL_RUN_END = 127;

	private CMap (String collectionA, String cMapNameA) {
		collection = collectionA;
		cMapName = cMapNameA;
		wMode = 0;
		vector = new Object[256];
		Arrays.fill( (Object[])vector, new Integer( 0 ) );
	}

	private CMap (String collectionA, String cMapNameA, int wModeA) {
		collection = collectionA;
		cMapName = cMapNameA;
		wMode = wModeA;
		vector = null;
	}

	private CMap (String collectionA, String cMapNameA, char[][] cmapToCidTables) {
		Object[] cmapToCidTable;
		int i;

		collection = collectionA;
		cMapName = cMapNameA;
		wMode = 0;
		cmapToCidTable = new Object[256];
		vector = cmapToCidTable;
		Arrays.fill( (Object[])vector, new Integer( 0 ) );
		// Vertical writing mode is chosen from the name alone: any name ending in "-V" gets wMode
		// 1.
		if (cMapNameA.endsWith ("-V")) {
			wMode = 1;
		}
		// Each table is parsed from position 1 into the same root, so a later table overwrites
		// slots set by an earlier one, while its zero runs fill only slots that are still null.
		for (i = 0; i < cmapToCidTables.length; ++i) {
			parseCmapToCidTable(cmapToCidTables[i], 1, cmapToCidTable);
		}
	}

	/**
	 * Descends through the subtables chosen by the high bytes of cCode, then gives consecutive
	 * CIDs to the last-byte range. For example, cCode 0x8140 to 0x817e with 2 bytes and cid 633
	 * follows slot 0x81 and fills slots 0x40 through 0x7e with 633 through 695.
	 */
	private void addCIDs (int cCode, int cCodeEnd,
			int nBytes, int cid) {
		Object[] vec;
		int c;
		int b;

		vec = (Object[])vector;
		for (b = nBytes - 1; b > 0; --b) {
			c = (cCode >> (b * 8)) & 0xff;
			// Reaching a CID leaf before the last byte means the path does not exist, so the whole
			// range is reported and dropped.
			if (vec[c] instanceof Object[]) {
				vec = (Object[])vec[c];
			} else {
				PDFError.error (-1,  "Invalid CID ("
						+ Integer.toHexString (cCode) + " - "
						+ Integer.toHexString (cCodeEnd) + ") in CMap");
				return;
			}
		}
		for (b = cCode & 0xff; b <= (cCodeEnd & 0xff); ++b) {
			if (vec[b] instanceof Object[]) {
				PDFError.error (-1, "Invalid CID ("
						+ Integer.toHexString (cCode) + " - "
						+ Integer.toHexString (cCodeEnd) + ") in CMap");
			} else {
				vec[b] = new Integer (cid);
			}
			// The CID advances even past a rejected slot, so the codes after it still get their
			// own CIDs.
			++cid;
		}
	}

	@SuppressWarnings("unused")
    private void addCodeSpace(Object table, int cCode0, int cCode1, int nBytes) {
		Object[]  aTable = (Object[]) table;
		int cCode0a;
		int cCode1a;
		int i;
		int start;
		int end;

		if (nBytes <= 1) {
			return;
		}
		end = (cCode1 >> ((nBytes - 1) * 8)) & 0xff;
		cCode1a = cCode1 & ((1 << ((nBytes - 1) * 8)) - 1);
		cCode0a = cCode0 & ((1 << ((nBytes - 1) * 8)) - 1);
		start = (cCode0 >> ((nBytes - 1) * 8)) & 0xff;
		for (i = start; i <= end; ++i) {
			if (!(aTable[i] instanceof Object[])) {
				aTable[i] = new Object[256];
				Arrays.fill((Object[])aTable[i], new Integer (0));
			}
			addCodeSpace (aTable[i], cCode0a, cCode1a, nBytes - 1);
		}
	}

	/**
	 * Merges the src tree into dest, creating subtables where needed. A leaf copied over a dest
	 * subtable is reported as a collision and the subtable is kept.
	 */
	private void copyVector(Object dest, Object src) {
		Object[] aDest = (Object[]) dest;
		Object[] aSrc = (Object[]) src;
		int i;

		for (i = 0; i < 256; ++i) {
			if (aSrc[i] instanceof Object[]) {
				if (!(aDest[i] instanceof Object[])) {
					aDest[i] = new Object[256];
					Arrays.fill((Object[])aDest[i], new Integer (0));
				}
				copyVector(aDest[i], aSrc[i]);
			} else if (aDest[i] instanceof Object[]) {
				PDFError.error (-1, "Collision in usecmap");
			} else {
				aDest[i] = aSrc[i];
			}
		}
	}

	static CMap parse (CMapCache cache, String collection, String cMapName) {
		CMap cmap;
		char[][] cmapToCidTable = null;

		if (cMapName.equals ("Identity") || cMapName.equals("Identity-H")) {
			cmap = new CMap(collection, cMapName, 0);
		} else if (cMapName.equals("Identity-V")) {
			cmap = new CMap(collection, cMapName, 1);
		} else {
			if (collection.equals("Adobe-GB1")) {
				cmapToCidTable = CmapToCidTableG1.getCmapToCidTable(cMapName);
			} else if (collection.equals("Adobe-CNS1")) {
				cmapToCidTable = CmapToCidTableC1.getCmapToCidTable(cMapName);
			} else if (collection.equals("Adobe-Japan1")) {
				cmapToCidTable = CmapToCidTableJ1.getCmapToCidTable(cMapName);
			} else if (collection.equals("Adobe-Korea1")) {
				cmapToCidTable = CmapToCidTableK1.getCmapToCidTable(cMapName);
			}
			if(cmapToCidTable != null) {
				cmap = new CMap(collection, cMapName, cmapToCidTable);
			} else {
				cmap = null;
			}
		}
		return cmap;
	}

	/**
	 * Decodes one 256-slot level and returns the position just after it, so the parent level
	 * resumes reading there. For example, 0x2c followed by 100 fills two slots with 100 and 101;
	 * 0x57, 5, 9 fills two slots with 5 and 9; 0x04 skips three slots and sets any that are still
	 * null to zero.
	 */
	private int parseCmapToCidTable(char[] cmapToCidTable, int pos, Object[] table) {
		int c;
		int cid;
		int i;
		int j;
		Object[] cache;
		Integer zero;

		i = 0;
		zero = new Integer(0);
		while (i < 256) {
			c = cmapToCidTable[pos++];
			if (c == 0) {
				if (table[i] instanceof Object[]) {
					cache = (Object[])table[i];
				} else {
					cache = new Object[256];
				}
				pos = parseCmapToCidTable(cmapToCidTable, pos, cache);
				table[i++] = cache;
			} else if ((c > 0) && (c <= 0x29)) {
				// For each run kind, opcode 1, 0x2a or 0x55 reads the length from the next entry;
				// any other opcode in the range carries the length itself.
				if (c == 1) {
					j = cmapToCidTable[pos++];
				} else {
					j = c - 1 ;
				}
				for (int k = 0; k < j; k++) {
					if (table[i] == null) {
						table[i] = zero;
					}
					i++;
				}
			} else if ((c >= 0x2a) && ( c <= 0x54) ) {
				if (c == 0x2a) {
					j = cmapToCidTable[pos++];
				} else {
					j = c - 0x2a;
				}
				cid = cmapToCidTable[pos++];
				for (int k = 0 ; k < j; k++) {
					table[i++] = new Integer(cid++);
				}
			} else if ((c >= 0x55) && (c <= 0x7f)) {
				if (c == 0x55) {
					j = cmapToCidTable[pos++];
				} else {
					j = c - 0x55;
				}
				for (int k = 0; k < j; k++) {
					table[i++] = new Integer(cmapToCidTable[pos++]);
				}
			}
		}
		return pos;
	}

	@SuppressWarnings("unused")
    private void useCMap(CMapCache cache, String useName) {
		CMap subCMap;

		subCMap = cache.getCMap(collection, useName);
		if (subCMap != null) {
			copyVector (vector, subCMap.vector);
		}
	}

	/**
	 * Each character supplies its low 8 bits as one code byte. The result holds the number of
	 * bytes consumed and the CID found. If the string ends before a leaf is reached, the rest of
	 * the string counts as used and the CID is 0.
	 */
	CIDMapping getCID (String fragment, int startIndex) {
		int nUsed;
		int c;
		Object vec;
		Object cmapToCidSubTable;

		vec = vector;
		if (vec != null) {
			for (nUsed = startIndex; nUsed < fragment.length();) {
				c = (int) fragment.charAt( nUsed++ ) & 0xff;
				cmapToCidSubTable = ((Object[])vec)[c];
				if (cmapToCidSubTable instanceof Integer) {
					return new CIDMapping(nUsed - startIndex, (Integer) cmapToCidSubTable);
				}
				vec = cmapToCidSubTable;
			}
			return new CIDMapping(fragment.length() - startIndex , 0);
		}
		// identity encoding
		if (fragment.length() - startIndex < 2) {
			return new CIDMapping( fragment.length() - startIndex, 0);
		}
		return new CIDMapping(2,
				((int) fragment.charAt( startIndex ) & 0xff) << 8
				| ((int) fragment.charAt( startIndex + 1 ) & 0xff));
	}

	String getCollection () {
		return collection;
	}

	int getWMode () {
		return wMode;
	}

	/**
	 * True only when both the collection and the CMap name are equal.
	 */
	boolean match (String collection1, String cMapName1) {
		return collection.equals (collection1) && cMapName.equals (cMapName1);
	}

	/**
	 * Result of getCID: codeLength is the number of bytes consumed from the string, and cid is the
	 * CID they map to.
	 */
	static class CIDMapping {
		int codeLength;
		int cid;

		CIDMapping(int len, int cidCode) {
			codeLength = len;
			cid = cidCode;
		}

	}
}
