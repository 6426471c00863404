package unnamed;

import android.graphics.RectF;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractCollection;

import org.xmlpull.v1.XmlPullParserException;

/** 
 * An abstract collection of slides.
 */
public abstract class SlideCollection
{
	protected boolean notifyChanges;
    /**
     * Indexed by slide position; onChange sets each page index to its array slot, so every entry
     * must be non-null by then.
     */
    protected PageView[] slideArray = new PageView[0];
    public boolean modified;
	public PageSelectionListener selectionListener;
	public SlideEventListener listener;
    
    public SlideChangeListener slideListener;
    
    public ShapeIdRegistry properties;
    
    /**
     * Indices of the slides that are actually visible in the presentation
     * (i.e. not marked as hidden).
     */
    public int[] visibleIndices;
    
	public abstract int getSlideCount();
	
	/**
	 * @param index the index to translate
	 * @return the index of the slide in the visible slides array, the last
	 * visible position if the slide at the given index is not visible, or -1
	 * if there are no visible slides
	 */
	public final int findVisiblePosition(int index)
	{
		int realIndex = -1;
		
		if (hasVisibleSlides())
		{
			for (int i = 0; i < visibleIndices.length; i++)
			{
				if (visibleIndices[i] == index)
				{
					realIndex = i;
					break;
				}
			}
			
			// An index not in the visible list maps to the last visible position. Example: with
			// [0, 2, 3], index 2 gives 1 and index 1 gives 2.
			if (realIndex == -1)
			{
				realIndex = visibleIndices.length - 1;
			}
		}
		
		return realIndex;
	}
	
	/**
	 * @return the total bounds of all slides in the document
	 */
	public abstract RectF getSlideBounds();
	
	public abstract Iterable getSlidesIterable();
	
	/**
	 * Get the selection state for this collection. The return value is
	 * implementation-defined.
	 * 
	 * @return the current selection, or null if there is not selection
	 */
	public abstract Object getSelection();
	
	public abstract AbstractCollection getFontNames();
	
	/**
	 * Create an empty slide for the given index.
	 * 
	 * @param index the index of the slide
	 * 
	 * @return the new slide
	 */
	protected abstract PageView createSlide(int index);
	
	public abstract void reset();
	
	public abstract void removeSlide(int index);
	
	public abstract void moveSlide(int from, int to);
	
	public abstract void insertSlide(int index, SlideThumbnail data);
    
	public void loadFromFile(File sourceFile, ProgressTracker progressTracker) throws IOException,
			XmlPullParserException
	{
		InputStream in = new FileInputStream(sourceFile);
		loadFromStream(in, progressTracker);
	}
	
	/**
	 * Loads slides from the given <code>InputStream</code> and updates the
	 * specified {@link ProgressTracker} as they are loaded.
	 * 
	 * @param in the <code>InputStream</code> to read from
	 * @param progressTracker the {@link ProgressTracker} to update
	 * 
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public abstract void loadFromStream(InputStream in,
	        ProgressTracker progressTracker) throws IOException, XmlPullParserException;
    
	public abstract void save(String outputDir) throws IOException;
	
	/**
	 * Notifies the document's listener that the specified slide has changed.
	 * 
	 * @param slide the slide that has changed
	 */
	protected final void notifySlideChanged(PageView slide)
	{
		if (slideListener != null)
			slideListener.onSlideChanged(slide);
	}
	
	public abstract void setModified(boolean modified);

	/**
	 * @return true when the slides' shapes may be tapped, selected and edited
	 */
	public final boolean isInteractive()
	{
		return EditingMode.isEditingEnabled();
	}

	public final boolean isNotifyingChanges()
	{
		return notifyChanges;
	}
	
	/**
	 * Determines whether the given slide should not be shown.
	 * 
	 * @param i the index of the slide to test
	 * 
	 * @return true if the slide is hidden, false if it should be displayed
	 */
	protected abstract boolean isHidden2(int i);

	public final int getVisibleCount()
	{
		// visibleIndices stays null until the first rebuild; that counts as zero visible slides.
		return this.visibleIndices != null ? this.visibleIndices.length : 0;
	}
	
    public final PageView getSlide(final int sIndex)
    {
        // Out-of-range indices return null instead of throwing.
        if (sIndex < 0 || sIndex >= this.slideArray.length) return null;
        return this.slideArray[sIndex];
    }
	
