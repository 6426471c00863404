/*
 * Theme part parsed eagerly in its constructor. createContent returns that stored Theme instead of
 * parsing again, and isValid is the same as isLoaded.
 */
package unnamed;

import java.io.IOException;

public final class ThemePart extends ContentPart {
	private Theme theme;

	public ThemePart(OpcPart packagePart) throws IOException {
		super(ThemeColorDefaults.getInstance(), packagePart);

		theme = (Theme) super.createContent();
	}

	@Override
	protected final NamespacedObject createContent() { return theme; }

	public final boolean isValid() { return isLoaded(); }
}
