package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * One relationship of a package part (an entry of its .rels part): id, type URI and target (a path
 * relative to the source part's folder, or a URL when external).
 */
public class RelationshipBase extends XmlElement
{
    protected String m_id;
    protected String m_type;
    protected String m_target;
    protected boolean m_external;

    public RelationshipBase()
    {
        m_FullName = RelationshipSet.RELATIONSHIP;
    }

    public RelationshipBase( XmlPullParser parser )
    {
        super( parser );
    }

    public final String getId()
    {
        return m_id;
    }

    public final String getType()
    {
        return m_type;
    }

    public final String getTarget()
    {
        return m_target;
    }

    public final boolean isExternal()
    {
        return m_external;
    }
}
