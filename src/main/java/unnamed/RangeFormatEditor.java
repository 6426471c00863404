/*
 * When constructed, snapshots the cells a paste will touch so the paste can be reverted and
 * repeated. The target range, expanded to merged cells, is read from the active sheet for display
 * text, style index and hyperlink; the clipboard's source range is read from its own sheet for
 * display text. commit posts SaveRangeWorker to do the cut or paste and then the copy. refresh
 * posts RestoreRangeWorker, which moves content back and rewrites the saved values, so these maps
 * must outlive both steps. The static convertCharProperties maps XCharacterProperties to
 * CharacterProperties and uses none of this state.
 */
package unnamed;

import android.content.Context;

import com.qo.android.quickword.Quickword;
import com.qo.logger.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;

/**
* Keeps the cell contents around a paste so that it can be undone and redone.
*/
public final class RangeFormatEditor implements SheetCommand
{
	SheetActionFactory sheet;
	Context context;
	/**
	 * The clipboard's selection range wrapped in a new CellRange, or null when there is none; null
	 * makes both workers skip their cut and paste step and leaves secondaryTexts empty.
	 */
	CellRange primaryData;
	/**
	 * Target range widened to merged cells; null leaves the target maps empty.
	 */
	CellRange secondaryData;
	/**
	 * Sheet the clipboard selection came from; currentIndex is the sheet that was active at
	 * construction.
	 */
	int primaryIndex;
	int currentIndex;
	/**
	 * True when the clipboard holds a cut rather than a copy.
	 */
	boolean overwrite;
	/**
	 * Display text of each target cell, keyed by CellCoordinate; restore walks only these keys.
	 */
	HashMap cellTexts;	
	/**
	 * Display text of each source cell, read from the primaryIndex sheet.
	 */
	HashMap secondaryTexts;
	/**
	 * Holds each target cell's Hyperlink, whether or not it has a link. Restore reads the link
	 * type and address from it.
	 */
	HashMap cellHyperlinks;	
	/**
	 * Style index of each target cell whose resolved style is non-null.
	 */
	HashMap cellTypes;

    public RangeFormatEditor() {
	}

	public RangeFormatEditor(SheetActionFactory sheet, Context context, CellRange rng)
	{
		this.sheet = sheet;
		this.context = context;
		
		primaryData = CopyPasteManager.getInstance().getSelectionRange() != null? 
				new CellRange(CopyPasteManager.getInstance().getSelectionRange()) : null;
		
		secondaryData = CopyPasteManager.getInstance().expandToMergedCells(rng) != null? 
				new CellRange(CopyPasteManager.getInstance().expandToMergedCells(rng)) : null;

		primaryIndex = CopyPasteManager.getInstance().getSelectedSheet();
		currentIndex = sheet.getModel().getActiveSheetIndex();
		overwrite = CopyPasteManager.getInstance().isCut();

		cellTexts = new HashMap();
		secondaryTexts = new HashMap();
		cellHyperlinks = new HashMap();
		cellTypes = new HashMap();
		
		// Counts minus one give the highest valid row and column indexes, which enumerateCells
		// receives as bounds; for example, 100 rows gives 99.
		int maxRows = sheet.getModel().getRowCount() - 1;
		int maxCols = sheet.getModel().getColumnCount() - 1;
		List secondaryCoords = secondaryData != null? secondaryData.enumerateCells(maxRows, maxCols) : new ArrayList();
		List primaryCoords = primaryData != null? primaryData.enumerateCells(maxRows, maxCols) : new ArrayList();
		
		Iterator iter = secondaryCoords.iterator();

		while (iter.hasNext())  
		{
			CellCoordinate tmp = (CellCoordinate) iter.next();

			if (tmp.column < 16384 && tmp.row < 1048576) {

				CellRenderer cr = sheet.getModel().getCellViewOrCreateAt(tmp, false, currentIndex);
				if (cr != null)
				{
					// Only cells with display text get an entry in cellTexts, and restore iterates
					// those keys, so a target cell without text has no style or link restored
					// either.
					if (cr.getDisplayText() != null) {
						cellTexts.put(tmp, cr.getDisplayText());
					}					
					
					if (cr.resolveStyle() != null) {
						cellTypes.put(tmp, cr.resolveStyle().getStyleIndex());
					}
					
					Hyperlink s;
					Cell cell = cr.getCell();
					// A renderer without an underlying cell records no link entry.
					if (cell != null)
					{
				    	s = cell.getHyperlink();
				    	cellHyperlinks.put(tmp, s);
				    }
				}
			}
		}

		iter = primaryCoords.iterator();

		while (iter.hasNext())  
		{
			CellCoordinate tmp = (CellCoordinate) iter.next();
			
		if (tmp.column < 16384 && tmp.row < 1048576) {

				// Reads from the source sheet by primaryIndex, because source and target may lie
				// on different sheets.
				CellRenderer cr = sheet.getModel().getCellViewOrCreateAt(tmp, false, primaryIndex);
				if (cr != null && cr.getDisplayText() != null) {
					secondaryTexts.put(tmp, cr.getDisplayText());					
				}
			}
		}
	}

