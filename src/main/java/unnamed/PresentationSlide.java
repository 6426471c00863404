/*
 * Represents one slide part of an OPC presentation. Its layout and notes parts are looked up by
 * relationship when it is built, and it takes references to them when it is first retained. Shape
 * geometry comes from the layout's content, not from the slide's own content. When saving, it
 * collects a dirty flag for each shape into a map keyed by shape id, hands the map to applyTiming,
 * and only then runs the base save.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Container class for slide content, slide layout and notes content.
 */
public final class PresentationSlide extends SlidePart {

    public boolean dirty;
    public final NotesSlidePart notes;
    public final SlideLayout layout; //relation

    public PresentationSlide(final SlideShow partContainer, final OpcPart packagePart) throws IOException, XmlPullParserException {
        super(partContainer, SlideSchema.INSTANCE == null ? (SlideSchema.INSTANCE = new SlideSchema()) : SlideSchema.INSTANCE, packagePart);

        // The layout is dereferenced without a null check in getShapes, isRenderable and
        // onFirstRetain.
        this.layout = (SlideLayout) partContainer.getRelatedPart(this, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout");
        // Notes are optional: getNotes and onFirstRetain allow this field to be null.
        this.notes = (NotesSlidePart) partContainer.getRelatedPart(this, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide");
    }

    /**
     * Gets shape layout
     */
    public final SlideLayoutElement getShapes() {
        // Returns the layout part's content, so the shapes come from the slide layout, not from
        // this slide.
        return (SlideLayoutElement) layout.getContent();
    }

    public final void setDirty(final boolean dirty) {
        this.dirty = dirty;
        // Only marking dirty marks the container modified; clearing leaves it unchanged.
        if (dirty) {
            this.partContainer.setModified(dirty);
        }
    }

    public final NotesSlideElement getNotes() {
        // Returns null when the slide has no notes part.
        return this.notes != null ? (NotesSlideElement) this.notes.getContent() : null;
    }

    /**
     * Check if slide is loaded and all required info exist
     */
    public final boolean isRenderable() {
        // Both conditions are needed: the slide must be loaded and its layout must be renderable.
        return isLoaded() && this.layout.isRenderable();
    }

    @Override
    protected final void onFirstRetain() {
        super.onFirstRetain();
        // Retains the layout and, if present, the notes once the base class has retained itself.
        this.layout.retain();
        if (this.notes != null) {
            this.notes.retain();
        }
    }

    @Override
    public final void save() {
        final SlideElement master = (SlideElement) getContent();
        if (master != null) {
            // Only SlideShape frames report their own dirty flag; GroupShape frames are always
            // recorded as false, and other frame kinds are left out of the map. A repeated shape
            // id keeps the last value.
            final Iterator iterator = master.getShapeTree().frames.iterator();
            final HashMap slideIds = new HashMap();
            while (iterator.hasNext()) {
                final BaseShape frame = (BaseShape) iterator.next();
                if (frame instanceof SlideShape) {
                    slideIds.put(frame.getShapeId(), ((SlideShape) frame).isDirty);
                } else if (frame instanceof GroupShape) {
                    slideIds.put(frame.getShapeId(), false);
                }
            }
            master.applyTiming(slideIds);
        }
        // The timing update runs before the base save so that it is included in what gets saved.
        super.save();
    }
}
