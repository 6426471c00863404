/*
 * Stores one motion animation element: five path and rotation attributes kept as raw strings, plus
 * a CommonBehavior child and four point groups (by, from, to, rCtr). Parsing fills the fields
 * through processRoundtrip and processAttribute. resolveRoundtrip then sets shouldBeRoundtripped
 * from the CommonBehavior. getAttributes and getRoundtrips hand the stored values back in the
 * shape they arrived in, the latter only when the flag is true.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class AnimateMotion extends RoundtripNode implements Roundtrippable
{
    private String origin;
    private String path;
    private String pathEditMode;
    private String rAng;
    private String ptsTypes;

    private CommonBehavior cBhvr;
    private NamespaceGroup by;
    private NamespaceGroup from;
    private NamespaceGroup to;
    private NamespaceGroup rCtr;

    public AnimateMotion()
    {
        super(PresentationMlNames.animMotion);
    }

    public AnimateMotion(final XmlPullParser source)
    {
        super(source);
    }

    @Override
    protected final void processRoundtrip(final XmlElement key)
    {
        // Checks run in order and stop at the first match: type first, then the four full names. A
        // child matching none of them is not stored here.
        if (key instanceof CommonBehavior)
            this.cBhvr = (CommonBehavior) key;
        else if (key.getFullName().equals(PresentationMlNames.by))
            this.by = (NamespaceGroup) key;
        else if (key.getFullName().equals(PresentationMlNames.from))
            this.from = (NamespaceGroup) key;
        else if (key.getFullName().equals(PresentationMlNames.to))
            this.to = (NamespaceGroup) key;
        else if (key.getFullName().equals(PresentationMlNames.rCtr))
            this.rCtr = (NamespaceGroup) key;
    }

    @Override
    protected final void processAttribute(final String key, final String value)
    {
        // Nothing is parsed, so a path string or an rAng value is kept as text exactly as read and
        // written back unchanged.
        if (key.equals("origin"))
            this.origin = value;
        else if (key.equals("path"))
            this.path = value;
        else if (key.equals("pathEditMode"))
            this.pathEditMode = value;
        else if (key.equals("rAng"))
            this.rAng = value;
        else if (key.equals("ptsTypes"))
            this.ptsTypes = value;
    }


    @Override
    public final void resolveRoundtrip(final HashMap roundtrips)
    {
        // The flag depends only on the CommonBehavior child; the point groups never make this
        // element be written back by themselves.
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
        // Each present attribute is copied under its own name, so reading and writing again gives
        // the same set of names.
        if (this.origin != null)
            ret.put("origin", this.origin);
        if (this.path != null)
            ret.put("path", this.path);
        if (this.pathEditMode != null)
            ret.put("pathEditMode", this.pathEditMode);
        if (this.rAng != null)
            ret.put("rAng", this.rAng);
        if (this.ptsTypes != null)
            ret.put("ptsTypes", this.ptsTypes);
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
            // Order is CommonBehavior, by, from, to, rCtr with absent children skipped. For
            // example, an element with only a CommonBehavior and rCtr gives [cBhvr, rCtr].
            ret = new ArrayList();
            if (this.cBhvr != null)
                ret.add(this.cBhvr);
            if (this.by != null)
                ret.add(this.by);
            if (this.from != null)
                ret.add(this.from);
            if (this.to != null)
                ret.add(this.to);
            if (this.rCtr != null)
                ret.add(this.rCtr);
        }
        return ret;
    }

}