	/**
	 * Builds a CharacterProperties from character properties. An attribute is set only when present, so
	 * absent ones keep the CharacterProperties defaults.
	 */
	public static CharacterProperties convertCharProperties(XCharacterProperties charProps) {
		CharacterProperties charFormat = new CharacterProperties();

		// style setting
		String styleName = charProps.getStyleId();
		// Unknown style ids fall back to the index of DefaultParagraphFont. The result is narrowed
		// to short, and -1 is kept if that style is missing too.
		int styleIndex = Quickword.getInstance().getController().getDocument().getStyles().toStyleSheetDescription().getStyleIndex(styleName);
		if (styleIndex == -1) {
			styleIndex = Quickword.getInstance().getController().getDocument().getStyles().toStyleSheetDescription().getStyleIndex(
					"DefaultParagraphFont");
		}
		charFormat.setStyleIndex((short) styleIndex);
		
		// bold setting
		if (charProps.getBooleanBold() != null) {
			charFormat.setBold(charProps.getBooleanBold());
		}
		
		// bi bidi
		if (charProps.getBooleanBidi() != null) {
		    charFormat.setBidi(charProps.getBooleanBidi());
		}
		// bi bold
		if (charProps.getBidiBold() != null) 
		{
		    charFormat.setBoldBidi(charProps.getBidiBold());
		}
		
		// bi italic
		if (charProps.getBidiItalic() != null) 
		{
		    charFormat.setItalicBidi(charProps.getBidiItalic());
		}

		// italic setting
		if (charProps.getBooleanItalic() != null)
			charFormat.setItalic(charProps.getBooleanItalic());

		// uppercase setting.
		if (charProps.getBooleanCaps() != null)
			charFormat.setCaps(charProps.getBooleanCaps());

		// smaller Caps setting
		if (charProps.getBooleanSmallCaps() != null)
			charFormat.setSmallCaps(charProps.getBooleanSmallCaps());

		// underline setting
		String underlineType = charProps.getStringUnderline();
		if (underlineType != null)
		{
			// Names are matched exactly, case included. single, double, dotted, thick, dash,
			// dotDash, dotDotDash and wave each set the byte shown, and any other name leaves the
			// default.
			if (underlineType.equals("single"))
				charFormat.setUnderline((byte) 1);
			else if (underlineType.equals("double"))
				charFormat.setUnderline((byte) 3);
			else if (underlineType.equals("dotted"))
				charFormat.setUnderline((byte) 4);
			else if (underlineType.equals("thick"))
				charFormat.setUnderline((byte) 6);
			else if (underlineType.equals("dash"))
				charFormat.setUnderline((byte) 7);
			else if (underlineType.equals("dotDash"))
				charFormat.setUnderline((byte) 9);
			else if (underlineType.equals("dotDotDash"))
				charFormat.setUnderline((byte) 10);
			else if (underlineType.equals("wave"))
				charFormat.setUnderline((byte) 11);
		}

		// strike setting
		if (charProps.getBooleanStrike() != null)
			charFormat.setStrike(charProps.getBooleanStrike());

		// DoubleStrike setting
		if (charProps.getBooleanDoubleStrike() != null) {
			charFormat.setDoubleStrike(charProps.getBooleanDoubleStrike());
		}

		// Emboss setting
		if (charProps.getBooleanEmboss() != null) {
			charFormat.setEmboss(charProps.getBooleanEmboss());
		}

		// Engrave setting
		if (charProps.getBooleanEngrave() != null) {
			charFormat.setImprint(charProps.getBooleanEngrave());
		}

		// Outline setting
		if (charProps.getBooleanOutline() != null) {
			charFormat.setOutline(charProps.getBooleanOutline());
		}

		// Shadow setting
		if (charProps.getBooleanShadow() != null) {
			charFormat.setShadow(charProps.getBooleanShadow());
		}

		// Vanish setting
		if (charProps.getBooleanVanish() != null) {
			charFormat.setHidden(charProps.getBooleanVanish());
		}

		// VerticalAlign setting
		String script = charProps.getStringVerticalAlign();
		if (script != null && script.length() > 0)
		{
			// Only superscript (1) and subscript (2) change the alignment; other values leave the
			// default.
			if (script.equals("superscript"))
			{
				charFormat.setVerticalAlignment((byte) 1);
			}
			if (script.equals("subscript"))
			{
				charFormat.setVerticalAlignment((byte) 2);
			}
		}

		// FontName setting
		String fontName = charProps.getStringFontName();
		if (fontName != null && fontName.length() > 0)
		{
			// A name missing from the font table (-1) leaves this font at its default; the three
			// further font slots below use the same lookup.
			int fontIndex = Quickword.getInstance().getController().getDocument().getFontTable().indexOfName(
					fontName);
			if (fontIndex != -1)
				charFormat.setFontIndex((short) fontIndex);
		}

		// far east FontName
		fontName = charProps.getStringFontNameFe();
		if (fontName != null && fontName.length() > 0) {
			int fontIndex = Quickword.getInstance().getController().getDocument().getFontTable().indexOfName(
					fontName);
			if (fontIndex != -1) {
				charFormat.setEastAsianFont((short) fontIndex);
			}
		}

		// other FontName
		fontName = charProps.getStringFontNameOther();
		if (fontName != null && fontName.length() > 0)
		{
			int fontIndex = Quickword.getInstance().getController().getDocument().getFontTable().indexOfName(
					fontName);
			if (fontIndex != -1)
				charFormat.setOtherFont((short) fontIndex);
		}

		// font name_ bi
		fontName = charProps.getStringFontNameBi();
		if (fontName != null && fontName.length() > 0) {
			int fontIndex = Quickword.getInstance().getController().getDocument().getFontTable().indexOfName(
					fontName);
			if (fontIndex != -1)
				charFormat.setBidiFont((short) fontIndex);
		}

		// Font color setting
		String colorString = charProps.getStringFontColor();
		if (colorString != null && colorString.length() > 0)
		{
			int color = 0;

			// We have to make sure that a value of "auto" does not produce a
			// color
			if (!(colorString != null && colorString.length() >= 6))
			{
				color = 0;
			}
			else
			{
				String blue = colorString.substring(4);
				String green = colorString.substring(2, 4);
				String red = colorString.substring(0, 2);

				blue = "0x" + blue;
				green = "0x" + green;
				red = "0x" + red;
				Integer blueInt = Integer.decode(blue);
				Integer greenInt = Integer.decode(green);
				Integer redInt = Integer.decode(red);

				color = redInt.intValue() | ((greenInt.intValue() << 8))
						| ((blueInt.intValue() << 16));
			}
			charFormat.setColor(color);
		}

		// Font sz setting
		float sz = charProps.getFloatFontSize();
		if (sz > 0)
		{
			// The size is truncated to short, so 10.5 becomes 10; zero or negative sizes are
			// skipped.
			charFormat.setFontSize((short) sz);
		}
		//fontSize bi setting
		float szBi = charProps.getFloatFontSizeBi();
		if (szBi > 0)
		{
			charFormat.setBidiFontSize((short) szBi);
		}
		// Spacing setting
		if (charProps.getSpacing() != null)
			charFormat.setSpacing(charProps.getSpacing().shortValue());

		// Shading setting
		ShadingElement shadeElem = charProps.getShading();
		if (shadeElem != null) {
			int pattern = 0;
			
			// A non-numeric pattern is logged and pattern stays 0, so the shading is still set.
			try {
				pattern = Integer.parseInt(shadeElem.val);
			} catch (NumberFormatException e) {
				Log.error(" error parsing shading pattern ",e);
			}

			byte foreground = 0;
			// Color and fill names are lowercased before the index lookup; a missing name gives 0.
			if (shadeElem.color != null)
				foreground = ColorUtils.colorNameToIndex(shadeElem.color.toLowerCase());

			byte background = 0;
			if (shadeElem.fill != null)
				background = ColorUtils.colorNameToIndex(shadeElem.fill.toLowerCase());

			ShadingInfo shading = new ShadingInfo(pattern, background, foreground);
			charFormat.setLegacyShading(shading);
		}

		// Highlight setting
		String highlightColor = charProps.getStringHighlightColor();
		if (highlightColor != null && highlightColor.length() > 0) {
			byte color = ColorUtils.colorNameToIndex(highlightColor);
			charFormat.setHighlightColor(color);
		}

		// language defaults
		if(charProps.getLidBi() != null){
			// Language ids are narrowed to short.
			charFormat.setBidiLanguage(charProps.getLidBi().shortValue());
		}
		
		if(charProps.getLidFe() != null){
			charFormat.setEastAsianLanguage(charProps.getLidFe().shortValue());
		}
		
		if(charProps.getLidDefault() != null){
			charFormat.setLanguage(charProps.getLidDefault().shortValue());
		}
		
		// embedded objects
		if (charProps.getPict() != null) {
			charFormat.setPictureLocation(charProps.getPict().intValue());
		}
		
		// picture/obj
		if(charProps.getFcObj() != null) {
			charFormat.setObjectLocation(charProps.getFcObj().intValue());
		}		
		
		// fSpec
		if (charProps.isFSpec() != null) {
			charFormat.setSpecial(charProps.isFSpec());
		}
		
		// fOle2
		if (charProps.isFOle2() != null) {
			charFormat.setOle2(charProps.isFOle2());
		}
		
		// fObj
		if (charProps.isFObj() != null) {
			charFormat.setObject(charProps.isFObj());
		}
		return charFormat;
	}	
	
	/**
	 * Save and restore both go through SheetUndoManager, and the real work is posted to the grid.
	 */
	@Override
	public final void commit() {
		// SaveRangeTask posts SaveRangeWorker to the grid, which performs the cut or paste and
		// then the copy.
		SaveRangeTask task = new SaveRangeTask(this);
		SheetUndoManager.getInstance().execute(task);
	}
	
	@Override
	public final void refresh()
	{
		// RestoreRangeWorker reads the maps filled in the constructor, so they must not be cleared
		// between commit and refresh.
		RestoreRangeTask task = new RestoreRangeTask(this);
		SheetUndoManager.getInstance().execute(task);
	}
}
