/*
 * Runs a slideshow by chaining delayed tasks, and tests a document for encryption. advanceFrom
 * posts a SlideAdvanceTask for the next index on the slideshow view, delayed by the current
 * slide's element count; that task shows the slide and calls advanceFrom again until the index
 * reaches the visible count. advanceTask holds the single pending task, which both scheduling and
 * pause remove first. isRunning is true only for state 1, and pause sets 2.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.SlideshowView;

import java.io.FileNotFoundException;
import java.util.Map;

import org.apache.poi.hslf.record.CurrentUserAtom;
import org.apache.poi.hslf.record.DocumentEncryptionAtom;
import org.apache.poi.hslf.record.PersistPtrHolder;
import org.apache.poi.hslf.record.Record;
import org.apache.poi.hslf.record.UserEditAtom;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/** 
 * Runs a presentation.
 */
public final class SlideshowController
{
    public Quickpoint   activity;
    public SlideCollection   slides;
    public SlideshowView slideshowView;
    public int       state;
    Runnable advanceTask;
    
    public SlideshowController()
    {
        this.state = 0;
    }
    
    public SlideshowController(Quickpoint quickpoint, SlideCollection slideCollection, SlideshowView slideshowView)
    {
        this.state = 0;
        this.activity = quickpoint;
        this.slides = slideCollection;
        this.slideshowView = slideshowView;
    }
    
    /**
     * Walks from the current-user edit offset to a UserEditAtom, then to its persist pointer
     * holder, and returns the record at the highest known slide id when that record is a
     * DocumentEncryptionAtom; any other break in the chain returns null.
     */
    private static DocumentEncryptionAtom findEncryptionAtom(final SlideShowFile picture_list)
    {
        CurrentUserAtom currentUser = picture_list.currentUserAtom;
        if (currentUser.getCurrentEditOffset() == 0L)
        {
            return null;
        }
        if (currentUser.getCurrentEditOffset() <= picture_list.documentBytes.length) {
        
        Record record = null;
        try
        {
            record = Record.buildRecordAtOffset(picture_list.documentBytes, (int)currentUser.getCurrentEditOffset());
        }
        catch (ArrayIndexOutOfBoundsException anIOE)
        {
            return null;
        }
        if (record == null)
        {
            return null;
        }
        else if (!(record instanceof UserEditAtom))
        {
            return null;
        }
        else
        {
        final UserEditAtom usr = (UserEditAtom)record;
        final Record _ptr = Record.buildRecordAtOffset(picture_list.documentBytes, usr.getPersistPointersOffset());
        if (!(_ptr instanceof PersistPtrHolder))
        {
            return null;
        }
        else
        {
        final PersistPtrHolder ptr = (PersistPtrHolder)_ptr;

        // Example: ids 3, 9 and 4 leave maxId at 9; an empty list leaves -1.
        int maxId = -1;
        final int[] knownSlideIDs = ptr.getKnownSlideIDs();
        for (int i = 0; i < knownSlideIDs.length; i++) {
            if (knownSlideIDs[i] > maxId) {
				maxId = knownSlideIDs[i];
			}
		}

        if (maxId == -1)
        {
            return null;
        }
        else
        {
        final Map slideLocations = ptr.getSlideLocationsLookup();
        final int slideOffset = ((Integer)slideLocations.get(new Integer(maxId))).intValue();
        final Record record2 = Record.buildRecordAtOffset(picture_list.documentBytes, slideOffset);
        if (record2 instanceof DocumentEncryptionAtom)
        {
            return (DocumentEncryptionAtom)record2;
        }
        return null;
        }
        }
        }	
        }
        // Reached only when the edit offset exceeds the document length.
        throw new InvalidDocumentException("The CurrentUserAtom claims that the offset of last edit details are past the end of the file");
    }
    
    public static boolean isEncrypted(final SlideShowFile picture_list)
    {
        final POIFSFileSystem poiFile = picture_list.getCompoundFile();
        // Stays true when the EncryptedSummary entry is found; only a missing entry runs the
        // record check.
        boolean isEncrypted = true;
        try
        {
            poiFile.getRoot().getEntry("EncryptedSummary");
        }
        catch (FileNotFoundException anIOE)
        {
            try
            {
                if (findEncryptionAtom(picture_list) != null)
            	{
                	return true;
                }
                return false;
            }
            catch (Exception e)
        	{
            	isEncrypted = false;
        	}
        }
        return isEncrypted;
    }
    
    public final void pause()
    {
        this.state = 2;
        // Removing the pending advance keeps a paused show from moving on.
        this.cancelAdvance();
    }
    
    public final void advanceFrom(final int sIndex)
    {
        this.scheduleAdvance(sIndex + 1, this.slides.getSlide(sIndex).getElementCount());
    }
    
    public final void scheduleAdvance(final int sIndex, final int delay)
    {
        // Removing the old task first keeps at most one advance pending.
        this.slideshowView.removeCallbacks(this.advanceTask);
        this.advanceTask = new SlideAdvanceTask(this, sIndex);
        this.slideshowView.postDelayed(this.advanceTask, delay);
    }
    
    public final boolean isRunning()
    {
        return this.state == 1;
    }
    
    /**
     * Leaves advanceTask set; the next scheduleAdvance replaces it.
     */
    public final void cancelAdvance()
    {
        this.slideshowView.removeCallbacks(this.advanceTask);
    }
}
