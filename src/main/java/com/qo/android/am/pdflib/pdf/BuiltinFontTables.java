/*
 * Holds one shared table of the fourteen standard base fonts, building each BuiltinFont lazily on
 * first request and caching it by font number. init must run before getBuiltinFont, because the
 * instance, its cache and its render font dictionary exist only after init. destroy closes that
 * dictionary and clears the instance. Font numbers index both fontNames and the switch in
 * getBuiltinFont, so the two must keep the same order.
 */
package com.qo.android.am.pdflib.pdf;

import com.qo.android.am.pdflib.render.RgxFont;
import com.qo.android.am.pdflib.render.RgxFontDict;

class BuiltinFontTables {

	/**
	 * Sets the size of the font cache; valid font numbers run from 0 to 13.
	 */
	public final static int NumberBuiltinFonts = 14;

	static final int[] fontSubst = {
		0, 3, 1, 2, 4, 7, 5, 6, 12, 11, 9, 10
	};

	//----- font info

	static final String[] fontNames = {
		"Courier", "Courier-Bold", "Courier-BoldOblique", "Courier-Oblique",
		"Helvetica", "Helvetica-Bold", "Helvetica-BoldOblique", "Helvetica-Oblique",
		"Symbol", "Times-Bold", "Times-BoldItalic", "Times-Italic", "Times-Roman",
		"ZapfDingbats"
	};

	/**
	 * Shared instance that init sets and destroy clears; it is null before init and after destroy.
	 */
	static BuiltinFontTables obj = null;
	/**
	 * Cache indexed by font number; a slot stays null until getBuiltinFont first builds that font.
	 */
	private BuiltinFont fonts[] = null;

	private RgxFontDict rgxFontDict = null;

	private BuiltinFontTables (RgxFontDict p_rgxFontDict)
	{
		 rgxFontDict = p_rgxFontDict;
		 fonts = new BuiltinFont[NumberBuiltinFonts];
		 for (int i=0;i<fonts.length;i++) {
			 fonts[i] =  null;
		 }
	}

	/**
	 * Does nothing when there is no instance; otherwise closes the dictionary through reset and
	 * drops the instance, so a later init starts from an empty cache.
	 */
	static void destroy() {
		if (obj != null) {
			obj.reset();
			obj = null;
		}
	}

	/**
	 * Replaces any existing instance without resetting it, so the previous dictionary is closed
	 * only if destroy ran first.
	 */
	static void init (RgxFontDict p_rgxFontDict) {
		obj = new BuiltinFontTables (p_rgxFontDict);
	}

	/**
	 * Leaves the instance unusable, since fonts and rgxFontDict become null; only destroy calls
	 * it, and destroy discards the instance right afterwards.
	 */
	private void reset() {
		for (int i=0;i<fonts.length;i++)
			fonts[i] =  null;
		fonts = null;
		rgxFontDict.close();
		rgxFontDict = null;
	}

	/**
	 * Fetches the render font on every call, but that font is used only when the slot is first
	 * built; later calls return the cached BuiltinFont unchanged.
	 */
	BuiltinFont getBuiltinFont (int fontNum) {
		RgxFont rgxFont = rgxFontDict.getFont(fontNum);

		// The switch has a case for each number from 0 to 13, so any valid number fills its slot
		// and the method never returns null for it.
		if (fonts[fontNum] == null) {
			switch (fontNum) {
			case 0:   // Courier
				fonts[fontNum] = new BuiltinFont ("Courier",
						FontEncodingTables.standardEncoding,
						629, -157, -23, -250, 715, 805, courierWidths.tab, 3,rgxFont);
				break;
			case 1:   // Courier-Bold
				fonts[fontNum] = new BuiltinFont ("Courier-Bold",
						FontEncodingTables.standardEncoding,
						629, -157, -113, -250, 749, 801,  courierBoldWidths.tab,
						262147,rgxFont);
				break;
			case 2:   // Courier-BoldOblique
				fonts[fontNum] = new BuiltinFont ("Courier-BoldOblique",
						FontEncodingTables.standardEncoding,
						629, -157, -57, -250, 869, 801, courierBoldObliqueWidths.tab,
						262211,rgxFont);
				break;
			case 3:   // Courier-Oblique
				fonts[fontNum] = new BuiltinFont ("Courier-Oblique",
						FontEncodingTables.standardEncoding,
						629, -157, -27, -250, 849, 805, courierObliqueWidths.tab,
						67,rgxFont);
				break;
			case 4:   // Helvetica
				fonts[fontNum] = new BuiltinFont ("Helvetica",
						FontEncodingTables.standardEncoding,
						718, -207, -166, -225, 1000, 931, helveticaWidths.tab, 0,rgxFont);
				break;
			case 5:   // Helvetica-Bold
				fonts[fontNum] = new BuiltinFont ("Helvetica-Bold",
						FontEncodingTables.standardEncoding,
						718, -207, -170, -228, 1003, 962, helveticaBoldWidths.tab,
						262144,rgxFont);
				break;
			case 6:   // Helvetica-BoldOblique
				fonts[fontNum] = new BuiltinFont ("Helvetica-BoldOblique",
						FontEncodingTables.standardEncoding,
						718, -207, -174, -228, 1114, 962, helveticaBoldObliqueWidths.tab,
						262208,rgxFont);
				break;
			case 7:   // Helvetica-Oblique
				fonts[fontNum] = new BuiltinFont ("Helvetica-Oblique",
						FontEncodingTables.standardEncoding,
						718, -207, -170, -225, 1116, 931, helveticaObliqueWidths.tab, 64,rgxFont);
				break;
			// Symbol and ZapfDingbats use their own encoding tables; the twelve other fonts share
			// the standard encoding.
			case 8:   // Symbol
				fonts[fontNum] = new BuiltinFont ("Symbol",
						FontEncodingTables.symbolEncoding,
						1010, -293, -180, -293, 1090, 1010, symbolWidths.tab, 4,rgxFont);
				break;
			case 9:   // Times-Bold
				fonts[fontNum] = new BuiltinFont ("Times-Bold",
						FontEncodingTables.standardEncoding,
						683, -217, -168, -218, 1000, 935, timesBoldWidths.tab,
						262146,rgxFont);
				break;
			case 10:   // Times-BoldItalic
				fonts[fontNum] = new BuiltinFont ("Times-BoldItalic",
						FontEncodingTables.standardEncoding,
						683, -217, -200, -218, 996, 921, timesBoldItalicWidths.tab,
						262210,rgxFont);
				break;
			case 11:   // Times-Italic
				fonts[fontNum] = new BuiltinFont ("Times-Italic",
						FontEncodingTables.standardEncoding,
						683, -217, -169, -217, 1010, 883, timesItalicWidths.tab,
						66,rgxFont);
				break;
			case 12:   // Times-Roman
				fonts[fontNum] = new BuiltinFont ("Times-Roman",
						FontEncodingTables.standardEncoding,
						683, -217, -168, -218, 1000, 898, timesRomanWidths.tab, 2,rgxFont);
				break;
			case 13:   // ZapfDingbats
				fonts[fontNum] = new BuiltinFont ("ZapfDingbats",
						FontEncodingTables.zapfDingbatsEncoding,
						820, -143, -1, -143, 981, 820, zapfDingbatsWidths.tab, 4,rgxFont);
				break;
			}
		}

		return fonts[fontNum];
	}

	/**
	 * Uses the same numbering as getBuiltinFont; for example 12 gives Times-Roman.
	 */
	String getBuiltinFontName (int num) {
		return fontNames[num];
	}
}
