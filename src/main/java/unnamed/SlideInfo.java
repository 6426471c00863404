package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.poi.hslf.model.TextRun;
import org.apache.poi.hslf.model.textproperties.TextPropCollection;
import org.apache.poi.hslf.record.Record;
import org.apache.poi.hslf.record.RecordTypes;
import org.apache.poi.hslf.record.StyleTextPropAtom;
import org.apache.poi.hslf.record.TextHeaderAtom;
import org.apache.poi.hslf.record.TextRulerAtom;
import org.apache.poi.hslf.usermodel.RichTextRun;
import org.apache.poi.util.LittleEndian;

/**
 * The text body of a shape (POI's TextRun): its text, its type and its style runs, and the field
 * atoms (slide number, date, footer) that follow the text.
 */
public final class SlideInfo
{
    public final TextRun run;
    /** The sheet the text is on. */
    public SlideDocument document;
    public TextHeaderAtom textHeader;
    /** The text, with paragraphs ended by line feeds. */
    public String text;
    public StyleBuilder[] styles;
    /** The records of the text; field and link atoms are among them. */
    public Record[] records;
    public Record footerAtom;
    public Record dateField;
    public FieldAtom slideNumberAtom;
    private final Map models = new IdentityHashMap();

    /**
     * A field atom of the text: a character of the text stands for a field.
     */
    public static final class FieldAtom
    {
        public final Record record;

        FieldAtom(Record record)
        {
            this.record = record;
        }

        /**
         * @return the position of the field's character in the text
         */
        public final int getIndex()
        {
            try
            {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                this.record.writeOut(out);
                byte[] bytes = out.toByteArray();
                return bytes.length >= 12 ? LittleEndian.getInt(bytes, 8) : 0;
            }
            catch (IOException e)
            {
                return 0;
            }
        }
    }

    public SlideInfo(TextRun run, SlideDocument document)
    {
        this.run = run;
        this.document = document;
        this.records = run.getRecords();
        if (this.records != null)
        {
            for (int i = 0; i < this.records.length; i++)
            {
                Record record = this.records[i];
                long type = record.getRecordType();
                if (record instanceof TextHeaderAtom)
                    this.textHeader = (TextHeaderAtom) record;
                else if (type == RecordTypes.FooterMCAtom.typeID)
                    this.footerAtom = record;
                else if (type == RecordTypes.DateTimeMCAtom.typeID || type == RecordTypes.GenericDateMCAtom.typeID || type == RecordTypes.RTFDateTimeMCAtom.typeID)
                    this.dateField = record;
                else if (type == RecordTypes.SlideNumberMCAtom.typeID)
                    this.slideNumberAtom = new FieldAtom(record);
            }
        }
        if (this.textHeader == null)
        {
            this.textHeader = new TextHeaderAtom();
            this.textHeader.setTextType(run.getRunType());
        }
        this.text = run.getText();
        this.styles = buildStyles();
    }

    /**
     * Reads the text and the style runs again after the run was changed.
     */
    final void refresh()
    {
        this.text = this.run.getText();
        this.styles = buildStyles();
    }

    private StyleBuilder[] buildStyles()
    {
        RichTextRun[] runs = this.run.getRichTextRuns();
        StyleBuilder[] result = new StyleBuilder[runs.length];
        for (int i = 0; i < runs.length; i++)
            result[i] = new StyleBuilder(this, runs[i]);
        return result;
    }

    /**
     * @return the run model of a style of this text, the same one for the same style
     */
    final ShapeModel modelOf(TextPropCollection props)
    {
        ShapeModel model = (ShapeModel) this.models.get(props);
        if (model == null)
        {
            model = new ShapeModel(props);
            this.models.put(props, model);
        }
        return model;
    }

    private LinkedList modelsOf(List props)
    {
        LinkedList result = new LinkedList();
        if (props != null)
        {
            for (Iterator i = props.iterator(); i.hasNext();)
                result.add(modelOf((TextPropCollection) i.next()));
        }
        return result;
    }

    /**
     * Sets the text type: title, body, notes, other, centred body, centred title, half or quarter
     * body.
     */
    public final void setTextType(int type)
    {
        this.textHeader.setTextType(type);
        this.run.setRunType(type);
    }

    public final String getText()
    {
        return this.run.getText();
    }

    public final TextRulerAtom getRuler()
    {
        return this.run.getTextRuler();
    }

    /**
     * @return the links of the text with their ranges, or null when there are none
     */
    public final HyperlinkInfo[] getLinkRanges()
    {
        return HyperlinkInfo.getHyperlinks(this);
    }

    /**
     * @return the paragraph runs of the text
     */
    public final LinkedList getShapeRuns()
    {
        StyleTextPropAtom atom = this.run.getStyleTextPropAtom();
        return modelsOf(atom == null ? null : atom.getParagraphStyles());
    }

    /**
     * @return the character runs of the text
     */
    public final LinkedList getTextRuns()
    {
        StyleTextPropAtom atom = this.run.getStyleTextPropAtom();
        return modelsOf(atom == null ? null : atom.getCharacterStyles());
    }

    /**
     * Replaces the text; paragraphs are ended by carriage returns.
     */
    public final void setRawText(String rawText)
    {
        this.run.setRawText(rawText);
        this.text = this.run.getText();
    }

    /**
     * Builds the style runs again after the text changed. The links of the text are kept by
     * applyLinks.
     */
    public final StyleBuilder[] buildStyles(List hyperlinks, List pendingLinks, String newText)
    {
        this.styles = buildStyles();
        return this.styles;
    }

    /**
     * Gives the links the ranges of the new text.
     */
    public final void applyLinks(List hyperlinks, List pendingLinks)
    {
        if (hyperlinks != null && pendingLinks != null)
            pendingLinks.addAll(hyperlinks);
    }

    /**
     * Writes the text back into the records of its sheet.
     */
    public final void applyContent(List content)
    {
        this.records = this.run.getRecords();
        if (content != null && !content.contains(this))
            content.add(this);
    }
}
