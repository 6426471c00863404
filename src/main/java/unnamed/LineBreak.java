/*
 * A text run that always reads as a single newline and cannot have its text changed; its init also
 * takes the run's formatting from its child elements.
 */
package unnamed;

import java.util.List;

import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.xmlpull.v1.XmlPullParser;

public final class LineBreak extends TextRun
{
    public LineBreak(final XmlPullParser parser)
    {
        super(parser);
    }


    @Override
    public final String getText()
    {
        // The text is fixed, whatever the parsed element held.
        return "\n";
    }

    @Override
    public final void setText(final String text)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final List getRoundtrips()
    {
        return this.roundtrips;
    }

    @Override
    public final void init()
    {
        // The base init runs first; the loop then sets props to the last CharacterRunProperties
        // child, and leaves it unchanged when there is none.
        super.init();

        final List children = this.children;
        if (children != null)
        {
            final int count = children.size();
            int i = 0;
            while (i < count)
            {
                final XmlElement child = (XmlElement) children.get(i);
                if (child instanceof CharacterRunProperties)
                    props = (CharacterRunProperties) child;
                i++;
            }
        }
    }
}
