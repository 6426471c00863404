/*
 * Slide master part tied to its theme part. The constructor loads the part with the shared master
 * schema, resolves the theme through the theme relationship and caches the resolved relationships.
 * loadSlideLayouts rebuilds the layout list from the layout ids in the parsed content. A valid
 * theme also needs this part to be loaded.
 */
package unnamed;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public final class SlideMaster extends SlidePart {

	public final ThemePart themePart;
	public final LinkedList slideLayouts = new LinkedList();
	List cachedRelations;

	public SlideMaster(SlideShow partLoader, OpcPart packagePart) throws IOException, XmlPullParserException {
		super(partLoader, schema(), packagePart);
		// Resolved once through the theme relationship; getTheme, isThemeValid and onFirstRetain use
		// it without a null check.
		themePart = (ThemePart)partLoader.getRelatedPart(this, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme");
		// cachedRelations is set only here and cleared after layouts load.
		cachedRelations = RelationshipResolver.getInstance().resolve(((PackagePart)this).packagePart);
	}

	/** Returns the shared schema, creating it on first use. */
	private static SlideMasterSchema schema() {
		if (SlideMasterSchema.INSTANCE == null) {
			SlideMasterSchema.INSTANCE = new SlideMasterSchema();
		}
		return SlideMasterSchema.INSTANCE;
	}

	public final Theme getTheme() {
		return (Theme)themePart.getContent();
	}

	public final boolean isThemeValid() {
		return isLoaded() && themePart.isValid();
	}

	@Override
	protected final void onFirstRetain() {
		super.onFirstRetain();
		themePart.release();
	}

	public final void loadSlideLayouts() throws IOException, XmlPullParserException {
		// Clearing first means repeated calls replace the list instead of appending to it.
		slideLayouts.clear();
		SlideMasterElement master = (SlideMasterElement)getContent();
		// Layouts are added in the order the ids appear in the parsed master.
		Object[] ids = master.slideLayoutIds.toArray();
		for (int i = 0; i < ids.length; i++) {
			String rid = (String)ids[i];
			SlideLayout layout = (SlideLayout)partContainer.getRelatedPartByType(this, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout", rid);
			slideLayouts.add(layout);
		}
		cachedRelations = null;
	}
}
