package unnamed;

import java.io.Serializable;

public final class FilteredEventHandler extends PropertyBinding {
	private FontContext host;

	private EditorModel sink;

	public FilteredEventHandler(FontContext host, String id, EditorModel sink) {
		super(id);
		this.host = host;
		this.sink = sink;
	}

	@Override
	public final void put(Serializable component, Integer id) {
		super.put(component, id);
		// WordParagraph entries also register their id as a page index in sink, so id must then be
		// non-null.
		if (component instanceof WordParagraph) {
			this.sink.addPageIndex(id.intValue());
		}
		
	}
}
