/*
 * Navigation block fixed at block 0 that also holds the index of the block to draw up to, starting
 * at 0.
 */
package unnamed;

public final class DrawNavigationBlock extends NavigationBlock
{

    protected int m_drawToBlockIdx;

    public DrawNavigationBlock()
    {
        super(0, 0);
        m_drawToBlockIdx = -1;
        m_drawToBlockIdx = 0;
    }

    public final void setDrawToBlockIdx(int i)
    {
        m_drawToBlockIdx = i;
    }
}
