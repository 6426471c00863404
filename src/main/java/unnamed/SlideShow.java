/*
 * Opens a presentation package from a file or a stream, loads its masters and slides in the order
 * the presentation lists them, and writes changed parts back to a file. Construction builds and
 * reloads the PresentationPart. load then fills document.slides, which getSlideCount, getSlide,
 * save and setModified all read, so slide access only sees slides after load has run. Related
 * parts are resolved through the shared PartFactory.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public final class SlideShow extends FilePackage
{
    /**
     * Field initializers run after the FilePackage constructor returns and before the constructor
     * body, so the factory exists before document.reload() is called.
     */
    final PartFactory partFactory = new PartFactory(this);
    private boolean modified;

    public PresentationPart document;

    public SlideShow(final File file, final PropertyBinding binder, final ChangeListener listener) throws IOException, XmlPullParserException
    {
        super(file, binder);
        document = new PresentationPart(this, listener);
        // The presentation part is reloaded right away, so its content can be read before load is
        // called.
        document.reload();
    }

    public SlideShow(final InputStream inputStream, final PropertyBinding binder, final ChangeListener listener) throws IOException, XmlPullParserException
    {
        super(inputStream, binder);
        document = new PresentationPart(this, listener);
        document.reload();
    }

    public final int getSlideCount()
    {
        // Zero until load has filled the slide list.
        return this.document.slides.size();
    }


    public final PackagePart getRelatedPart(final PackagePart part, final String relationshipType) throws IOException, XmlPullParserException
    {
        return this.partFactory.getRelatedPart(part, relationshipType);
    }

    public final PackagePart getRelatedPartByType(final PackagePart part, final String relationshipType, final String id) throws IOException, XmlPullParserException
    {
        // Looks up a part by relationship type and relationship id rather than by type alone.
        return this.partFactory.getRelatedPartByRelId(part, relationshipType, id);
    }


    public final PresentationSlide getSlide(final int idx)
    {
        return this.document.getSlide(idx);
    }

    public final ShapeIdRegistry getSlideShowProps()
    {
        return (ShapeIdRegistry) this.document.getContent();
    }

    public final void load(final LoadProgressListener listener) throws IOException, XmlPullParserException
    {
        final PresentationPart document = this.document;
        // getContent is called only for its effect of loading the table styles before any slide is
        // read.
        if (document.tableStyles != null)
            document.tableStyles.getContent();

        // Cleared first, so calling load again replaces the slides instead of adding them twice.
        document.slides.clear();
        final ShapeIdRegistry properties = (ShapeIdRegistry) document.getContent();

        // With no masters, no slides are loaded at all, and the progress listener gets no total
        // and no ticks.
        if (properties.getMasterCount() != 0)
        {
            if (listener != null)
            {
                // One tick for the presentation itself, then one per master and one per slide. For
                // example, 2 masters and 5 slides give a total of 8: 1 tick here, then 2 master
                // ticks and 5 slide ticks.
                listener.setTotal(1 + (properties.getMasterCount() + properties.getSlideCount()));
                listener.tick();
            }

            for (final String masterId : (Iterable<String>) properties.getMasterIds())
            {
                final SlideMaster master = (SlideMaster) document.partContainer.getRelatedPartByType(document, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster", masterId);
                master.loadSlideLayouts();
                // Each master's layouts are loaded before the master is queued, and masters are
                // all handled before any slide.
                document.pendingSlides.add(master);

                if (listener != null)
                    listener.tick();
            }

            for (final String slideId : (Iterable<String>) properties.getSlideIds())
            {
                final PresentationSlide slide = (PresentationSlide) document.partContainer.getRelatedPartByType(document, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide", slideId);
                document.slides.add(slide);

                // Hidden slides are added but do not trigger onChange.
                if (!((SlideElement) slide.getContent()).hidden && document.listener != null)
                    document.listener.onChange();

                if (listener != null)
                    listener.tick();
            }
        }

        // The input store is closed once everything is read, and closed marks the package as fully
        // loaded.
        if (this.store instanceof CloseableSink)
            ((CloseableSink) this.store).close();

        this.closed = true;
    }

    public final void save(final String file)
    {
        try
        {
            // The presentation part and its relationships are written only when the presentation
            // part itself is dirty.
            if (document.dirty)
            {
                document.save();
                final RelationshipSet sourceList = document.packagePart.getRelationships();
                // The XML writer is initialized before the relationship set is written.
                XmlUtil.initialize();
                XmlUtil.write(sourceList);
            }
            for (int i = 0; i < this.getSlideCount(); i++)
            {
                final PresentationSlide slide = document.getSlide(i);
                // Each slide is written only when its dirty flag is set. Its notes are written
                // only when their dirty flag is set.
                if (slide.dirty)
                    slide.save();
                final NotesSlidePart note = slide.notes;
                if (note != null && note.dirty)
                    note.save();

            }
            // The whole package is written to the named file, and try-with-resources closes the
            // stream even when writing fails.
            try (final java.io.FileOutputStream out = new java.io.FileOutputStream(file))
            {
                new PackageReader(options.key).write(out);
            }
        }
        catch (final IOException e)
        {
            // The IOException is printed, then rethrown as the unchecked IoWrappedException, so
            // callers need no throws clause.
            e.printStackTrace();
            throw new IoWrappedException("Can't save stream, sdcard might be corrupted");
        }
    }

    /**
     * Clearing the flag calls setDirty(false) on every slide. Setting it only records the
     * flag.
     */
    public final void setModified(final boolean modified)
    {
        this.modified = modified;
        if (!modified)
        {
            // Only slides already in the loaded slide list are reached here.
            for (int i = 0; i < this.getSlideCount(); i++)
            {
                final PresentationSlide slide = document.getSlide(i);
                slide.setDirty(modified);
            }
        }
    }
}
