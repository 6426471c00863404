package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Document model that keeps a list of paragraph ids and iterates over the paragraphs they
 * refer to.
 */
public abstract class EditorModel
    implements Convertible, Marshallable, WordDocumentModel, Iterator
{
  /**
   * Counter changed by {@link #setReadOnly(boolean)}; positive means finished.
   */
  private byte flags;
  protected int readIndex;
  protected transient PropertyBinding pageCursor;
  protected transient FontContext document;
  private StyleRegistry styles = new StyleRegistry();
  private FieldTracker fieldTracker = new FieldTracker();
  private RelationshipSet relationships = new RelationshipSet();
  private SectionPropertiesMap tabStops = new SectionPropertiesMap();
  protected ArrayList pageIndexes = new ArrayList();

  public final byte getFlags()
  {
    return flags;
  }

  public final int getElementCount()
  {
    return pageIndexes.size();
  }

  public final OpcPart getNumberingPart()
  {
    return document.getPackage().getNumberingPart();
  }

  public final PropertyBinding getPart()
  {
    return pageCursor;
  }

  public final ListNumberingState getListState()
  {
    return null;
  }

  public final NumberingDefinition getStyle(Integer id)
  {
    return null;
  }

  public final NumberingInstance getNumbering(Integer id)
  {
    return null;
  }

  public final StyleRegistry getStyles()
  {
    return styles;
  }

  public final AbstractShape getElement(int pageIdx)
  {
    return getPage(pageIdx);
  }

  public final FieldTracker getSettings()
  {
    return fieldTracker;
  }

  public final void setSelection(int elementIdx)
  {
  }

  public final void setSectionProperties(CorePropertiesPart part)
  {
  }

  public final void putStyle(Integer id,
                             NumberingDefinition style)
  {
  }

  public final void putNumbering(Integer id,
                                 NumberingInstance numbering)
  {
  }

  public final void setReadOnly(boolean finished)
  {
    if (finished)
    {
      // Acts as a counter. Each true call increments and each false call decrements, so isFinished
      // holds only while true calls outnumber false ones. Because the field is a byte, it wraps
      // past 127.
      this.flags++;
    }
    else
    {
      this.flags--;
    }
  }

  public final boolean isFinished()
  {
    return flags > 0;
  }

  public final void addPageIndex(int idx)
  {
    // The int is boxed to an Integer, which getPage casts back.
    pageIndexes.add(idx);
  }

  public final void setAutoUpdate(boolean autoUpdate)
  {
  }

  public final WordParagraph getPage(int pageIdx)
  {
    // The list holds object-store ids, not paragraphs. An index outside the list throws
    // IndexOutOfBoundsException, and a stored object that is not a WordParagraph fails the cast.
    Integer pid = (Integer) pageIndexes.get(pageIdx);
    AbstractShape page = (AbstractShape) ObjectStore.getObject(pid.intValue());
    return (WordParagraph) page;
  }

  /**
   * Passes this model to the given converter.
   */
  public void convert(Object convenius)
      throws IOException
  {
    Converter converter = (Converter) convenius;
    converter.convert(this);
  }

  /**
   * @see java.util.Iterator#hasNext()
   */
  public boolean hasNext()
  {
    return this.readIndex < this.pageIndexes.size();
  }

  /**
   * Rewinds this model and returns it as its own iterator.
   */
  public Iterator iterator()
  {
    // Rewinds the shared readIndex, so starting a new iteration resets any other one in progress
    // on this model.
    readIndex = 0;
    return this;
  }

  /**
   * Passes this model and the stream to the given marshaller.
   */
  public void marshall(Object marsh,
                       OutputStream stream)
      throws IOException
  {
    ((Marshaller) marsh).marshall(this, stream);
  }

  /**
   * @see java.util.Iterator#next()
   */
  public Object next()
  {
    // Past the end, next returns null rather than throwing NoSuchElementException.
    WordParagraph tmp = null;
    if (hasNext())
    {
      tmp = getPage(readIndex);
      ++readIndex;
    }
    return tmp;
  }

  /**
   * @see java.util.Iterator#remove()
   */
  public void remove()
  {
  }
}
