package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class ThemePart extends ContentPart {
	private Theme theme;

	public ThemePart(OpcPart packagePart) throws IOException {
		super(ThemeColorDefaults.getInstance(), packagePart);

		// Parsed once here; createContent returns this one Theme.
		InputStream is = super.packagePart.openStream();
		try {
			theme = (Theme)ThemeColorDefaults.getInstance().parseChildren(is).get(0);
		} finally {
			is.close();
		}
		theme.setNamespaceContext(this);
	}

	@Override
	protected final NamespacedObject createContent() { return theme; }

	/**
	 * Valid means loaded; nothing else is checked.
	 */
	public final boolean isValid() { return isLoaded(); }
}
