/*
 * Turns a Range into WordParagraph and WordTable output for a WordDocumentModel, using the style
 * binding given at construction and the context and shapeStyle inherited from
 * AbstractDrawingObject. Subclasses call convertTable; for ranges with rows it walks them in
 * order. A row whose level differs from document.getFlags() is turned into a table through
 * createTable and TableConverter; any other row goes through SectionParagraphConverter. The header
 * flag is handed to each converter it creates.
 */
package unnamed;

import com.qo.logger.Log;

import java.io.IOException;

public abstract class AbstractTableBuilder extends AbstractDrawingObject {

	protected PropertyBinding styles;

	public AbstractTableBuilder(WordDocumentModel wph, ConverterContext context, PropertyBinding styleBinding) {
		super(wph, context);
		this.styles = styleBinding;
	}

	private RangeParent createTable(ParagraphRange row, Range range) {
		RangeParent rangeParent = null;
		try {
			// Any Throwable from getTableRange is logged and null is returned, so convertTable
			// then skips the table step for that row instead of aborting the whole range.
			rangeParent = range.getTableRange(row, context.getFlags() + 1);
		} catch (Throwable throwable) {
			Log.error("Could not create table: ", throwable); //$NON-NLS-1$
		}
		return rangeParent;
	}

	protected final void convertTable(WordDocumentModel document, Range range, boolean header) throws IOException {
		// A range without rows becomes one WordParagraph of all its paragraphs; body text gets list
		// numbering, header text is only finished.
		if (range.getRowCount() == 0){
			WordParagraph paragraph = new WordParagraph(styles, document);
			int paragraphsCount = range.getParagraphCount();
			ParagraphConverter paragraphConverter = new ParagraphConverter(context, shapeStyle);
			paragraphConverter.isHeaderStory = header;
			for (int i = 0; i < paragraphsCount; ++i) {
				AbstractParagraph paragraphRange = range.getParagraph(i);
				paragraphConverter.run = paragraphRange;
				paragraphConverter.convertRuns(paragraph);
			}
			if (!header) {
				paragraph.applyListNumbering();
			} else {
				paragraph.finish();
			}
		} else {
			int rows = range.getRowCount();
			for (int i = 0; i < rows; ++i) {
				ParagraphRange row = range.getRow(i);
				WordParagraph paragraph = new WordParagraph(styles, document);
				// Rows at the document's own level are ordinary paragraphs; any other level starts
				// a table.
				if (document.getFlags() != row.getLevel()) {
					RangeParent rangeParent = createTable(row, range);
					if (rangeParent != null) {
						// A table consumes all the rows it spans: at i = 2 with span 3, i becomes
						// 4 and the loop's ++i resumes at row 5.
						WordTable table = new WordTable(styles, document);
						TableConverter tableConverter = new TableConverter(document, shapeStyle, styles, rangeParent);
						tableConverter.isBidi = header;
						table.convert(tableConverter);
						// skip the rows spanned by the table
						i += rangeParent.getSpan() - 1;
					}
				} else {
					SectionParagraphConverter sectionConverter = new SectionParagraphConverter(document, shapeStyle, row);
					sectionConverter.continuation = header;
					paragraph.convert(sectionConverter);
					// Paragraph properties are applied only once the document reports it is
					// finished.
					if (document.isFinished()) {
						paragraph.applyParagraphProps();
					}
				}
			}
		}

	}

}
