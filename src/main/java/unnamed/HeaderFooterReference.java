/*
 * Represents a header or footer reference inside section properties. parse reads the id and type
 * attributes. init needs m_type already set, by parse or by the three-argument constructor, and
 * when the parent is a SectionProperties it stores this object in one of that parent's six header
 * or footer slots.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public class HeaderFooterReference extends ElementBase
{
	public String m_LocalName;
	public String m_type; // <w:headerReference w:type="first"
	public String m_ReferenceId; // <w:headerReference ... r:id="

	public HeaderFooterReference()
	{
	}

	public HeaderFooterReference( String localname, String type, String referenceId)
	{
		m_LocalName = localname;
		m_type = type;
		m_ReferenceId = referenceId;
	}

	@Override
	public void init()
	{
		super.init();

		if( parent != null)
		{
			if( parent instanceof SectionProperties)	// it's <w:sectPr>
			{
				// The type picks the first, default (odd) or even slots; any other type leaves the
				// section's slots untouched.
				if( "first".equals( m_type)) // <w:headerReference w:type="first"
				{
					// Only the local name headerReference selects a header slot; every other name
					// fills the footer slot.
					if( "headerReference".equals( this.m_FullName.getLocalName()))
					{
						((SectionProperties)parent).firstHeaderReference = this;
					}
					else
					{
						((SectionProperties)parent).firstFooterReference = this;
					}
				}
				else if( "default".equals( m_type)) // <w:headerReference w:type="default"
				{
					if( "headerReference".equals( this.m_FullName.getLocalName()))
					{
						((SectionProperties)parent).oddHeaderReference = this;
					}
					else
					{
						((SectionProperties)parent).oddFooterReference = this;
					}
				}
				else if( "even".equals( m_type)) // <w:headerReference w:type="even"
				{
					if( "headerReference".equals( this.m_FullName.getLocalName()))
					{
						((SectionProperties)parent).evenHeaderReference = this;
					}
					else
					{
						((SectionProperties)parent).evenFooterReference = this;
					}
				}
			}
		}
		// This runs whatever the parent is, and replaces any local name passed to the constructor.
		m_LocalName = this.getLocalName();
	}

	@Override
	public void parse( XmlPullParser parser)
	{
		super.parse( parser);
		m_ReferenceId = this.getAttribute( "id"); // <w:headerReference ... r:id="
		m_type = this.getAttribute( "type"); // <w:headerReference w:type="first"
	}

	@Override
	public String toString()
	{
		return super.toString() + " m_ReferenceId  " + m_ReferenceId + " : " + m_type;
	}
}
