/*
 * Converts one list level's data into the NumberingLevel held in m_level. It rewrites the level
 * text, copies the start number, builds paragraph and character properties through the paragraph
 * and style converters, and adds indentation. It also maps justification, number format, font
 * size, colour and font name. createLevelProperties must be called first, because convertLevel
 * writes into the level that call created and returns nothing. ListTableConverter calls it before
 * each level while reusing one converter.
 */
package unnamed;

import com.qo.logger.Log;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

/**
 * 该类通过标准的转换框架，将{@link ListLevelData}转换为{@link NumberingLevel}
 * 
 */
public class ListLevelConverter extends AbstractDrawingObject
{
    public ListLevelConverter(WordDocumentModel document, ConverterContext shapeStyle)
    {
        super(document, shapeStyle);
    }

    /**
     * Filled by convertLevel and replaced on each createLevelProperties call; subclasses read it
     * after converting.
     */
    protected NumberingLevel m_level;

    public final NumberingLevel createLevelProperties()
    {
        m_level = new NumberingLevel();
        return m_level;
    }

    /**
     * lvl 中元素的转换。
     * @param lst
     */
    public final void convertLevel(ListLevelData lst)
    {
        String text;
        // A null input returns at once, leaving the current level unchanged.
        if (lst == null) return;

        NumberingLevel level = m_level;
        text = lst.getLevelText();

        // 级别占位符（控制字符）转换为 %1、%2 等形式
        String levelText = "";
        // Characters with code 0 to 9 are level placeholders and become % plus the code plus one,
        // while other characters are copied, so the codes 0, '.', 1 give %1.%2.
        while (text.length() > 0)
        {
            if (text.charAt(0) > 9)
                levelText += String.valueOf(text.charAt(0));
            else
                levelText += "%" + String.valueOf(text.charAt(0) + 1);
            text = text.substring(1, text.length());
        }

        level.setText(levelText);
        level.m_start = lst.getStartAt();

        PapxProperties pap = ParagraphFactory.create(lst.getParagraphGrpprl(), 0);
        ParagraphPropertiesConverter pConverter = new ParagraphPropertiesConverter(model, shapeStyle);
        XParagraphProperties params = new XParagraphProperties();
        pConverter.applyParagraphProperties(pap, params);
        
        level.setParagraphProperties(params);
        
        // 添加字符相关的属性
        int nullStyle =  pap.getStyleIndex() !=null ? pap.getStyleIndex().intValue() : -1;
        CharacterProperties cellFormat = CharacterPropertiesParser.parseProperties(nullStyle, lst.getCharacterGrpprl(), shapeStyle.getStyleSheet());
        StylePropertiesConverter fConverter = new StylePropertiesConverter(model, shapeStyle);
        XCharacterProperties xCharacterProperties = new XCharacterProperties();
        fConverter.applyProperties(cellFormat, xCharacterProperties);
        level.setCharacterProperties(xCharacterProperties);
        IndentationProperties indentProperties = ParagraphPropertiesConverter.createIndentation(pap);
        if(indentProperties != null)
        {
            level.setIndentation(indentProperties);
        }
        
        // numbering的多级列表的justification属性
        Byte styleId = pap.getIstd();
        // The istd is matched against the justification table and the first match wins; no match
        // only logs an error and leaves justification unset.
        if(styleId!=null)
        {
            boolean processed = false;
            for(int i=0; i<JustificationTable.getJustificationEntries().length; i++)
            {
                if(styleId.byteValue() == (int)JustificationTable.getJustificationEntries()[i][0])
                {
                    level.setJustification((String)JustificationTable.getJustificationEntries()[i][1]);
                    processed = true;
                    break;
                }
            }
            if(!processed)
            {
                Log.error("POIListLevelFilter.convert: unknown justification " + styleId);
            }
        }
        
        int nmbFrmt = lst.getNumberFormat();
        boolean processed = false;
        // Number format is mapped the same way, and an unknown format logs and leaves m_format
        // unchanged.
        for(int i=0; i<JustificationTable.getNumberFormatEntries().length; i++)
        {
            if(nmbFrmt == (int)JustificationTable.getNumberFormatEntries()[i][0])
            {
                level.m_format = (String)JustificationTable.getNumberFormatEntries()[i][1];
                processed = true;
                break;
            }
        }
        if(!processed)
        {
            Log.error("POIListLevelFilter.convert: unknown numberFormat " + nmbFrmt);
        }
        
        if(cellFormat.getFontSize() != null)
        {
            level.setFontSize(cellFormat.getFontSize().shortValue());
        }
        
        int clr = cellFormat.getColor();
        if(clr==-1)
            level.setColor("auto");
        else
        {
            // Bytes are written low byte first, so 0x00336699 becomes 996633; a colour of -1
            // instead gives auto.
            String color = hexByte(clr & 0xFF) + hexByte((clr>>>8) & 0xFF) + hexByte((clr>>>16) & 0xFF);
            level.setColor(color);
        }

        // Only a present, non-negative font index is looked up in the font table.
        if(cellFormat.getFontIndex()!=null && cellFormat.getFontIndex() >=0)
            level.setFontName(shapeStyle.getFontTable().getFontName(cellFormat.getFontIndex()));
    }

    @Override
    public void convert(Object lst)
    {
        convertLevel((ListLevelData)lst);
    }

    private static String hexByte(int val)
    {
        // Two uppercase hex digits, so 10 gives 0A.
        return String.format("%02X", val);
    }
}
