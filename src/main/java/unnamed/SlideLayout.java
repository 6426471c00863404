/*
 * Builds a layout part by resolving its master through the slideMaster relationship, then filling
 * each placeholder with empty bounds from the master's placeholder that has the same index.
 * Retaining the layout for the first time also retains the master.
 */
package unnamed;

import android.graphics.Rect;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Class for slide layout content and sub-relations
 */
public final class SlideLayout extends SlidePart {

    public final SlideMaster master;
    public List placeholders;

    public SlideLayout(final SlideShow partContainer, final OpcPart packagePart) throws IOException, XmlPullParserException {
        // The layout schema is created on first use and shared.
        super(partContainer, SlideLayoutSchema.INSTANCE == null ? (SlideLayoutSchema.INSTANCE = new SlideLayoutSchema()) : SlideLayoutSchema.INSTANCE, packagePart);

        this.master = (SlideMaster) partContainer.getRelatedPart(this, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster");
        final List defaultPhs = this.master.cachedRelations;
        final List currPhs = RelationshipResolver.getInstance().resolve(super.packagePart);

        final Iterator iter = currPhs.iterator();
        Rect tmp;
        while (iter.hasNext()) {
            final PlaceholderInfo placeholder = (PlaceholderInfo) iter.next();
            tmp = placeholder.bounds;

            if (tmp.isEmpty()) { // take bounds from the master's placeholder with the same index
                final int targetPhIndex = placeholder.index;

                final Iterator iterator = defaultPhs.iterator();
                while (iterator.hasNext()) {
                    final PlaceholderInfo phl = (PlaceholderInfo) iterator.next();

                    // The scan does not stop at a match, so if the master lists the same index
                    // twice the last one's bounds win; set copies coordinates into the layout's
                    // own Rect.
                    if (phl.index == targetPhIndex) {
                        placeholder.bounds.set(phl.bounds);
                    }
                }
            }
        }
        this.placeholders = currPhs;
    }

    public final SlideMasterElement getShapes() {
        // Shapes come from the master's content, loading it if needed, not from this layout.
        return (SlideMasterElement) master.getContent();
    }

    /**
     * Check if slide is loaded and all required info exist
     */
    public final boolean isRenderable() {
        // Needs loaded layout content and a valid master theme.
        return isLoaded() && this.master.isThemeValid();
    }

    @Override
    protected final void onFirstRetain() {
        super.onFirstRetain();
        this.master.retain();
    }
}
