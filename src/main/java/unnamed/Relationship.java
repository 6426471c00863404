package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * A relationship read from a .rels part (the Relationship element), or added to one.
 */
public final class Relationship extends RelationshipBase
{
    public Relationship( XmlPullParser parser )
    {
        super( parser );
    }

    public Relationship( String id, String type, String target, boolean external )
    {
        m_id = id;
        m_type = type;
        m_target = target;
        m_external = external;
    }

    /** Takes the attributes as the relationship's values. */
    @Override
    public final void init()
    {
        super.init();
        m_id = getAttribute( "Id" );
        m_type = getAttribute( "Type" );
        m_target = getAttribute( "Target" );
        m_external = "External".equals( getAttribute( "TargetMode" ) );
    }
}
