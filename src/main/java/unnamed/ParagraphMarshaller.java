package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

/**
 * <p>ParagraphMarshaller class.</p>
 *
 */
public final class ParagraphMarshaller extends DocumentBodyMarshaller {
	
    /**
     * Used only for resolving combined styles; the document actually written is the one passed to
     * marshall.
     */
    private WordDocumentModel document;
    
	/**
     * <p>Constructor for ParagraphMarshaller.</p>
     *
     * @param document a {@link unnamed.WordDocumentModel} object.
     */
    public ParagraphMarshaller(WordDocumentModel document) {
    	this.document = document;
	}

	/** {@inheritDoc} */
	@Override
	protected final void writeElement(OutputStream output, ParagraphContext context, AbstractShape element) throws IOException {
		// combine paragraph properties
		XParagraphProperties prop = Style.getCombinedParagraphProperties((WordParagraph)element, document);
		// create a custom paragraph with combined properties
		WordParagraph p = new WordParagraph();
		// The merged properties already include the style and list formatting, so the written
		// paragraph carries them directly, with no style or list reference.
		prop.setStyleId(null);
		prop.setListProps(null);
		p.setParagraphProps(prop);
		
		// combine run properties
		for (WordTextRun run : (List<WordTextRun>) ((WordParagraph)element).getRuns()) {
			// Only CharacterRun instances are copied; every other kind of run is dropped from the
			// output.
			if (run instanceof CharacterRun) {
				// combine only normal text run properties
				XCharacterProperties runProp = Style.getCombinedXRunProperties((WordParagraph)element, run.getCharacterProperties(), document);
				// Run properties are merged against the original paragraph, then emitted without a
				// style reference.
				runProp.setStyleId(null);
				// don't write internal object other than text
				if (((CharacterRun)run).getInternalObject() != null) continue;
				// add run into custom paragraph
				CharacterRun newRun = new CharacterRun();
				// A run that holds an internal object was skipped just above, so only its text
				// fields are copied here.
				newRun.setProps(runProp);
				newRun.setText(run.getText());
				newRun.setTab(run.isSpace());
				newRun.setBr(run.isFirst());
				newRun.setPageBreak(run.isEndOfLine());
				newRun.setLastRenderedPageBreak(run.isLast());
				p.addRun(newRun);
			}
		}
		
		// write paragraph to output
		p.marshall(context, output);
	}
	
	/** {@inheritDoc} */
	@Override
	public final void marshall(Object object, OutputStream output) throws IOException {
		// Throws ClassCastException for anything other than a WordDocumentModel.
		WordDocumentModel document = (WordDocumentModel)object;
		
		// write document xml body
		writeDocument(document, output);
	}
}
