/*
 * Fills a ListLevelData from a numbering level: its level text, start number, number-format code
 * and placeholder offsets. It then stores the converted paragraph and character properties on the
 * matching level of the list bundle's definition. setLevel must run before convert or either build
 * helper, because they read listInfo and levelIndex. An unmatched justification or number format
 * is logged, not thrown.
 */
package unnamed;

import com.qo.android.quickword.Quickword;
import com.qo.logger.Log;

import java.util.StringTokenizer;

public class WordListLevelConverter extends AbstractDrawingObject{
	protected NumberingLevel listInfo;
    protected ListBundle listData;
	protected int levelIndex;
	
	/**
	 * listData is the bundle whose list definition receives the converted properties; listInfo and
	 * levelIndex stay unset until setLevel is called.
	 */
	public WordListLevelConverter(WordDocumentModel context, ConverterContext shapeStyle, 
            ListBundle defaultListData){
        super(context, shapeStyle);
        this.listData = defaultListData;
    }
	
    /**
     * The font size comes from the level argument, but the colour and font name come from
     * listInfo, the level given to setLevel.
     */
    protected final CharacterProperties buildCharProps(NumberingLevel level) {
        CharacterProperties charProps = new CharacterProperties();
        charProps.setFontSize((short) level.getFontSize());

        // font color in hex, such as 0086CC
        String fontColor = listInfo.getFontColor();
        if ((fontColor != null) && (fontColor.length() != 0) && (!"auto".equals(fontColor))) {
        	// The six hex digits are read as three byte pairs, with the last pair placed highest:
        	// 0086CC gives 0xCC8600. A string shorter than six characters throws
        	// StringIndexOutOfBoundsException, and non-hex digits throw NumberFormatException.
        	int color = (Integer.parseInt(fontColor.substring(4, 6), 16) << 16) + (Integer.parseInt(fontColor.substring(2, 4), 16) << 8) + Integer.parseInt(fontColor.substring(0, 2), 16);
            charProps.setColor(color);
        } else {
            charProps.setColor(-1);
        }

        if (listInfo.getFontName() != null) {
            // A font name missing from the document's font table (index -1) leaves the font index
            // unset.
            int idx = Quickword.getInstance()
                .getDocument().getModel().getFontTable().indexOf(listInfo.getFontName());
            if (idx != -1)
                charProps.setFontIndex((short) idx);
        }
        return charProps;
    }
	
	protected final PapxProperties buildParagraphProps(NumberingLevel level){
        PapxProperties par = new PapxProperties();
        ParagraphFormatEditor.applyIndentation(par, level.getIndentation());
        Object[][] justCodes = JustificationTable.getJustificationCodes();
        boolean jspaFound = false;
        // Each table row pairs an Integer code at [0] with its matching value at [1]. With no
        // match, the justification stays unset and only a log entry is written.
        for(int i = 0; i < justCodes.length; i++){
        	if (justCodes[i][1].equals(listInfo.getJustification())){
        		byte cod = ((Integer)justCodes[i][0]).byteValue();
                par.setIstd(cod);
                jspaFound = true;
                break;
        	}
        }
        if(!jspaFound) {
        	Log.error("POIListLevelConverter: unknown justification " + listInfo.getJustification());
        }
        return par;
    }	
	
	/**
	 * For the format %1.%2., the text becomes char 0, '.', char 1, '.'.
	 */
	public final void applyNumberFormat(ListLevelData levelData){
		String levelText = listInfo.getFormat();
		String str = "";
		// level placeholders '1'..'9' become 0..8, '%' markers are dropped
		while (levelText.length()> 0) {
			if ((levelText.charAt(0) >= '1') && (levelText.charAt(0) <= '9')) {
				str = str + (char) ((levelText.charAt(0) - 1) - '0');
			} else if (levelText.charAt(0) != '%') {
				str = str + levelText.charAt(0);
			}
			levelText = levelText.substring(1, levelText.length());
		}
		levelData.setText(str);
		levelData.setStart(listInfo.m_start);
		Object[][] lvlCodes = JustificationTable.getNumberFormatCodes();
		boolean lvlFound = false;
		for (int i = 0; i < lvlCodes.length; i++) {
			if (lvlCodes[i][1].equals(listInfo.m_format)) {
				levelData.setNumberFormat(((Integer) lvlCodes[i][0]).intValue());
				lvlFound = true;
				break;
			}
		}
		if (!lvlFound) {
			Log.error("POIListLevelConverter: unknown numberFormat " + listInfo.m_format);
		}
		// One offset is written per %-separated token, capped at the array's length: %1.%2. has
		// the tokens 1. and 2., giving offsets 1 and 3.
		int count = new StringTokenizer(listInfo.getFormat(), "%").countTokens();
		if(levelData.getNumberFormat() != 0x17) {
	        count = Math.min(count, levelData.getPlaceholderOffsets().length);
	        for(int i = 0; i < count; i++) {
	            levelData.getPlaceholderOffsets()[i] = (byte)(2*i + 1);
	        }
		}
        // Converted properties are serialized onto the definition's level at levelIndex only when
        // conversion returns non-null; otherwise that level keeps what it had.
        PapxProperties paragraphProperties2 = ParagraphFormatEditor
                .convertParagraphProperties(listInfo.getParProperties());
        if (paragraphProperties2 != null){
            listData.listDefinition.getLevel(levelIndex).setParagraphProps((ParagraphSerializer.serialize(paragraphProperties2)));
        }
        CharacterProperties properties = RangeFormatEditor.convertCharProperties(listInfo.getCharacterProperties());
        if (properties != null) {
            listData.listDefinition.getLevel(levelIndex).setCharProps((PropertyEncoder.encode(properties)));
        }

	}
	
	public final void setLevel(NumberingLevel level, int lvlNum) {
		listInfo = level;
		levelIndex = lvlNum;
		
	}
	
	/**
	 * The object must be a ListLevelData, or the cast throws ClassCastException.
	 */
	@Override
	public void convert(Object object) {
		ListLevelData newobject =  (ListLevelData) object;
		applyNumberFormat(newobject);
	}
	
}
