/*
 * Wraps one extended format (XF) record of a workbook's record set as a cell style, and translates
 * between the record's palette indices and RGB values. Most getters read the record directly.
 * Border colors are looked up in the workbook's palette record, and the format string is resolved
 * through a FormatHelper over the workbook records. The fill setters pass through
 * normalizeFillColors, which keeps the foreground and background indices consistent around the
 * values 64 and 65. Color setters match RGB against a ColorPalette, trying an exact match first
 * and then the nearest one. Copying a style from another workbook re-registers its format string
 * and font in this workbook.
 */
package unnamed;

import org.apache.poi.hssf.record.ExtendedFormatRecord;
import org.apache.poi.hssf.record.FontRecord;
import org.apache.poi.hssf.util.HSSFColor;

/**
 * Cell style backed by an extended format record of a workbook.
 */
public final class CellStyleWrapper implements CellFormatStyle {
	/**
	 * Built from the palette record of this style's workbook.
	 */
	private StyleLookup palette = null;
	/**
	 * The XF record that the getters and setters read and write; equals and hashCode depend on it
	 * together with xfIndex.
	 */
	private ExtendedFormatRecord extendedFormat = null;
	/**
	 * The record position passed in by the creator; equals compares it and getXfIndex returns it.
	 */
	private short xfIndex = 0;
	/**
	 * Record set of the owning workbook. checkWorkbook and copyStyleFrom compare it by identity,
	 * and format strings and border RGB values are resolved against it.
	 */
	private WorkbookRecords workbook = null;

	/**
	 * Creates the ColorPalette wrapper from the workbook's palette record; the border-color
	 * setters and getPatternColor match and look up colors through it.
	 */
	private CellStyleWrapper(short xfIndex, ExtendedFormatRecord format,
			WorkbookRecords workbook) {
		this.workbook = workbook;
		this.xfIndex = xfIndex;
		extendedFormat = format;
		this.palette = new ColorPalette(workbook.getPaletteRecord());
	}

	/**
	 * Delegates with the document's record set, so styles built from the same document hold the
	 * same workbook reference and pass checkWorkbook.
	 */
	protected CellStyleWrapper(short xfIndex, ExtendedFormatRecord record, XlsWorkbook doc) {
		this(xfIndex, record, doc.getRecords());
	}

	/**
	 * Packs three 0..255 components under alpha 0xff. Shifts bind tighter than OR, so red 255,
	 * green 128, blue 0 gives 0xffff8000. Callers mask each component with 0xff first so that a
	 * negative value cannot spill into higher bits.
	 */
	private static final int packRgb(final int red, final int green, final int blue) {
		return 0xff000000 | red << 16 | green << 8 | blue;
	}

	/**
	 * Foreground 64 forces background 65, and background 65 with any other foreground becomes 64.
	 * The fix goes back through setFillBackground, which calls this again, but the second pass
	 * finds the pair consistent and stops. For example, foreground 64 with background 10 ends as
	 * 64/65 after one nested call.
	 */
	private void normalizeFillColors() {
		if (extendedFormat.getFillForeground() == 64) {
			if (extendedFormat.getFillBackground() != 65) {
				setFillBackground((short) 65);
			}
		} else if (extendedFormat.getFillBackground() == 65
				&& extendedFormat.getFillForeground() != 64) {
			setFillBackground((short) 64);
		}
	}

	@Override
	public final int getPhysicalRowCount() {
		if (extendedFormat == null) {
			return 0;
		} else {
			return xfIndex;
		}
	}

	@Override
	public final int resolveAutoColor(WorkbookModel wi, short index, int currentColor,
			boolean autoColor) {
		int result;
		// Only with autoColor set do indices 64 and 0 take a shortcut: 64 keeps the caller's
		// current color and 0 yields the int 0. Any other index is looked up in the name table's
		// style set, and its first three entries are packed, so {255, 0, 0} gives 0xffff0000. An
		// index with no style set also keeps the current color.
		if (index == 64 && autoColor == true) {
			result = currentColor;
		} else if (index == 0 && autoColor == true) {
			result = 0;
		} else {
			StyleSet set = wi.getNameTable().getStyleSetAt(index);
			if (set != null) {
				final short[] RGB = set.getStyleIndices();
				result = CellStyleWrapper.packRgb(RGB[0] & 0xff, RGB[1] & 0xff, RGB[2] & 0xff);
			} else {
				result = currentColor;
			}
		}
		return result;
	}

