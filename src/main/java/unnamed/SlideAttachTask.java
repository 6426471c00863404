/*
 * Selects a film-layout slide view for the owner held by an AdapterInsertTask's parent: child 0 in
 * wide layout, otherwise the child at the parent's index.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.SlideView;

final class SlideAttachTask implements Runnable
{
    private AdapterInsertTask holder;

    SlideAttachTask(AdapterInsertTask parentHolder)
    {
        holder = parentHolder;
    }

    @Override
    public final void run()
    {
        int index = holder.parent.owner.isWideLayout() ? 0 : holder.parent.index;

        SlideView slideView = (SlideView) Quickpoint.filmLayoutOf(holder.parent.owner).getChildAt(index);
        // getChildAt returns null for an index with no child, and in that case nothing is
        // selected.
        if (slideView != null)
        {
            Quickpoint.selectSlideView(holder.parent.owner, slideView);
        }
    }
}
