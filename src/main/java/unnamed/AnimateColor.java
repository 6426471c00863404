/*
 * Stores one color animation element: the clrSpc and dir attributes, plus the CommonBehavior, by,
 * from and to children read during parsing, kept so they can be written back out. resolveRoundtrip
 * sets shouldBeRoundtripped from the CommonBehavior child, and getRoundtrips returns children only
 * once that flag is true.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class AnimateColor extends RoundtripNode implements Roundtrippable
{
    private String clrSpc;
    private String dir;
    private CommonBehavior cBhvr;
    private NamespaceGroup by;
    private NamespaceGroup from;
    private NamespaceGroup to;

    public AnimateColor()
    {
        super(PresentationMlNames.animClr);
    }

    public AnimateColor(final XmlPullParser source)
    {
        super(source);
    }

    @Override
    protected final void processRoundtrip(final XmlElement key)
    {
        // The by, from and to children are matched by full name and cast to NamespaceGroup, so a
        // child with one of those names but another type throws ClassCastException.
        if (key instanceof CommonBehavior)
            this.cBhvr = (CommonBehavior) key;
        else if (key.getFullName().equals(PresentationMlNames.by))
            this.by = (NamespaceGroup) key;
        else if (key.getFullName().equals(PresentationMlNames.from))
            this.from = (NamespaceGroup) key;
        else if (key.getFullName().equals(PresentationMlNames.to))
            this.to = (NamespaceGroup) key;

    }

    @Override
    protected final void processAttribute(final String key, final String value)
    {
        // Any other attribute name is dropped, so getAttributes never returns it.
        if (key.equals("clrSpc"))
            this.clrSpc = value;
        else if (key.equals("dir"))
            this.dir = value;
    }

    @Override
    public final void resolveRoundtrip(final HashMap roundtrips)
    {
        // With no CommonBehavior child the flag stays false, and getRoundtrips then returns null.
        this.shouldBeRoundtripped = false;
        if (this.cBhvr != null)
        {
            this.cBhvr.resolveRoundtrip(roundtrips);
            if (!this.shouldBeRoundtripped)
                this.shouldBeRoundtripped = this.cBhvr.shouldBeRoundtripped;
        }
    }


    @Override
    public final Hashtable getAttributes()
    {
        final Hashtable ret = new Hashtable();
        // Absent attributes are left out, so the table may be empty but is never null.
        if (this.clrSpc != null)
            ret.put("clrSpc", this.clrSpc);
        if (this.dir != null)
            ret.put("dir", this.dir);
        return ret;
    }

    @Override
    public final List getRoundtrips()
    {
        List ret = null;
        if (!this.shouldBeRoundtripped)
            ret = null;
        else
        {
            ret = new ArrayList();
            // The list order is fixed as CommonBehavior, by, from, to, with absent children
            // skipped; with only from and to present the list is [from, to].
            if (this.cBhvr != null)
                ret.add(this.cBhvr);
            if (this.by != null)
                ret.add(this.by);
            if (this.from != null)
                ret.add(this.from);
            if (this.to != null)
                ret.add(this.to);
        }
        return ret;
    }

}
