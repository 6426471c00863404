/*
 * Lays out each child at a width chosen by the subclass and caches the sum of their heights.
 * m_currentUpIndex and the two offsets give a start index and offsets that subclasses use when
 * drawing.
 */
package unnamed;

public abstract class WidthFitContainer extends BlockContainer
{

    protected int m_currentUpIndex;
    protected int m_currentUpOffset;
    protected int m_currentInternalUpOffset;

    public WidthFitContainer()
    {
    }

    public WidthFitContainer(ZoomablePage zoomablePage)
    {
        super(zoomablePage);
    }

    protected abstract int computeWidth(int i);

    public final int layout(int i, boolean flag, float f)
    {
        int j = 0;
        int k = computeWidth(i);
        // Children are laid out again only when the width has changed or the height is unknown;
        // otherwise the cached height is returned. resetLayout forces a new layout by setting the
        // width to -1.
        if(m_widthToFit != k || m_height == -1)
        {
            // A zero or negative width is laid out as 1.
            if(k <= 0)
                k = 1;
            for(int l = 0; l < m_content.size(); l++)
            {
                LayoutBlock layoutblock = (LayoutBlock)m_content.get(l);
                j += layoutblock.layout(k, flag, f);
            }

            m_widthToFit = k;
            m_height = j;
        }
        return m_height;
    }
}
