/*
 * Wraps a loaded slide show so the slide editor can read, change and save it. loadFromStream
 * parses the file into slideShow, wraps it in presentation and creates one page view per visible
 * slide; most other methods need that to have run first, except getSlideCount, which returns 0
 * before loading. Structural edits such as removing, moving and inserting slides change
 * presentation.slides, the slide list records and the base-class views together, and then mark the
 * document modified. save computes picture offsets in the blip store and then writes slideShow to
 * a file.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;

import com.qo.android.filesystem.StorageHelper;
import com.qo.logger.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeSet;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.hslf.record.CurrentUserAtom;
import org.apache.poi.hslf.record.Record;
import org.apache.poi.hslf.record.Slide;
import org.apache.poi.hslf.record.SlideListWithText;
import org.apache.poi.util.IOUtils;
import org.xmlpull.v1.XmlPullParserException;

public class PptDocument extends SlideCollection
{
  private static final AbstractLogger logger = AbstractLogger.getLogger(PptDocument.class);
  /**
   * Created in loadFromStream and written out by writeDocument. getSelection also returns it.
   */
  private SlideShowFile slideShow = null;
  /**
   * Set only for files of 1048576 bytes or more. It is passed to SlideShowFile while loading, and
   * reset closes its stream.
   */
  private FileStorageWrapper documentFile;
  /**
   * Holds the four layout thumbnails. They are built on the first call to getSlidesIterable and
   * reused after that.
   */
  private LinkedList layouts;
  /**
   * Stays null until loadFromStream finishes. Every method except getSlideCount dereferences it
   * without a check.
   */
  private DocumentContext presentation = null;

  /**
   * Gives each picture not yet written the running offset and records that offset in the blip
   * store. Pictures already written get -1. If the blip store is missing, no offsets change, but
   * the file is still written.
   */
  private void writeDocument(OutputStream outputStream)
    throws IOException
  {
    DocumentContext context = this.presentation;
    // -4095 is the record id 0xF001, the blip store container
    EscherContainerRecord blipStore = (EscherContainerRecord)PptShape.getEscherChild(context.slideShow.getPPDrawingGroup().getDggContainer(), -4095);
    PictureRecord[] pictures = context.slideShow.pictures;
    if (blipStore != null)
    {
      int offset = 0;
      for (int j = 0; j < pictures.length; j++)
      {
        int blipId = pictures[j].blipId;
        if (!pictures[j].written)
        {
          pictures[j].setOffset(offset);
          DocumentContext.setBlipOffset(blipStore, blipId, offset);
          // Each unwritten picture takes 8 bytes plus its size. With sizes 100 and 50, the offsets
          // come out as 0 and 108.
          offset += 8 + pictures[j].size;
        }
        else
        {
          DocumentContext.setBlipOffset(blipStore, blipId, -1);
        }
      }
    }
    this.slideShow.write(outputStream);
  }

  @Override
  public final int getSlideCount()
  {
    return this.presentation != null ? this.presentation.slides.length : 0;
  }

  @Override
  public final RectF getSlideBounds()
  {
    return this.presentation.getSlideSize();
  }

  @Override
  public final Iterable getSlidesIterable()
  {
    // The placeholder rectangles use the slide size at the time of the first call. A later change
    // in slide size does not reach them.
    if (this.layouts == null)
    {
      LinkedList  newLayouts = new LinkedList();
      this.layouts = newLayouts;
      RectF slideSize = this.presentation.getSlideSize();
      // Each pair of numbers is a fraction of the slide's width and height. On a 720-wide slide,
      // the centred title runs from x 54 (0.075 × 720) to x 666 (0.925 × 720).
      LayoutPlaceholder centeredTitle = new LayoutPlaceholder(6, slideSize, 0.075F, 0.309F, 0.925F, 0.526F);
      LayoutPlaceholder subtitle = new LayoutPlaceholder(5, slideSize, 0.15F, 0.567F, 0.85F, 0.822F);
      LayoutPlaceholder title = new LayoutPlaceholder(0, slideSize, 0.05F, 0.041F, 0.95F, 0.207F);
      LayoutPlaceholder body = new LayoutPlaceholder(1, slideSize, 0.05F, 0.233F, 0.95F, 0.894F);
      // The two columns share the body's top and bottom. They leave a gap of 0.016 of the slide
      // width between 0.492 and 0.508.
      LayoutPlaceholder leftColumn = new LayoutPlaceholder(7, slideSize, 0.05F, 0.233F, 0.492F, 0.894F);
      LayoutPlaceholder rightColumn = new LayoutPlaceholder(7, slideSize, 0.508F, 0.233F, 0.95F, 0.894F);
      PptLayoutThumbnail titleSlide = new PptLayoutThumbnail(this, "title_slide", centeredTitle, subtitle);
      this.layouts.add(titleSlide);
      PptLayoutThumbnail titleAndText = new PptLayoutThumbnail(this, "title_and_text", title, body);
      this.layouts.add(titleAndText);
      PptLayoutThumbnail twoColumnText = new PptLayoutThumbnail(this, "title_and_2_column_text", title, leftColumn, rightColumn);
      this.layouts.add(twoColumnText);
      PptLayoutThumbnail blankSlide = new PptLayoutThumbnail(this, "blank_slide");
      this.layouts.add(blankSlide);
    }
    return this.layouts;
  }

  @Override
  public final Object getSelection()
  {
    return this.slideShow;
  }

  @Override
  public final AbstractCollection getFontNames()
  {
    TreeSet fontNames = new TreeSet();
    // The loop runs over every entry in the font collection. The TreeSet returns the names sorted
    // and drops duplicates.
    for (int i = 0; i < this.presentation.slideShow.getEnvironment().getFontCollection().getNumberOfFonts(); i++)
      fontNames.add(this.presentation.getFont(i).getFontName());
    return fontNames;
  }

  @Override
  protected final PageView createSlide(int index)
  {
    // index counts visible slides only. visibleIndices maps it to a position in the full slides
    // array, so hidden slides get no view.
    return new PptSlideView(this, index, this.presentation.slides[this.visibleIndices[index]]);
  }

  @Override
  public final void reset()
  {
    // The wrapper exists only for large files. Its stream is set to null in finally whether or not
    // close throws.
    if (this.documentFile != null)
    {
      FileStorageWrapper fileWrapper = this.documentFile;
      if (fileWrapper.stream != null)
      {
        try
        {
          fileWrapper.stream.close();
        }
        catch (IOException e)
        {
          return;
        }
        finally
        {
          fileWrapper.stream = null;
        }
      }
    }
  }

  /**
   * Pictures are unregistered first. The removed slide is then shifted step by step to the end of
   * the array, its slide list records are dropped, the remaining slides are renumbered, and the
   * array is cut by one.
   */
  @Override
  public final void removeSlide(int slideIndex)
  {
    DocumentContext context = this.presentation;
    int j = slideIndex;
    SlideHolder removedSlide = context.slides[slideIndex];
    Iterator shapeIterator = Arrays.asList(removedSlide.getShapes()).iterator();
    while (shapeIterator.hasNext()) {
      PptShape shape = (PptShape)shapeIterator.next();
      if ((shape instanceof PptPictureShape))
        removedSlide.removePlaceholder((PptPictureShape)shape);
    }
    // Positions passed to shiftSlide are index + 1, the same offset moveSlide uses. The loop stops
    // at the last position, leaving the removed slide there.
    j++;
    while (j < context.slides.length)
    {
      context.shiftSlide(j, j + 1);
      j++;
    }
    SlideListWithText slideList = context.slideShow.getSlideSlideListWithText();
    SlideListWithText.SlideAtomsSet[] atomsSets = slideList.getSlideAtomsSets();
    SlideListWithText.SlideAtomsSet[] remainingSets = new SlideListWithText.SlideAtomsSet[-1 + atomsSets.length];
    int sheetId = removedSlide.slideRecord.getSheetId();
    int slideId = removedSlide.slideId;
    ArrayList records = new ArrayList();
    int n = 0;
    for (int setIndex = 0; setIndex < atomsSets.length; setIndex++)
    {
      int refId = atomsSets[setIndex].getSlidePersistAtom().getRefID();
      int slideIdentifier = atomsSets[setIndex].getSlidePersistAtom().getSlideIdentifier();
      // A set is dropped if either its reference id matches the sheet id or its identifier matches
      // the slide id. All other sets keep their persist atom and records, in order.
      if ((sheetId != refId) && (slideId != slideIdentifier))
      {
        records.add(atomsSets[setIndex].getSlidePersistAtom());
        Record[] slideRecords = atomsSets[setIndex].getSlideRecords();
        for (int recordIndex = 0; recordIndex < slideRecords.length; recordIndex++)
          records.add(slideRecords[recordIndex]);
        remainingSets[n] = atomsSets[setIndex];
        // Kept slides are numbered from 1. With three slides where the middle one is removed, sets
        // 0 and 2 are kept, so slides[0] becomes number 1 and slides[1], which is the former third
        // slide after shifting, becomes number 2.
        if (setIndex < context.slides.length)
        {
          context.slides[n].slideNumber = n + 1;
          n++;
        }
      }
    }
    Record[] childRecords = (Record[])records.toArray(new Record[records.size()]);
    slideList.setChildRecord(childRecords);
    slideList.setSlideAtomsSets(remainingSets);
    SlideHolder[] remainingSlides = new SlideHolder[context.slides.length - 1];
    // The shifting moved the removed slide to the last slot, so copying only the first length - 1
    // entries discards it.
    System.arraycopy(context.slides, 0, remainingSlides, 0, context.slides.length - 1);
    context.slides = remainingSlides;
    doRemoveSlide(slideIndex);
    // setModified writes its argument into presentation.modified, so this marks the document
    // modified.
    setModified(true);
  }

  @Override
  public final void moveSlide(int fromIndex, int toIndex)
  {
    if (fromIndex != toIndex)
    {
      // Both indices become index + 1 before being passed to shiftSlide. Moving from 0 to 2 calls
      // shiftSlide(1, 2) and then shiftSlide(2, 3).
      int k = fromIndex + 1;
      int m = toIndex + 1;
      if (k < m)
      {
        while (k < m)
        {
          DocumentContext context = this.presentation;
          context.shiftSlide(k, k + 1);
          k++;
        }
      }
      else
      {
        while (k > m)
        {
          DocumentContext context = this.presentation;
          context.shiftSlide(k, k - 1);
          k--;
        }
      }
      this.presentation.modified = true;
      // The base-class views are reordered only after the records have been shifted.
      reorderSlide(fromIndex, toIndex);
    }
  }

  @Override
  public final void insertSlide(int index, SlideThumbnail thumbnail)
  {
    PptLayoutThumbnail layout = (PptLayoutThumbnail)thumbnail;
    // The code relies on beginUpdate leaving the new slide in the last slot of slides, and reads
    // it from there.
    this.presentation.beginUpdate();
    SlideHolder newSlide = this.presentation.slides[-1 + this.presentation.slides.length];
    Iterator placeholderIterator = Arrays.asList(layout.shapes).iterator();
    while (placeholderIterator.hasNext())
    {
      LayoutPlaceholder placeholder = (LayoutPlaceholder)placeholderIterator.next();
      int type = placeholder.type;
      Rect bounds = placeholder.bounds;
      AutoShape autoShape = new AutoShape();
      autoShape.setShapeType(202);
      // The placeholder type code is passed through as the placeholder id. The empty text and the
      // bounds come from the layout.
      autoShape.getPlaceholder().setPlaceholderId((byte) type);
      autoShape.setText("");
      autoShape.setRect(bounds);
      newSlide.addShape((PptShape) autoShape);
    }
    doInsertSlide(-1 + this.presentation.slides.length);
    // getSlideCount equals slides.length here, so this moves the new slide from the end to index.
    if (index < getSlideCount())
      moveSlide(-1 + this.presentation.slides.length, index);
    // When index is already the last position, moveSlide sees equal indices and changes nothing.
    // The flag is therefore set here instead.
    if (index == -1 + this.presentation.slides.length)
      this.presentation.modified = true;
  }

  @Override
  public final void loadFromFile(File file, ProgressTracker progressTracker)
    throws IOException, XmlPullParserException
  {
    // Any path ending in "pps" is marked modified as soon as it is opened.
    if (file.getAbsolutePath().endsWith("pps"))
      this.modified = true;
    // The wrapper has to exist before loading, because loadFromStream passes documentFile to
    // SlideShowFile.
    if (file.length() >= 1048576L)
      this.documentFile = new FileStorageWrapper(file);
    super.loadFromFile(file, progressTracker);
  }

  @Override
  public final void loadFromStream(InputStream inputStream, ProgressTracker progressTracker)
    throws IOException
  {
    ByteBuffer buffer = FileStorageUtils.mapFile(inputStream);
    long startTime = System.currentTimeMillis();
    this.slideShow = new SlideShowFile(buffer, progressTracker, this.documentFile);
    logger.debug(new StringBuilder().append("openDocument() new HSLFSlideShow finished in: ").append(System.currentTimeMillis() - startTime).toString());
    SlideShowFile documentLoader = this.slideShow;
    documentLoader.initialize();
    System.currentTimeMillis();
    // If the current-user bytes cannot be read, an empty CurrentUserAtom is used instead. The
    // stream is closed in either case.
    if (documentLoader.currentUserEntry != null)
    {
      InputStream currentUserStream = StorageHelper.loadBinaryData(documentLoader.currentUserEntry);
      try
      {
        documentLoader.currentUserAtom = new CurrentUserAtom(IOUtils.toByteArray(currentUserStream));
      }
      catch (IOException e)
      {
        Log.error("Error finding Current User Atom:\n" + e);
        documentLoader.currentUserAtom = new CurrentUserAtom();
      }
      finally
      {
        currentUserStream.close();
      }
    }
    progressTracker.tick();
    System.currentTimeMillis();
    // The whole document stream is copied into memory so that readDocument can parse it.
    if (documentLoader.documentEntry != null)
    {
      InputStream documentStream = StorageHelper.loadBinaryData(documentLoader.documentEntry);
      ByteArrayOutputStream documentOutput = new ByteArrayOutputStream();
      StreamUtils.copyStream(documentStream, documentOutput);
      documentLoader.documentBytes = documentOutput.toByteArray();
      documentStream.close();
    }
    progressTracker.tick();
    System.currentTimeMillis();
    if (documentLoader.currentUserAtom != null)
    {
      // An encrypted document cannot be read; the loader reports it with its own message.
      if (SlideshowController.isEncrypted(documentLoader))
        throw new DocumentLoadException("The presentation is encrypted");
      // The document is parsed only when a current-user atom exists. Without one, no records are
      // read.
      documentLoader.readDocument();
    }
    // The raw bytes are no longer needed once parsing is done, so they are dropped.
    documentLoader.documentBytes = null;
    // The progress tracker is ticked four times in all during a load, once after each stage.
    progressTracker.tick();
    System.currentTimeMillis();
    if (documentLoader.summaryEntry != null)
      documentLoader.readEntry(documentLoader.summaryEntry);
    progressTracker.tick();
    logger.debug(new StringBuilder().append("openDocument() initHSLFAndroid finished in: ").append(System.currentTimeMillis() - startTime).toString());
    this.presentation = new DocumentContext(this.slideShow);
    logger.debug(new StringBuilder().append("openDocument() new SlideShow finished in: ").append(System.currentTimeMillis() - startTime).toString());
    // The visible indices must be rebuilt before getVisibleCount and createSlide are used, because
    // both depend on them.
    rebuildVisibleIndices();
    int visibleCount = getVisibleCount();
    this.slideArray = new PageView[visibleCount];
    for (int i = 0; i < visibleCount; i++)
    {
      this.slideArray[i] = createSlide(i);
      notifySlideChanged(this.slideArray[i]);
    }
    this.notifyChanges = true;
    logger.debug(new StringBuilder().append("openDocument() SlideAdapters created finished in: ").append(System.currentTimeMillis() - startTime).toString());
  }

  @Override
  public final void save(String filePath) throws IOException
  {
    // The stream is closed even when writeDocument throws.
    OutputStream outputStream = new FileOutputStream(filePath);
    try
    {
      writeDocument(outputStream);
    }
    finally
    {
      outputStream.close();
    }
  }

  @Override
  public final void setModified(boolean modified)
  {
    this.presentation.modified = modified;
  }

  @Override
  protected final boolean isHidden2(int index)
  {
    // index here refers to the full slides array, not to visible positions.
    return this.presentation.slides[index].isHidden();
  }
}
