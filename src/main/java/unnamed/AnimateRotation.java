/*
 * Stores one rotation animation element. Its by, from and to attributes are held as integers
 * rather than text, and its only stored child is the CommonBehavior. resolveRoundtrip sets
 * shouldBeRoundtripped from that child. Here the flag decides whether getAttributes returns
 * anything, while getRoundtrips always returns a list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class AnimateRotation extends RoundtripNode implements Roundtrippable
{
    private CommonBehavior cBhvr;
    private Integer by;
    private Integer from;
    private Integer to;

    public AnimateRotation()
    {
        super(PresentationMlNames.animRot);
    }

    public AnimateRotation(final XmlPullParser source)
    {
        super(source);
    }

    @Override
    protected final void processRoundtrip(final XmlElement key)
    {
        // Any other child is not stored here.
        if (key instanceof CommonBehavior)
            this.cBhvr = (CommonBehavior) key;
    }


    @Override
    protected final void processAttribute(final String key, final String value)
    {
        // Integer.valueOf throws NumberFormatException for text that is not a whole number, such
        // as "90.5". A value such as "0060" is read as 60 and written back as "60".
        if (key.equals("by"))
            this.by = Integer.valueOf(value);
        else if (key.equals("from"))
            this.from = Integer.valueOf(value);
        else if (key.equals("to"))
            this.to = Integer.valueOf(value);
    }


    @Override
    public final void resolveRoundtrip(final HashMap roundtrips)
    {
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
        Hashtable ret = null;
        // Returns null when the flag is false; otherwise it returns a table holding each present
        // value turned back into decimal text.
        if (!this.shouldBeRoundtripped)
            ret = null;
        else if (ret == null)
        {
            ret = new Hashtable();
            if (this.by != null)
                ret.put("by", this.by.toString());
            if (this.from != null)
                ret.put("from", this.from.toString());
            if (this.to != null)
                ret.put("to", this.to.toString());
        }
        return ret;
    }

    @Override
    public final List getRoundtrips()
    {
        // A new list is built on every call whatever the flag, holding the CommonBehavior or
        // nothing.
        final List ret = new ArrayList();
        if (this.cBhvr != null)
            ret.add(this.cBhvr);
        return ret;
    }

}