	@Override
	public final int resolvePaletteColor(short index, int currentValue, WorkbookModel wi) {
		int result;
		// Unlike resolveAutoColor, index 64 needs no autoColor flag here, and index 0 is looked
		// up.
		if (index == 64) {
			result = currentValue;
		} else {
			StyleSet set = wi.getNameTable().getStyleSetAt(index);
			if (set != null) {
				final short[] RGB = set.getStyleIndices();
				result = CellStyleWrapper.packRgb(RGB[0] & 0xff, RGB[1] & 0xff, RGB[2] & 0xff);
			} else {
				result = currentValue;
			}
		}
		return result;
	}

	@Override
	public final StyleSet getPatternColor() {
		short idx;
		// Pattern 1 reads the foreground index. Any other pattern reads the background, with 65
		// mapped to 64 before the palette lookup.
		if (extendedFormat.getAdtlFillPattern() == 1) {
			idx = extendedFormat.getFillForeground();
		} else {
			idx = extendedFormat.getFillBackground();
			if (idx == 65) {
				idx = 64;
			}
		}
		return palette.getColorByIndex(idx);
	}

	@Override
	public final FontInfo resolveFont(WorkbookModel fi) {
		return fi.getFontAt(extendedFormat.getFontIndex());
	}

	@Override
	public final String getDataFormatString() {
		return formatWith(workbook);
	}


	/**
	 * Format index -1 gives "General"; any other index is resolved by a new FormatHelper built
	 * over the given records.
	 */
	public final String formatWith(WorkbookRecords records) {
		FormatHelper helper = new FormatHelper(records);
		return extendedFormat.getFormatIndex() == -1 ? "General"
				: helper.formatIndex(extendedFormat.getFormatIndex());
	}

	/**
	 * Returns the XF index
	 * 
	 * @return xf
	 */
	public final short getXfIndex() {
		return xfIndex;
	}

	@Override
	public final void resetIndent() {
		extendedFormat.setIndent((short) 0);
	}

	@Override
	public final void setLeftBorderArgb(int alpha, int red, int green, int blue) {
		// Tries an exact palette match first, then the nearest one. Only the resulting index is
		// stored, so the alpha argument has no effect. The other three border-color setters follow
		// the same steps for their own border.
		HSSFColor color = ((ColorPalette) palette).findColor((byte) red,
				(byte) green, (byte) blue);
		if (color == null) {
			color = ((ColorPalette) palette)
					.findNearestColor((byte) red, (byte) green, (byte) blue);
		}
		final short INDEX = color.getIndex();
		extendedFormat.setLeftBorderPaletteIdx(INDEX);
	}

	/**
	 * A null source is ignored. The XF record is cloned first. When the source belongs to another
	 * workbook, its format and font indices refer to that workbook's tables, so they are rebuilt
	 * here in this workbook.
	 */
	public final void copyStyleFrom(CellStyleWrapper that) {
		if (that != null) {
			this.extendedFormat.cloneStyleFrom(that.extendedFormat);
			if (this.workbook != that.workbook) {
				// The format string is read through the source style, so it resolves against the
				// source workbook before getOrAddFormat registers it here.
				String formatString = that.getDataFormatString();
				this.setFormatIndex(this.workbook.getOrAddFormat(formatString));
				// Despite its name, fntSrc is a new font record of this workbook; it receives a
				// copy of the source style's font, and setFont then stores its index.
				FontRecord fntSrc = this.workbook.createFontRecord();
				FontRecord fntTrg = (that.workbook.getFontRecord(that.extendedFormat
						.getFontIndex()));
				fntSrc.cloneStyleFrom(fntTrg);

				FontRecordInfo fntDest = new FontRecordInfo(
						this.workbook.addFontRecord(fntSrc), fntSrc);
				this.setFont(fntDest);
			}
		}
	}

	/**
	 * Compares the record sets by identity, so a style made for a different workbook throws
	 * IllegalArgumentException.
	 */
	public final void checkWorkbook(XlsWorkbook workbook) {
		if (workbook.getRecords() != this.workbook) {
			throw new IllegalArgumentException("This Style does not "
					+ "belong to the supplied Workbook. "
					+ "Are you trying to assign a style "
					+ "from one workbook to the cell of a differnt workbook?");
		}
	}

