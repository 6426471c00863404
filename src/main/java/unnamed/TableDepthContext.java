/*
 * Tracks table nesting as a counter. setReadOnly(true) enters a level and setReadOnly(false)
 * leaves one. isFinished reports whether any level is open, and getGeometry always returns null.
 */
package unnamed;

/**
 * Keeps the table nesting depth; it has no geometry of its own.
 */
public final class TableDepthContext extends BlockIdContainer
{
	private byte inTable = 0;

	public TableDepthContext(Document document)
	{
		super( document);
	}

	@Override
	public final byte getFlags()
	{
		return inTable;
	}

	@Override
	public final BaseParagraphProperties getGeometry()
	{
		return null;
	}

	@Override
	public final void setReadOnly( boolean value)
	{
		if( value)
			inTable++;
		else
			inTable--;
	}

	@Override
	public final boolean isFinished()
	{
		return inTable > 0 ? true : false;
	}

	@Override
	public final int getSharedId()
	{
		return m_sharedID;
	}
}
