package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class DiagramPart extends ContentPart {
	
    private TableStyleList2 tableStyles;
    
    public DiagramPart(OpcPart packagePart) throws IOException {
		super(TableStyleDefaults.getInstance(), packagePart);

		// Parsed once here, keeping only the first top-level element; createContent returns that
		// same object.
		InputStream is = super.packagePart.openStream();
		try {
			tableStyles = (TableStyleList2)TableStyleDefaults.getInstance().parseChildren(is).get(0);
		} finally {
			is.close();
		}
		this.tableStyles.setNamespaceContext(this);
	}
    

    @Override
    protected final NamespacedObject createContent() {
        return this.tableStyles;
    }
}
