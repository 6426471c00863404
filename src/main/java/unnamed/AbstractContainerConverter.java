/*
 * Abstract base that passes its model and context to AbstractDrawingObject.
 */
package unnamed;

public abstract class AbstractContainerConverter extends AbstractDrawingObject {

	public AbstractContainerConverter(WordDocumentModel document, ConverterContext context) {
		super(document, context);
	}
}
