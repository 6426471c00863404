/*
 * Removes the slide at a fixed visible index when a dialog button is clicked, after first moving
 * the Quickpoint's current index off it. The insert and remove tasks run synchronously through
 * run() on the click thread.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickpoint.Quickpoint;

public final class RemoveSlideListener implements DialogInterface.OnClickListener
{
    private Quickpoint quickpoint;
    private int slideIndex;

    public RemoveSlideListener(Quickpoint quickpoint, int slideIndex)
    {
        this.quickpoint = quickpoint;
        this.slideIndex = slideIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        int index = slideIndex;
        // With one visible slide, the current index goes to 0. When removing the last visible
        // slide it steps back one: 5 visible and index 4 gives 3. Otherwise it stays.
        if (Quickpoint.documentOf(quickpoint).getVisibleCount() == 1)
        {
            Quickpoint.setCurrentIndex(quickpoint, 0);
        }
        else if (index >= Quickpoint.documentOf(quickpoint).getVisibleCount() - 1)
        {
            Quickpoint.setCurrentIndex(quickpoint, index - 1);
        }

        SlideCollection doc = Quickpoint.documentOf(quickpoint);
        if (doc.getVisibleCount() == 1)
        {
            SlideThumbnail save = (SlideThumbnail) doc.getSlidesIterable().iterator().next(); 
                    
            int insertPosition = doc.visibleIndices[slideIndex];
            new InsertSlideTask(doc, insertPosition, save).run();
            
        }
        
        // visibleIndices is read again here, after any insertion above, to map the visible index
        // to a document position.
        int removePosition = doc.visibleIndices[slideIndex];
        new RemoveSlideTask(doc, removePosition).run();
    }
}
