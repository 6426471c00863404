/*
 * Serializable position in the laid-out document: a block index, -1 when not set, and a float
 * offset within that block. Two blocks are equal when both fields match exactly.
 */
package unnamed;

import java.io.Serializable;

public class NavigationBlock
    implements Serializable
{

    protected int m_blockIdx;
    protected float m_blockOffset;

    public NavigationBlock()
    {
        m_blockIdx = -1;
    }

    /**
     * Only the first argument is stored; the second is ignored and the offset starts at 0.
     */
    public NavigationBlock(int i, int j)
    {
        m_blockIdx = -1;
        m_blockIdx = i;
        m_blockOffset = 0.0F;
    }

    public final float getBlockOffset()
    {
        return m_blockOffset;
    }

    public final int getBlockIdx()
    {
        return m_blockIdx;
    }

    public final void setBlockOffset(float f)
    {
        m_blockOffset = f;
    }

    public final void setBlockIdx(int i)
    {
        m_blockIdx = i;
    }

    public boolean equals(Object obj)
    {
        return ((NavigationBlock)obj).m_blockIdx == m_blockIdx && ((NavigationBlock)obj).m_blockOffset == m_blockOffset;
    }

    public String toString()
    {
        return (new StringBuilder()).append("BaseNavigationBlock: ").append("m_blockIdx ").append(m_blockIdx).append(", m_blockOffset ").append(m_blockOffset).toString();
    }
}
