/*
 * Stores one effect animation element: the filter, prLst and transition attributes as raw strings,
 * plus a CommonBehavior child and a progress group. resolveRoundtrip copies the CommonBehavior's
 * shouldBeRoundtripped flag, and getRoundtrips uses that flag to choose between null and the list
 * of children.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class AnimateEffect extends RoundtripNode implements Roundtrippable
{
    private String filter;
    private String prLst;
    private String transition;

    private CommonBehavior cBhvr;
    private NamespaceGroup progress;

    public AnimateEffect()
    {
        super(PresentationMlNames.animEffect);
    }

    public AnimateEffect(final XmlPullParser source)
    {
        super(source);
    }


    @Override
    protected final void processRoundtrip(final XmlElement key)
    {
        // A second CommonBehavior or progress child replaces the first; a progress-named child
        // that is not a NamespaceGroup throws ClassCastException.
        if (key instanceof CommonBehavior)
            this.cBhvr = (CommonBehavior) key;
        else if (key.getFullName().equals(PresentationMlNames.progress))
            this.progress = (NamespaceGroup) key;

    }


    @Override
    protected final void processAttribute(final String key, final String value)
    {
        // Values are kept as the raw attribute text and are not parsed, so filter and prLst go
        // back out exactly as they were read.
        if (key.equals("filter"))
            this.filter = value;
        else if (key.equals("prLst"))
            this.prLst = value;
        else if (key.equals("transition"))
            this.transition = value;

    }


    @Override
    public final void resolveRoundtrip(final HashMap roundtrips)
    {
        // Without a CommonBehavior child the flag stays false, which hides the progress child from
        // getRoundtrips as well.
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
        if (this.filter != null)
            ret.put("filter", this.filter);
        if (this.prLst != null)
            ret.put("prLst", this.prLst);
        if (this.transition != null)
            ret.put("transition", this.transition);
        return ret;
    }

    @Override
    public final List getRoundtrips()
    {
        List ret = null;
        // Null signals nothing to write back; when the flag is true the list holds the
        // CommonBehavior first, then progress.
        if (!this.shouldBeRoundtripped)
            ret = null;
        else
        {
            ret = new ArrayList();
            if (this.cBhvr != null)
                ret.add(this.cBhvr);
            if (this.progress != null)
                ret.add(this.progress);
        }
        return ret;
    }
}
