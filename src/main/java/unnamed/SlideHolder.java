package unnamed;

import java.util.ArrayList;

import org.apache.poi.hslf.model.Notes;
import org.apache.poi.hslf.model.Slide;
import org.apache.poi.hslf.model.TextRun;

/**
 * A slide of a binary presentation over POI's slide: its record, number, show time, notes and
 * text bodies.
 */
public final class SlideHolder extends SlideDocument
{
    /** POI's slide. */
    public final Slide poiSlide;
    public org.apache.poi.hslf.record.Slide slideRecord;
    public org.apache.poi.hslf.record.Slide slide;
    /** The 1-based number of the slide. */
    public int slideNumber;
    /** How long the slideshow shows the slide, in milliseconds; -1 until it is read. */
    public int slideShowTime = -1;
    public NotesSheet notesSheet;
    /** The text bodies of the slide. */
    public SlideInfo[] textBodies;

    SlideHolder(Slide slide, DocumentContext context)
    {
        super(slide, context);
        this.poiSlide = slide;
        this.slideRecord = slide.getSlideRecord();
        this.slide = this.slideRecord;
        this.slideNumber = slide.getSlideNumber();
        Notes notes = slide.getNotesSheet();
        this.notesSheet = notes == null ? null : new NotesSheet(notes, context);
        TextRun[] runs = slide.getTextRuns();
        ArrayList bodies = new ArrayList();
        for (int i = 0; runs != null && i < runs.length; i++)
            bodies.add(new SlideInfo(runs[i], this));
        this.textBodies = (SlideInfo[]) bodies.toArray(new SlideInfo[bodies.size()]);
    }

    @Override
    public final MasterSheet getMaster()
    {
        org.apache.poi.hslf.model.MasterSheet master = this.poiSlide.getMasterSheet();
        return master == null ? null : this.context.masterFor(master);
    }

    /**
     * @return whether the slide uses its master's background
     */
    public final boolean followsMasterBackground()
    {
        return this.poiSlide.getFollowMasterBackground();
    }

    /**
     * @return whether the slideshow leaves the slide out
     */
    public final boolean isHidden()
    {
        return this.poiSlide.getHidden();
    }
}
