/*
 * Collects the parts of a DrawingML text body from its parsed children: the paragraphs, list-level
 * styles keyed by level, autofit settings, the vertical anchor and four insets. init fills these
 * from the children. getRoundtrips then rebuilds the write-back list so that it matches the
 * current paragraphs list, which callers may edit directly since it is public.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class TextBody extends RoundtripObject
{
    public List paragraphs = new ArrayList();
    HashMap levelParProperties = new HashMap();
    public TextBodyAutofit properties;
    String textVerticalAlign;
    /**
     * Defaults used when the body properties child has no inset attribute.
     */
    int insetsLeft =  90000;
    int insetsRight =  90000;
    int insetsTop =  46800;
    int insetsBottom =  46800;

    public TextBody(final XmlPullParser parser)
    {
        super(parser);
    
    }


    @Override
    public final List getRoundtrips()
    {
        // Iterates over a snapshot so entries can be removed from the live list during the loop.
        // Old DrawingMlParagraph entries are removed first, so repeated calls never add the paragraphs
        // twice.
        final List roundtrips = new ArrayList(this.roundtrips);
        final int bugCount = roundtrips.size();
        for (int i = 0; i < bugCount; i++)
        {
            final XmlElement roundtrip = (XmlElement) roundtrips.get(i);
            if (roundtrip instanceof DrawingMlParagraph)
                this.roundtrips.remove(roundtrip);

        }
        // Paragraphs are appended after the kept entries in list order. For example, roundtrips
        // [bodyPr, p1, lstStyle, p2] becomes [bodyPr, lstStyle, p1, p2].
        for (int i = 0; i < paragraphs.size(); i++)
        {
            final DrawingMlParagraph paragraph = (DrawingMlParagraph) paragraphs.get(i);
            this.roundtrips.add(paragraph);
        }
        return this.roundtrips;
    }

    @Override
    public final void init()
    {
        // children must not be null here, since size() is called on it with no check. Fields are
        // added to, not reset, so each call adds the children again.
        final List children = this.children;
        for (int i = 0; i < children.size(); i++)
        {
            final XmlElement child = (XmlElement) children.get(i);

            if (child instanceof DrawingMlParagraph)
            {
                final DrawingMlParagraph paragraph = (DrawingMlParagraph) child;
                paragraphs.add(paragraph);
            }

            if (child instanceof LevelStyle)
            {
                final LevelStyle formatter = (LevelStyle) child;
                // A second style for the same level replaces the first in the map.
                levelParProperties.put(formatter.paragraphLevel, formatter);
            }

            if (child instanceof TextBodyAutofit)
                properties = (TextBodyAutofit) child;

            // Any child carrying an anchor attribute sets the alignment, and the last such child
            // wins.
            final String anchor = child.getAttribute("anchor");
            if (anchor != null)
                textVerticalAlign = anchor;

            // Only the body properties child can change the insets; all other children stop here.
            if (child.getFullName() == null || !child.getFullName().equals(PptTagNames.PPT_BODY_PROPERTIES_NAME))
                continue;

            String insets = child.getAttribute("lIns");
            if (insets != null)
                insetsLeft  = Integer.parseInt(insets);
            insets = child.getAttribute("rIns");
            if (insets != null)
                insetsRight  = Integer.parseInt(insets);
            insets = child.getAttribute("tIns");
            if (insets != null)
                insetsTop  = Integer.parseInt(insets);
            insets = child.getAttribute("bIns");
            if (insets != null)
                insetsBottom  = Integer.parseInt(insets);


        }
    }
}