	@Override
	public final void copyFrom(CellFormatStyle theRecord) {

	}

	@Override
	public final void setFont(FontInfo font) {
		// Marks the font as set on this XF before storing the index.
		extendedFormat.setIndentNotParentFont(true);
		// font must be a FontRecordInfo; any other FontInfo throws ClassCastException.
		short idx = ((FontRecordInfo) font).fontIndex;
		extendedFormat.setFontIndex(idx);
	}

	@Override
	public final void setFillArgb(WorkbookModel wi, int alpha, int red, int green,
			int blue) {
		// alpha 0 resets pattern, foreground and background to 0. Otherwise the matched color
		// is written back into the name table's palette at its index.
		if (alpha == 0) {
			setAdtlFillPattern((short) 0);
			setFillForeground((short) 0);
			setFillBackground((short) 0);
		} else {
			short INDEX;
			// The workbook's name table is cast to ColorPalette. setColor overwrites the matched
			// entry with the exact requested RGB, so a nearest match becomes an exact one.
			ColorPalette tline = ((ColorPalette) wi.getNameTable());
			HSSFColor color = tline.findColor((byte) red, (byte) green, (byte) blue);
			if (color == null) {
				color = tline.findNearestColor((byte) red, (byte) green, (byte) blue);
			}
			if (color != null) {
				INDEX = color.getIndex();
				tline.setColor(INDEX, (byte) red, (byte) green, (byte) blue);
			} else {
				INDEX = 0;
			}
			// The pattern is set first, then foreground, then background, each to the same index.
			// normalizeFillColors changes this only for index 64, where the background ends as 65.
			setAdtlFillPattern((short) 1);
			setFillForeground(INDEX);
			setFillBackground(INDEX);
		}
	}

	@Override
	public final void setDataFormatString(String format) {
		// Registers the format string in this style's own workbook and stores the returned index
		// in the record.
		setFormatIndex(workbook.getOrAddFormat(format));
	}

	public final void setFormatIndex(short formatIndex) {
		extendedFormat.setFormatIndex(formatIndex);
	}

	@Override
	public final boolean isWrapped() {
		return extendedFormat.getWrapText();
	}

	@Override
	public final short[] getBackgroundRgb() {
		return null;
	}

	@Override
	public final short getDataFormat() {
		return extendedFormat.getFormatIndex();
	}

	@Override
	public final void setRightBorderArgb(int alpha, int red, int green, int blue) {
		HSSFColor color = ((ColorPalette) palette).findColor((byte) red,
				(byte) green, (byte) blue);
		if (color == null) {
			color = ((ColorPalette) palette)
					.findNearestColor((byte) red, (byte) green, (byte) blue);
		}
		final short INDEX = color.getIndex();
		extendedFormat.setRightBorderPaletteIdx(INDEX);
	}

	@Override
	public final void setAlignment(short alignment) {
		extendedFormat.setIndentNotParentAlignment(true);
		extendedFormat.setAlignment(alignment);
	}

	@Override
	public final boolean isLeftBorderSet() {
		return extendedFormat.getBorderLeft() != 0;
	}

	@Override
	public final short[] getLeftBorderRgb() {
		short[] selectColor;
		// Palette bytes are read as unsigned, so 200 reads as 200. A missing color
		// gives three zeros.
		byte[] colors = workbook.getPaletteRecord().getColor(
				extendedFormat.getLeftBorderPaletteIdx());
		if (colors != null) {
			selectColor = new short[colors.length];
			for (int i = 0; i < colors.length; i++) {
				selectColor[i] = (short) (colors[i] & 0xff);
			}
		} else {
			selectColor = new short[3];
		}

		return selectColor;
	}

	@Override
	public final short getAlignment() {
		return extendedFormat.getAlignment();
	}

	@Override
	public final void setTopBorderArgb(int alpha, int red, int green, int blue) {
		HSSFColor color = ((ColorPalette) palette).findColor((byte) red,
				(byte) green, (byte) blue);
		if (color == null) {
			color = ((ColorPalette) palette)
					.findNearestColor((byte) red, (byte) green, (byte) blue);
		}
		final short INDEX = color.getIndex();
		extendedFormat.setTopBorderPaletteIdx(INDEX);
	}

