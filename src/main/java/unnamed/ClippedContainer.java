package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Container whose draw only draws children inside the clip, starting at m_currentUpIndex; its
 * width is the width it is given.
 */
public final class ClippedContainer extends WidthFitContainer
{

    public ClippedContainer()
    {
    }

    public ClippedContainer(ZoomablePage zoomablePage, ArrayList arraylist)
    {
        super(zoomablePage);
        m_content = arraylist;
    }

    protected final int computeWidth(int i)
    {
        return i;
    }

    public final int draw(Canvas canvas, float f, float y, Paint paint, ColorPainter colorpainter)
    {
        // The first drawn block starts at y, moved up by m_currentUpOffset and down by
        // m_currentInternalUpOffset.
        float blockY = (y - (float)m_currentUpOffset) + (float)m_currentInternalUpOffset;
        for(int i = m_currentUpIndex; i < m_content.size(); i++)
        {
            LayoutBlock layoutblock = (LayoutBlock)m_content.get(i);
            // A block outside the clip is skipped, and drawing stops at the first such block whose
            // top is at or past context.getViewHeight().
            int j = layoutblock.getHeight();
            // only blocks inside the visible area are drawn
            if((float)j + blockY > 0.0F && blockY < (float)canvas.getClipBounds().bottom)
                layoutblock.draw(canvas, f, blockY, paint, colorpainter);
            else if(blockY >= (float)context.getViewHeight())
                break;
            blockY += (float)j;
        }

        return 0;
    }

}
