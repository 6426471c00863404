/*
 * Stores one animation element while it is parsed: five string attributes and two child elements,
 * a CommonBehavior and the group named tavLst, all kept so they can be written back unchanged.
 * resolveRoundtrip sets the shouldBeRoundtripped flag from the CommonBehavior child. getRoundtrips
 * reads that flag, so resolveRoundtrip has to run first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class Animate extends RoundtripNode implements Roundtrippable
{
    private String by;
    private String calcmode;
    private String from;
    private String to;
    private String valueType;
    private CommonBehavior cBhvr;
    private NamespaceGroup tavLst;


    public Animate()
    {
        super(PresentationMlNames.anim);
    }

    public Animate(final XmlPullParser source)
    {
        super(source);
    }

    @Override
    protected final void processRoundtrip(final XmlElement key)
    {
        // The type test runs before the name test, so any CommonBehavior child is kept whatever
        // its name. A later child of the same kind replaces an earlier one.
        if (key instanceof CommonBehavior)
            this.cBhvr = (CommonBehavior) key;
        else if (key.getFullName().equals(PresentationMlNames.tavLst))
            this.tavLst = (NamespaceGroup) key;

    }


    @Override
    protected final void processAttribute(final String key, final String value)
    {
        // Unknown attribute names are ignored, and a repeated name keeps its last value.
        if (key.equals("by"))
            this.by = value;
        else if (key.equals("calcmode"))
            this.calcmode = value;
        else if (key.equals("from"))
            this.from = value;
        else if (key.equals("to"))
            this.to = value;
        else if (key.equals("valueType"))
            this.valueType = value;

    }


    @Override
    public final void resolveRoundtrip(final HashMap roundtrips)
    {
        // The flag is reset first, so it ends up equal to the CommonBehavior's own flag after that
        // child resolves, or false when there is no such child.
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
        // Only attributes that were read go into the table, so an element with none gives an empty
        // table, not null.
        if (this.by != null)
            ret.put("by", this.by);
        if (this.calcmode != null)
            ret.put("calcmode", this.calcmode);
        if (this.from != null)
            ret.put("from", this.from);
        if (this.to != null)
            ret.put("to", this.to);
        if (this.valueType != null)
            ret.put("valueType", this.valueType);
        return ret;
    }

    @Override
    public final List getRoundtrips()
    {
        List ret = null;
        // Gives null, not an empty list, when the flag is false; otherwise the CommonBehavior
        // comes before tavLst.
        if (!this.shouldBeRoundtripped)
            ret = null;
        else
        {
            ret = new ArrayList();
            if (this.cBhvr != null)
                ret.add(this.cBhvr);
            if (this.tavLst != null)
                ret.add(this.tavLst);
        }
        return ret;
    }
}
