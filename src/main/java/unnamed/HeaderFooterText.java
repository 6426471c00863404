package unnamed;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherTextboxRecord;
import org.apache.poi.hslf.model.TextRun;
import org.apache.poi.hslf.model.TextShape;
import org.apache.poi.hslf.record.OEPlaceholderAtom;
import org.apache.poi.hslf.record.RecordTypes;

/**
 * A shape that holds text. Its text body is POI's text run of the shape, found by POI's TextShape
 * on the sheet the shape is on.
 */
public class HeaderFooterText extends EscherSimpleShape
{
    /** Text properties. */
    private static final short TEXT_FLOW = 136;
    private static final short WRAP_TEXT = 133;

    /** POI's view of the shape, which finds its text run; null for a shape made here. */
    TextShape poiShape;
    private SlideInfo textBody;

    protected HeaderFooterText(EscherContainerRecord shapeRecord, PptShape parent)
    {
        super(shapeRecord, parent);
    }

    @Override
    public void setHolder(SlideDocument sheet)
    {
        super.setHolder(sheet);
        if (this.poiShape != null && sheet != null)
            this.poiShape.setSheet(sheet.sheet);
        this.textBody = null;
    }

    /**
     * @return the text body, or null when the shape has no text
     */
    public final SlideInfo getTextBody()
    {
        if (this.textBody == null && this.poiShape != null)
        {
            TextRun run = this.poiShape.getTextRun();
            // a shape made here gets its text run at once
            if (run == null && getDocument() == null)
                run = this.poiShape.createTextRun();
            if (run != null)
                this.textBody = new SlideInfo(run, getDocument());
        }
        return this.textBody;
    }

    /**
     * @return the text body, to be written after an edit
     */
    public final SlideInfo getTextWriter()
    {
        return getTextBody();
    }

    /**
     * @return the record that holds the text, or null
     */
    public final EscherTextboxRecord getTextContainer()
    {
        return (EscherTextboxRecord) getEscherChild(this.shapeRecord, EscherTextboxRecord.RECORD_ID);
    }

    /**
     * @return the placeholder atom of a placeholder shape, or null
     */
    public final OEPlaceholderAtom getPlaceholder()
    {
        return (OEPlaceholderAtom) getRecord(RecordTypes.OEPlaceholderAtom.typeID);
    }

    public final String getText()
    {
        SlideInfo body = getTextBody();
        return body == null ? null : body.getText();
    }

    public final String getPlainText()
    {
        return getText();
    }

    /**
     * Replaces the text; it takes the style of the first character.
     */
    public final void setText(String text)
    {
        if (this.poiShape != null)
        {
            this.poiShape.setText(text);
            SlideInfo body = getTextBody();
            if (body != null)
                body.refresh();
        }
    }

    /**
     * @return the text flow: 0 horizontal, 1 top to bottom, 2 bottom to top, 3 to 5 vertical
     */
    public final int getTextDirection()
    {
        return getIntProperty(TEXT_FLOW, 0);
    }

    /**
     * @return how the text wraps: 0 in the shape, 1 at set points, 2 not at all
     */
    public final int getLayout()
    {
        return getIntProperty(WRAP_TEXT, 0);
    }

    /**
     * Marks the sheet of the shape as changed.
     */
    public final void markDirty()
    {
        SlideDocument doc = getDocument();
        if (doc != null)
            doc.context.dirty = true;
    }

    /**
     * Ties a range of the text to a link of the document.
     */
    public final void applyHyperlink(HyperlinkInfo link, int start, int end)
    {
        if (this.poiShape != null && link.hyperlinkId != -1)
            this.poiShape.setHyperlink(link.hyperlinkId, start, end);
    }
}
