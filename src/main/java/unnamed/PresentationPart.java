package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Presentation slide list container class.
 */
public final class PresentationPart extends ContentPart {

    public ArrayList slides;
    public LinkedList pendingSlides;
    public ChangeListener listener;
    public final SlideShow partContainer;
    public TableStylesPart tableStyles;
    public boolean dirty;

    public PresentationPart(final SlideShow partContainer, final ChangeListener listener) throws IOException, XmlPullParserException {
        // Shares one presentation schema instance, created on first use, and reads the main part.
        super(PresentationSchema.INSTANCE == null ? (PresentationSchema.INSTANCE = new PresentationSchema()) : PresentationSchema.INSTANCE, partContainer.getMainPart());
        this.slides = new ArrayList();
        this.pendingSlides = new LinkedList();
        this.listener = listener;
        this.partContainer = partContainer;

        // Resolved through the part cache; null when no table styles part is found.
        this.tableStyles = (TableStylesPart) partContainer.getRelatedPart(this, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles");
    }

    /**
     * Gets slide passing its index in presentation.
     */
    public final PresentationSlide getSlide(final int index) {
        // index follows the order of the presentation's id list; out of range throws.
        return (PresentationSlide) this.slides.get(index);
    }

    /**
     * Marks model is changed.
     */
    public final void markDirty() {
        // Marking dirty also marks the container modified.
        this.dirty = true;
        this.partContainer.setModified(true);
    }

    @Override
    protected final void onFirstRetain() {
        super.onFirstRetain();
    }

    /**
     * Loads slide list from current part
     */
    public final void reload() throws IOException, XmlPullParserException {
        // getContent may throw an unchecked IoWrappedException when the part can't be read.
        final ShapeIdRegistry slideIds = (ShapeIdRegistry) getContent();
        // Cleared before rebuilding so slides follow the current id order; slides come from the
        // part cache, so existing PresentationSlide objects are reused.
        this.slides.clear();

        final Iterator iterator = slideIds.getIds().iterator();
        while (iterator.hasNext()) {
            final String relId = (String) iterator.next();
            final PresentationSlide slide = (PresentationSlide) this.partContainer.getRelatedPartByType(this, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide", relId);
            this.slides.add(slide);
        }
    }
}
