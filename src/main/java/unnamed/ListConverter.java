/*
 * Turns each numbering instance whose id is a key of the given map into a ListBundle and adds it
 * to the inherited shapeStyle. For each id it looks up the instance and the definition stored
 * under its abstractNumId. When a definition exists, its flags are copied and each of its levels
 * is formatted by a WordListLevelConverter. The instance's level overrides are then applied by a
 * ParagraphListLevelConverter. Only the map's keys are read; its values are ignored.
 */
package unnamed;

import java.util.Iterator;
import java.util.TreeMap;

public final class ListConverter extends AbstractDrawingObject {

	public ListConverter(Document document, ConverterContext context) {
		super(document, context);
	}

	public final void convertAll(TreeMap list) {

		ListBundle listData;
		for (Iterator j = list.keySet().iterator(); j.hasNext();) {
			// Keys must be Integer; any other key type throws ClassCastException on this cast.
			int numId = (Integer) j.next();
			StyleSheet stylesheet = shapeStyle.getStyleSheet();
			NumberingInstance instance = document.getNumbering(numId);
			// The instance is dereferenced without a null check, so every key must name an
			// existing numbering instance.
			int abstidx = instance.abstractNumId;
			NumberingDefinition oldListDefinition = document.getStyle(abstidx);

			// 2. Apply styles for ListLevelData
			if (oldListDefinition != null) {
				listData = new ListBundle(stylesheet, abstidx,
						oldListDefinition.fSimpleList,  (byte) 0);
			} else {
				// With no definition the bundle gets only the stylesheet and an empty
				// AbstractNumEntry for abstidx, and the level formatting below is skipped.
				listData = new ListBundle();
				listData.styleSheet = stylesheet;
				listData.abstractNumEntry = new AbstractNumEntry(
						abstidx);
			}
			if (oldListDefinition != null) {
				ListDefinition listDefinition = listData.listDefinition;
				listDefinition
						.setSimpleList(oldListDefinition.fSimpleList);
				listDefinition
						.setRestartHdn(oldListDefinition.fRestartHdn);
				listDefinition
						.setAutoNum(oldListDefinition.fAutoNum);
				listDefinition
						.setPreRtf(oldListDefinition.fPreRTF);
				listDefinition.setHybrid(oldListDefinition.fHybrid);

				WordListLevelConverter wordListLevelConverter = new WordListLevelConverter(
						document, shapeStyle, listData);

				for (Iterator k = oldListDefinition.getListLevels().keySet()
						.iterator(); k.hasNext();) {
					int levelIndex = (Integer) k.next();
					NumberingLevel level = oldListDefinition
							.getListLevel(levelIndex);
					// Definition levels are shifted by one, so level key 0 is formatted as level 1
					// and key 8 as level 9.
					ListLevelData levelData = listData.listDefinition
							.getLevel(levelIndex + 1);
					wordListLevelConverter.setLevel(level, levelIndex + 1);
					wordListLevelConverter.applyNumberFormat(levelData);
				}
			}
			// 3. Apply styles for ListInstance
			NumberingInstance listInstance = document.getNumbering(numId);
			ParagraphListLevelConverter paragraphListLevelConverter = new ParagraphListLevelConverter(
					document, shapeStyle, listData);
			for (Iterator k = listInstance.getLevelOverrides().keySet()
					.iterator(); k.hasNext();) {
				int levelIndex = (Integer) k.next();
				NumberingLevel level = listInstance
						.getLevelOverride(levelIndex);
				// Unlike the loop above, override indexes are passed unshifted, so override key 0
				// reaches format entry 0.
				ListLevelFormat levelData = listData.abstractNumEntry
						.getLevelFormat(levelIndex);
				paragraphListLevelConverter.setLevel(level, levelIndex);
				paragraphListLevelConverter.applyLevelProps(levelData);
			}

			// 4. Fill ShapeStyle
			shapeStyle.addList(listData);

		}

	}

	@Override
	public final void convert(Object object) {
		// Any argument that is not a TreeMap throws ClassCastException here.
		TreeMap list = (TreeMap) (object);
		convertAll(list);
	}
}
