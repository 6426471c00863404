package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.ParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * A DrawingML paragraph (a:p): its properties, its runs (text, line breaks and fields) and the
 * properties of its end mark.
 */
public final class DrawingMlParagraph extends RoundtripObject
{
    public ParagraphProperties props;
    /** Whether the paragraph gives its own properties (a:pPr). */
    public boolean isParagraphPropertiesSet;
    /** The runs, in order. */
    public List runs = new ArrayList();
    /** The properties of the paragraph's end mark (a:endParaRPr), or null. */
    public CharacterRunProperties endProps;

    public DrawingMlParagraph(XmlPullParser parser)
    {
        super(parser);
    }

    /**
     * A new paragraph with the properties, for text typed into a shape.
     */
    public DrawingMlParagraph(ParagraphProperties properties)
    {
        super(DrawingMlMainNames.p);
        this.props = properties;
        this.isParagraphPropertiesSet = true;
        addChild(properties);
    }

    public final void addRun(TextRun run)
    {
        this.runs.add(run);
        addChild(run);
    }

    /**
     * @return the text of the runs
     */
    public final String getText()
    {
        StringBuilder text = new StringBuilder();
        for (Iterator i = this.runs.iterator(); i.hasNext();)
        {
            String runText = ((TextRun) i.next()).getText();
            if (runText != null)
                text.append(runText);
        }
        return text.toString();
    }

    @Override
    public final void init()
    {
        super.init();
        if (this.children == null)
            return;
        for (Iterator i = this.children.iterator(); i.hasNext();)
        {
            XmlElement child = (XmlElement) i.next();
            if (child instanceof ParagraphProperties)
            {
                this.props = (ParagraphProperties) child;
                this.isParagraphPropertiesSet = true;
            }
            else if (child instanceof TextRun)
            {
                this.runs.add(child);
            }
            else if (child instanceof CharacterRunProperties)
            {
                this.endProps = (CharacterRunProperties) child;
            }
        }
    }
}