	@Override
	public final void setVerticalAlignment(short alignment) {
		extendedFormat.setVerticalAlignment(alignment);
	}

	@Override
	public final boolean isRightBorderSet() {
		return extendedFormat.getBorderRight() != 0;
	}

	@Override
	public final short[] getRightBorderRgb() {
		short[] selectColor;
		// Uses the same unsigned conversion and three-zero fallback as getLeftBorderRgb, applied
		// to the right border's palette index.
		byte[] colors = workbook.getPaletteRecord().getColor(
				extendedFormat.getRightBorderPaletteIdx());
		if (colors != null) {
			selectColor = new short[colors.length];
			for (int i = 0; i < colors.length; i++) {
				selectColor[i] = (short) (colors[i] & 0xff);
			}
		} else {
			selectColor = new short[3];
		}

		return selectColor;
	}

	@Override
	public final short getVerticalAlignment() {
		return extendedFormat.getVerticalAlignment();
	}

	@Override
	public final void setBottomBorderArgb(int alpha, int red, int green, int blue) {
		HSSFColor color = ((ColorPalette) palette).findColor((byte) red,
				(byte) green, (byte) blue);
		if (color == null) {
			color = ((ColorPalette) palette)
					.findNearestColor((byte) red, (byte) green, (byte) blue);
		}
		final short INDEX = color.getIndex();
		extendedFormat.setBottomBorderPaletteIdx(INDEX);
	}

	@Override
	public final void setLeftBorderStyle(short style) {
		// Each border-style setter also sets the record's not-parent-border flag before storing
		// the style.
		extendedFormat.setIndentNotParentBorder(true);
		extendedFormat.setBorderLeft(style);
	}

	@Override
	public final boolean isTopBorderSet() {
		return extendedFormat.getBorderTop() != 0;
	}

	@Override
	public final short[] getTopBorderRgb() {
		short[] selectColor;
		// Same conversion as getLeftBorderRgb, applied to the top border's palette index.
		byte[] colors = workbook.getPaletteRecord().getColor(
				extendedFormat.getTopBorderPaletteIdx());
		if (colors != null) {
			selectColor = new short[colors.length];
			for (int i = 0; i < colors.length; i++) {
				selectColor[i] = (short) (colors[i] & 0xff);
			}
		} else {
			selectColor = new short[3];
		}

		return selectColor;
	}

	@Override
	public final short getIndention() {
		return extendedFormat.getIndent();
	}

	@Override
	public final void setRightBorderStyle(short style) {
		extendedFormat.setIndentNotParentBorder(true);
		extendedFormat.setBorderRight(style);
	}

	@Override
	public final boolean isBottomBorderSet() {
		return extendedFormat.getBorderBottom() != 0;
	}

	@Override
	public final short[] getBottomBorderRgb() {
		short[] selectColor;
		// Same conversion as getLeftBorderRgb, applied to the bottom border's palette index.
		byte[] colors = workbook.getPaletteRecord().getColor(
				extendedFormat.getBottomBorderPaletteIdx());
		if (colors != null) {
			selectColor = new short[colors.length];
			for (int i = 0; i < colors.length; i++) {
				selectColor[i] = (short) (colors[i] & 0xff);
			}
		} else {
			selectColor = new short[3];
		}

		return selectColor;
	}

