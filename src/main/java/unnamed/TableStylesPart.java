/*
 * Builds the part's content once, through the parent's createContent with the table style
 * defaults, and returns that same list from every later createContent call.
 */
package unnamed;

import java.io.IOException;

public final class TableStylesPart extends ContentPart {
	
    private DrawingMlTableStyleList tableStyles;
    
    public TableStylesPart(OpcPart packagePart) throws IOException {
		super(TableStyleDefaults.getInstance(), packagePart);

		tableStyles = (DrawingMlTableStyleList) super.createContent();
	}
    

    @Override
    protected final NamespacedObject createContent() {
        return this.tableStyles;
    }
}
