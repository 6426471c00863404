/*
 * Adapts a loaded slide show to the slide collection used by the views. Loading from a file or a
 * stream creates the SlideShow, derives page bounds from its size and loads it with progress
 * tracking. Insert, move and remove update the document properties first, then the collection's
 * own slide list. Most methods dereference document2 and need a prior load; getSlideCount and
 * reset also work before loading.
 */
package unnamed;

import android.graphics.RectF;

import com.qo.android.filesystem.StorageHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeSet;

import org.xmlpull.v1.XmlPullParserException;

public final class PresentationDocument extends SlideCollection implements ChangeListener {
    private SlideShow document2;
    public SlideImageLoader layout;
    RectF pageBounds;

    public PresentationDocument() {
        // getInstance is called only for its side effect; the returned store is not kept.
        KeyValueStoreImpl.getInstance(new DiskObjectStore());
    }

    private void applyDocument(SlideShow documentPart, ProgressTracker progressTracker1)
            throws IOException, XmlPullParserException {
        if (documentPart != null) {
            // Bounds are the document size divided by 12700; a width of 9144000 gives 720.
            this.pageBounds = new RectF(0.0f, 0.0f,
                    documentPart.getSlideShowProps().getWidth() / 12700,
                    documentPart.getSlideShowProps().getHeight() / 12700);
            documentPart.load(progressTracker1);
        }
        // Change notifications are enabled even when no document was passed.
        this.notifyChanges = true;
    }

    @Override
    public final int getSlideCount() {
        return this.document2 == null ? 0 : this.document2.getSlideCount();
    }

    @Override
    public final RectF getSlideBounds() {
        return this.pageBounds;
    }

    @Override
    public final Iterable getSlidesIterable() {
        // One thumbnail is produced for each layout of each master in pendingSlides, keeping
        // master order, then layout order.
        LinkedList linkedList = new LinkedList();
        Iterator it = this.document2.document.pendingSlides.iterator();
        while (it.hasNext()) {
            Iterator it2 = ((SlideMaster) it.next()).slideLayouts.iterator();
            while (it2.hasNext()) {
                linkedList.add(new SlideLayoutThumbnail(this, (SlideLayout) it2.next()));
            }
        }
        return linkedList;
    }

    @Override
    public final Object getSelection() {
        return this.document2;
    }

    @Override
    public final AbstractCollection getFontNames() {
        return new TreeSet(Arrays.asList(this.document2.getSlideShowProps().getFontNames()));
    }

    @Override
    protected final PageView createSlide(int i) {
        // View position i is mapped through visibleIndices to the document's slide index.
        return new SlideItem(this, i, this.document2.getSlide(this.visibleIndices[i]));
    }

    @Override
    public final void reset() {
        if (this.document2 != null) {
            this.document2.partFactory.clear();
        }
    }

    @Override
    public final void removeSlide(int i) {
        // Document model first, then the view list; moveSlide and insertSlide keep the same order.
        this.document2.getSlideShowProps().remove(i);
        this.doRemoveSlide(i);
    }

    @Override
    public final void moveSlide(int from, int to) {
        this.document2.getSlideShowProps().move(from, to);
        this.reorderSlide(from, to);
    }

    @Override
    public final void insertSlide(int i, SlideThumbnail slideThumbnail) {
        // The thumbnail must be a SlideLayoutThumbnail, as returned by getSlidesIterable; any
        // other type throws ClassCastException.
        this.document2.getSlideShowProps().insert(i, ((SlideLayoutThumbnail) slideThumbnail).slideData);
        this.doInsertSlide(i);
    }

    @Override
    public final void loadFromFile(File file, ProgressTracker progressTracker)
            throws IOException, XmlPullParserException {
        this.document2 = new SlideShow(file, new PropertyBinding(StorageHelper.getTempDir()),
                this);
        this.applyDocument(this.document2, progressTracker);
    }

    @Override
    public final void loadFromStream(InputStream inputStream, ProgressTracker progressTracker)
            throws IOException, XmlPullParserException {
        this.document2 = new SlideShow(inputStream, new PropertyBinding(StorageHelper.getTempDir()),
                this);
        this.applyDocument(this.document2, progressTracker);
    }

    @Override
    public final void save(String str) {
        this.document2.save(str);
    }

    @Override
    public final void setModified(boolean modified) {
        this.document2.setModified(modified);
    }

    @Override
    protected final boolean isHidden2(int i) {
        return ((SlideElement) this.document2.getSlide(i).getContent()).hidden;
    }

    @Override
    public final void onChange() {
        // Appends a view for a slide at the current count, then notifies with the last entry of
        // slideArray.
        this.doInsertSlide(this.getSlideCount());
        this.notifySlideChanged(this.slideArray[this.slideArray.length - 1]);
    }
}
