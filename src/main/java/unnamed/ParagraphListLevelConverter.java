/*
 * Writes one level override into the bundle's abstract entry: serialized paragraph properties,
 * encoded character properties, then the start number.
 */
package unnamed;

public final class ParagraphListLevelConverter extends WordListLevelConverter{
	 public ParagraphListLevelConverter(WordDocumentModel context, ConverterContext
	            shapeStyle, ListBundle defaultListData) {
	        super(context, shapeStyle, defaultListData);
	 }
	 
	 public final void applyLevelProps(ListLevelFormat format) {
        // listInfo and levelIndex are filled by setLevel, which must run before this method.
        PapxProperties par = buildParagraphProps(listInfo);
        if (par != null){
            listData.abstractNumEntry.getLevelEntry(levelIndex).getLevelData().setParagraphProps((ParagraphSerializer.serialize(par)));
        }
        CharacterProperties charProps = buildCharProps(listInfo);
        if (charProps != null){
            listData.abstractNumEntry.getLevelEntry(levelIndex).getLevelData().setCharProps((PropertyEncoder.encode(charProps)));
        }
        // The start value is written even when neither property set was built.
        format.setStart(listInfo.m_start);
    }
}
