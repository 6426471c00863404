package unnamed;

import android.graphics.RectF;

import java.util.List;

import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.hslf.model.PPFont;
import org.apache.poi.hslf.model.Slide;
import org.apache.poi.hslf.model.SlideMaster;
import org.apache.poi.hslf.model.TitleMaster;
import org.apache.poi.hslf.record.Document;
import org.apache.poi.hslf.record.DocumentAtom;
import org.apache.poi.hslf.record.FontCollection;
import org.apache.poi.hslf.record.HeadersFootersContainer;
import org.apache.poi.hslf.record.Record;
import org.apache.poi.hslf.record.RecordContainer;
import org.apache.poi.hslf.record.RecordTypes;
import org.apache.poi.hslf.usermodel.SlideShow;

/**
 * A binary presentation as the viewer uses it: its slides and masters (over POI's SlideShow), its
 * document record, fonts and slide size.
 */
public final class DocumentContext
{
    /** Master units (576 per inch) per point. */
    private static final int MASTER_UNITS_PER_POINT = 8;

    public final SlideShowFile slideShow;
    /** POI's slide show. */
    public final SlideShow show;
    public final Document documentRecord;
    public final FontCollection fontCollection;
    public SlideHolder[] slides;
    public SlideDocument[] masters;
    /** Set when the document was changed in a way that must be saved. */
    public boolean modified;
    /** Set when a slide's text or shapes changed. */
    public boolean dirty;

    public DocumentContext(SlideShowFile slideShow)
    {
        this.slideShow = slideShow;
        this.show = new SlideShow(slideShow.getSlideShow());
        this.documentRecord = this.show.getDocumentRecord();
        this.fontCollection = this.documentRecord.getEnvironment().getFontCollection();

        SlideMaster[] slideMasters = this.show.getSlidesMasters();
        TitleMaster[] titleMasters = this.show.getTitleMasters();
        int titleCount = titleMasters == null ? 0 : titleMasters.length;
        this.masters = new SlideDocument[slideMasters.length + titleCount];
        for (int i = 0; i < slideMasters.length; i++)
            this.masters[i] = new MasterSlideDocument(slideMasters[i], this);
        for (int i = 0; i < titleCount; i++)
            this.masters[slideMasters.length + i] = new MasterSlideDocument(titleMasters[i], this);

        Slide[] poiSlides = this.show.getSlides();
        this.slides = new SlideHolder[poiSlides.length];
        for (int i = 0; i < poiSlides.length; i++)
            this.slides[i] = new SlideHolder(poiSlides[i], this);
    }

    /**
     * @return the wrapper of POI's master
     */
    final MasterSheet masterFor(org.apache.poi.hslf.model.MasterSheet master)
    {
        for (int i = 0; i < this.masters.length; i++)
        {
            if (this.masters[i].sheet == master)
                return (MasterSheet) this.masters[i];
        }
        return null;
    }

    /**
     * @return the slide size in points
     */
    public final RectF getSlideSize()
    {
        DocumentAtom atom = this.documentRecord.getDocumentAtom();
        return new RectF(0, 0, atom.getSlideSizeX() / MASTER_UNITS_PER_POINT, atom.getSlideSizeY() / MASTER_UNITS_PER_POINT);
    }

    public final PPFont getFont(int index)
    {
        return this.show.getFont(index);
    }

    /**
     * @return the container of the slides' outline texts
     */
    public final RecordContainer getTextContainer()
    {
        return this.documentRecord.getSlideSlideListWithText();
    }

    /**
     * @return the header and footer settings of the slides
     */
    public final HeadersFootersHelper getHeaderFooter()
    {
        HeadersFootersContainer container = null;
        Record[] children = this.documentRecord.getChildRecords();
        for (int i = 0; i < children.length; i++)
        {
            if (children[i] instanceof HeadersFootersContainer
                && ((HeadersFootersContainer) children[i]).getOptions() == HeadersFootersContainer.SlideHeadersFootersContainer)
                container = (HeadersFootersContainer) children[i];
        }
        boolean created = false;
        if (container == null)
        {
            container = new HeadersFootersContainer(HeadersFootersContainer.SlideHeadersFootersContainer);
            created = true;
        }
        // a document saved by PowerPoint 2007 keeps the settings on the master placeholders
        boolean fromMaster = false;
        if (this.masters.length > 0)
        {
            Record[] masterRecords = this.masters[0].recordContainer.getChildRecords();
            for (int i = 0; i < masterRecords.length; i++)
            {
                if (masterRecords[i].getRecordType() == RecordTypes.RoundTripContentMasterId.typeID)
                    fromMaster = true;
            }
        }
        return new HeadersFootersHelper(container, this, created, fromMaster);
    }

    /**
     * Moves the slide with the 1-based number from to the 1-based number to.
     */
    public final void shiftSlide(int from, int to)
    {
        this.show.reorderSlide(from, to);
        SlideHolder moved = this.slides[from - 1];
        if (from < to)
            System.arraycopy(this.slides, from, this.slides, from - 1, to - from);
        else
            System.arraycopy(this.slides, to - 1, this.slides, to, from - to);
        this.slides[to - 1] = moved;
        for (int i = 0; i < this.slides.length; i++)
            this.slides[i].slideNumber = i + 1;
    }

    /**
     * Adds an empty slide at the end.
     */
    public final void beginUpdate()
    {
        Slide created = this.show.createSlide();
        SlideHolder[] grown = new SlideHolder[this.slides.length + 1];
        System.arraycopy(this.slides, 0, grown, 0, this.slides.length);
        grown[this.slides.length] = new SlideHolder(created, this);
        this.slides = grown;
    }

    /**
     * Sets the picture stream offset of the blip store entry with the 1-based id.
     */
    public static void setBlipOffset(EscherContainerRecord blipStore, int blipId, int offset)
    {
        List entries = blipStore.getChildRecords();
        if (blipId > 0 && blipId <= entries.size())
            ((EscherBSERecord) entries.get(blipId - 1)).setOffset(offset);
    }
}