	@Override
	public final boolean equals(Object obj) {
		boolean result;
		if (this == obj) {
			result = true;
		} else if (obj == null) {
			result = false;
		} else if (obj instanceof CellStyleWrapper) {
			CellStyleWrapper other = (CellStyleWrapper) obj;
			if (extendedFormat == null) {
				if (other.extendedFormat != null) {
					result = false;
				} else {
					result = xfIndex == other.xfIndex;
				}
			} else if (!extendedFormat.equals(other.extendedFormat)) {
				result = false;
			} else {
				result = xfIndex == other.xfIndex;
			}
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public final short getLeftBorderStyle() {
		return extendedFormat.getBorderLeft();
	}

	@Override
	public final void setTopBorderStyle(short style) {
		extendedFormat.setIndentNotParentBorder(true);
		extendedFormat.setBorderTop(style);
	}

	@Override
	public final short[] getLeftBorderArgb() {
		// Prepends a constant alpha of 255, so a palette color 10, 20, 30 gives {255, 10, 20, 30}.
		short[] selectColor = getLeftBorderRgb();
		return new short[] { 255, selectColor[0], selectColor[1], selectColor[2] };
	}

	@Override
	public final short getRightBorderStyle() {
		return extendedFormat.getBorderRight();
	}

	@Override
	public final void setBottomBorderStyle(short style) {
		extendedFormat.setIndentNotParentBorder(true);
		extendedFormat.setBorderBottom(style);
	}

	@Override
	public final short[] getRightBorderArgb() {
		short[] selectColor = getRightBorderRgb();
		return new short[] { 255, selectColor[0], selectColor[1], selectColor[2] };
	}

	@Override
	public final short getTopBorderStyle() {
		return extendedFormat.getBorderTop();
	}

	public final void setAdtlFillPattern(short fillPattern) {
		extendedFormat.setAdtlFillPattern(fillPattern);
	}

	@Override
	public final short[] getTopBorderArgb() {
		short[] selectColor = getTopBorderRgb();
		return new short[] { 255, selectColor[0], selectColor[1], selectColor[2] };
	}


	@Override
	public final int hashCode() {
		// Combines the same two inputs that equals compares, so equal styles hash alike. A null
		// record with xfIndex 5 gives (0 + 31) * 31 + 5 = 966.
		final int prime = 31;
		int result;
		if (extendedFormat == null) {
			result = 0;
		} else {
			result = extendedFormat.hashCode();
		}
		result += prime;
		result *= prime;
		result += xfIndex;
		return result;
	}

	@Override
	public final short getBottomBorderStyle() {
		return extendedFormat.getBorderBottom();
	}

	/**
	 * The stored background may differ from the argument: passing 10 while the foreground is 64
	 * stores 65.
	 */
	public final void setFillBackground(short fillBackground) {
		extendedFormat.setFillBackground(fillBackground);
		normalizeFillColors();
	}

	@Override
	public final short[] getPageBreaks() {
		short[] selectColor;
		byte[] colors = workbook.getPaletteRecord().getColor(
				extendedFormat.getBottomBorderPaletteIdx());
		if (colors != null) {
			selectColor = new short[colors.length];
			for (int i = 0; i < colors.length; i++) {
				selectColor[i] = (short) (colors[i] & 0xff);
			}
		} else {
			selectColor = new short[3];
		}
		// Same layout as getTopBorderArgb: 255 followed by three components of the bottom border
		// palette color.
		return new short[] { 255, selectColor[0], selectColor[1], selectColor[2] };
	}

	@Override
	public final short getLeftBorderColorIndex() {
		return extendedFormat.getLeftBorderPaletteIdx();
	}

	/**
	 * Changing the foreground can rewrite the background. Foreground 64 forces background 65, and
	 * foreground 7 with background 65 turns the background into 64.
	 */
	public final void setFillForeground(short fillForeground) {
		extendedFormat.setFillForeground(fillForeground);
		normalizeFillColors();
	}

	@Override
	public final short getRightBorderColorIndex() {
		return extendedFormat.getRightBorderPaletteIdx();
	}

	@Override
	public final short getTopBorderColorIndex() {
		return extendedFormat.getTopBorderPaletteIdx();
	}

	@Override
	public final short getBottomBorderColorIndex() {
		return extendedFormat.getBottomBorderPaletteIdx();
	}

	@Override
	public final short getFillPatternType() {
		return extendedFormat.getAdtlFillPattern();
	}

	@Override
	public final short getFillForegroundColorIndex() {
		return extendedFormat.getFillForeground();
	}


	/**
	 * The merge-cells flag of the format.
	 */
	public final short getSpanFlag() {
		// Maps the merge flag to 1 or 0. setSpanFlag treats any nonzero value as true, so setting
		// 2 reads back as 1.
		return (short) (extendedFormat.getMergeCells() ? 1 : 0);
	}

	public final void setSpanFlag(short flag) {
		extendedFormat.setMergeCells(flag != 0);
	}

	// The names the renderer calls the fill setters by.
	public final void setFillPattern(short pattern) {
		setAdtlFillPattern(pattern);
	}

	public final void setFillForegroundColor(short color) {
		setFillForeground(color);
	}

	public final void setFillBackgroundColor(short color) {
		setFillBackground(color);
	}
}