	/**
	 * Updates the collection's list of visible slides.
	 * <p>
	 * Call this method after inserting or removing a slide to reflect the
	 * change in the total number of visible slides.
	 */
	protected final void rebuildVisibleIndices()
	{
		// Counts first to size the array exactly, then fills it. Example: four slides with slide 1
		// hidden give [0, 2, 3].
		int slideCount = getSlideCount();
		
		int count = 0;
		for (int i = 0; i < slideCount; i++)
			if (!isHidden2(i))
				count++;
		
		visibleIndices = new int[count];
		count = 0;
		for (int i = 0; i < getSlideCount(); i++)
		{
			if (!isHidden2(i))
			{
				visibleIndices[count] = i;
				count++;
			}
		}
	}

	/**
	 * Removes the slide at the specified index from the collection.
	 * 
	 * @param index the index of the slide to remove
	 */
	protected final void doRemoveSlide(int index)
	{
		index = findVisiblePosition(index);
		// The position above was taken from the visible list before this rebuild; slideArray is
		// then indexed by that position.
		rebuildVisibleIndices();
		
    	PageView[] newSlides = new PageView[slideArray.length - 1];
    	System.arraycopy(slideArray, 0, newSlides, 0, index);
    	System.arraycopy(slideArray, index + 1, newSlides, index, newSlides.length - index);
    	this.slideArray = newSlides;
		onChange();

		UndoManager.getInstance().clearUndoStack();
	}

	/**
	 * Reorders the slides on the collection.
	 * 
	 * @param from the index of the slide to move
	 * @param to the new index of the slide
	 */
	protected final void reorderSlide(int from, int to)
	{
		rebuildVisibleIndices();
		from = findVisiblePosition(from);
		to = findVisiblePosition(to);
		
		PageView sourceSlide = this.slideArray[from];
		// Shifts the slides between the two positions one step toward the vacated slot, then puts
		// the moved slide at to. Example: 1 to 3 in [A, B, C, D] gives [A, C, D, B].
		if (to > from)
		{
			System.arraycopy(this.slideArray, from + 1, this.slideArray, from, to - from);
		}
		else
		{
			System.arraycopy(this.slideArray, to, this.slideArray, to + 1, from - to);
		}
		this.slideArray[to] = sourceSlide;
		onChange();

		UndoManager.getInstance().clearUndoStack();
	}

	/**
	 * Renumbers the slides and rebuilds the list of visible slides.
	 */
	private void onChange()
	{
		for (int i = 0; i < slideArray.length; i++)
			slideArray[i].setPageIndex(i);
		
		rebuildVisibleIndices();
	}
	
	/**
	 * @return true if the collection is not empty after removing hidden slides,
	 * false if all slides are hidden or if not slides have been added yet
	 */
	public final boolean hasVisibleSlides()
	{
		return getVisibleCount() > 0;
	}

	/**
	 * Inserts a new "blank" slide.
	 * 
	 * @param index the index to insert the slide
	 */
	protected final void doInsertSlide(int index)
	{
		rebuildVisibleIndices();
		index = findVisiblePosition(index);
		
    	// The new slide is created for the visible position, which is also where it lands.
    	// Example: position 1 in [A, B] gives [A, new, B].
    	PageView newSlide = createSlide(index);
    	
    	// Scoot the old slides out of the way
    	PageView[] newSlides = new PageView[slideArray.length + 1];
    	System.arraycopy(slideArray, 0, newSlides, 0, index);
    	newSlides[index] = newSlide;
    	System.arraycopy(slideArray, index, newSlides, index + 1, slideArray.length - index);
    	this.slideArray = newSlides;
    	
    	onChange();

		// Insertion clears undo history only while notifyChanges is set; removal and reordering
		// always clear it.
		if(notifyChanges)
		{
			UndoManager.getInstance().clearUndoStack();
		}
	}

	/**
	 * Normalize the timeout for the given duration. The following values are normalized:
	 * <ul>
	 * <li>Zero or negative values are mapped to 5 seconds
	 * <li>Values up to 1 second are mapped to 1 second
	 * </ul>
	 * 
	 * @param millis the millisecond value to normalize
	 * @return the normalized duration
	 */
	public static int normalizeDuration(int millis)
	{
		// Example: -1 gives 5000, 1 gives 1000, and 1001 is kept.
		if (millis <= 0)
			return 5000;
		if (millis <= 1000)
			return 1000;
		return millis;
	}
}
