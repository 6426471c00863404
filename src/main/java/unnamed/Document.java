/*
 * Holds a word-processing document as an ordered list of block ids, with each block looked up by
 * its id through options. Alongside the blocks it keeps tables for numbering definitions and
 * instances, fonts, styles and footnotes. Loading code fills the tables through the setters and
 * put methods and appends ids with setSelection, which calls appendSpan on each registered
 * FontContext so that a listener lays out every block as it arrives. The paragraph edit methods
 * find a position by the id of the block before it and set the flag that getModified reads.
 * writeTo hands the whole document to a Converter and only then marks it closed.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;

public class Document extends AbstractOpcPackage implements Convertible, WordDocumentModel
{
    private static final AbstractLogger logger = AbstractLogger.getLogger(Document.class);
    private FontEntryTable fontTable;
    private WordTheme styleSheet;
    private FontEntryTable numberingTable;
    private SectionProperties relations;
    private OpcPart file;
    /**
     * Block ids in document order; positions in this list are the indexes that every block method
     * takes, and the ids are boxed Integers, so indexOf compares them by value.
     */
    private ArrayList blockIds = new ArrayList();
    /**
     * Nesting depth of setReadOnly(true) calls; each one needs a matching setReadOnly(false)
     * before isFinished reports false again.
     */
    private byte lockDepth = 0;
    /**
     * Numbering instances keyed by id; as a TreeMap it already yields ascending id order for
     * getNumberingList.
     */
    private TreeMap itemsById = new TreeMap();
    private FormatTable formats = new FormatTable();
    /**
     * Numbering definitions keyed by id, unordered; as a Hashtable it throws NullPointerException
     * on a null key or value.
     */
    private Hashtable tableSpans = new Hashtable();
    private ListNumberingState styleCache = new ListNumberingState();
    private StyleRegistry propertyMap = new StyleRegistry();
    private FormulaTable formulaTable = new FormulaTable();
    private FieldTracker contentLists = new FieldTracker();
    /**
     * Copy-on-write: addListener and removeListener install a new list, so a loop in setSelection
     * keeps walking the list it started with even if a listener registers or leaves meanwhile.
     */
    private ArrayList listeners = new ArrayList();
    public HashSet pendingIds = new HashSet();
    /** Footnotes of a .docx (footnotes.xml), in file order; paragraphs refer to them by id. */
    private ArrayList footnotes = new ArrayList();
    private boolean hasFootnotes;
    private boolean modified = false;
    /** Properties of a .doc file; a .docx package keeps its own in coreProperties. */
    public DocumentProperties properties;
    private Converter converter;
    /** Image paths a save leaves in place with their relationships (see DocumentPackager). */
    public final HashSet skippedPaths = new HashSet();
    private final HeaderFooterSettings headerFooterSettings = new HeaderFooterSettings();
    /** Body content kept as XML text, written after the blocks; null when there is none. */
    private String rawXml;
    
    public Document(PropertyBinding propertyBinding)
    {
        super(propertyBinding);
    }
    
    public Document(InputStream inputStream, PropertyBinding propertyBinding)
    {
        super(inputStream, propertyBinding);
    }
    
    /**
     * Each entry is cast to FontContext while copying, which holds because addListener takes only
     * FontContext.
     */
    private ArrayList copyListeners()
    {
        ArrayList copy = new ArrayList();
        for (final Object listener1 : listeners)
        {
            final FontContext listener = (FontContext) listener1;
            copy.add(listener);
        }
        return copy;
    }
    
    private void onBlocksChanged()
    {
        // listeners get no callback for an inserted block
        for (final Object listener : listeners)
        {
        }
    }
    
    private void onBlockReplaced()
    {
        // listeners get no callback for a replaced block
        for (final Object listener : listeners)
        {
        }
    }
    
    @Override
    public final byte getFlags()
    {
        return lockDepth;
    }
    
    @Override
    public final int getElementCount()
    {
        return blockIds.size();
    }
    
    @Override
    public final int getBlockId(final int index)
    {
        return (Integer) blockIds.get(index);
    }
    
    /**
     * An offset equal to the size appends: with 3 blocks, offset 3 adds the id at the end while 4
     * throws. A block with id -1 first gets an id assigned, so the stored and returned id is the
     * assigned one.
     */
    public final int insertBlock(final int offset, final AbstractShape block)
    {
        if ((offset < 0) || (offset > blockIds.size()))
        {
            throw new IllegalArgumentException("idxInBlock is out of bounds. idxInBlock: " + offset + ", blockIds.size: " + blockIds.size());
        }
        
        if (block.getId() == -1)
        {
            block.assignId();
        }
        
        blockIds.add(offset, block.getId());
        
        onBlocksChanged();
        
        return block.getId();
    }
    
    @Override
    public final PropertyBinding getOptions()
    {
        return options;
    }
    
    public final FontEntryTable getFontTable()
    {
        return fontTable;
    }
    
    @Override
    public final ListNumberingState getListState()
    {
        return styleCache;
    }
    
    @Override
    public final NumberingDefinition getStyle(final Integer key)
    {
        return (NumberingDefinition) tableSpans.get(key);
    }
    
    public final FormulaTable getFormulaTable()
    {
        return formulaTable;
    }
    
    @Override
    public final NumberingInstance getNumbering(final Integer formatIndex)
    {
        return (NumberingInstance) itemsById.get(formatIndex);
    }
    
    public final FormatTable getFormats()
    {
        return formats;
    }
    
    @Override
    public final StyleRegistry getStyles()
    {
        return propertyMap;
    }
    
    public final WordTheme getStyleSheet()
    {
        return styleSheet;
    }
    
    public final FontEntryTable getNumberingTable()
    {
        return numberingTable;
    }
    
    @Override
    public final AbstractShape getElement(final int index)
    {
        // Calls super.getValue rather than getValue, because getValue here routes back to this
        // method and would recurse without end.
        final AbstractShape block = (AbstractShape) super.getValue(index);
        block.setContext(options);
        return block;
    }
    
    @Override
    public final FieldTracker getSettings()
    {
        return contentLists;
    }
    
    public final SectionProperties getRelations()
    {
        return relations;
    }
    
    @Override
    public final Object getValue(final int index)
    {
        return getElement(index);
    }
    
    public final TreeMap getItemsById()
    {
        return itemsById;
    }
    
    @Override
    public final void setSelection(final int blockId)
    {
        // The id goes into the list before the listeners run because FontContext.appendSpan reads
        // the block back through getBlockAt; with 4 blocks already, the new id lands at index 4
        // and each listener gets appendSpan(4).
        final int idxInBlock = blockIds.size();
        
        blockIds.add(blockId);
        
        for (final Object listener : listeners)
        {
            ((FontContext) listener).appendSpan(idxInBlock);
        }
    }
    
    public final void setMainPart(final OpcPart file)
    {
        this.file = file;
    }
    
    public final void writeTo(final Converter converter) throws IOException
    {
        // Conversion comes first, so an IOException from convert leaves progress counting on and
        // the document not closed. options must be a PercentageCounter or the cast throws
        // ClassCastException.
        converter.convert(this);
        
        ((PercentageCounter) options).enabled = false;
        
        closed = true;
        
        System.gc();
    }
    
    public final void setFontTable(final FontEntryTable fontTable)
    {
        this.fontTable = fontTable;
    }
    
    public final void setStyleSheet(final WordTheme styleSheet)
    {
        this.styleSheet = styleSheet;
    }
    
    public final void setNumberingTable(final FontEntryTable numberingTable)
    {
        this.numberingTable = numberingTable;
    }
    
    public final void setRelations(final SectionProperties relations)
    {
        this.relations = relations;
    }
    
    public final ArrayList getFootnotes()
    {
        return footnotes;
    }

    public final void setHasFootnotes(boolean hasFootnotes)
    {
        this.hasFootnotes = hasFootnotes;
    }

    @Override
    public final PropertyBinding getPart()
    {
        return options;
    }
    
    public final void setProperties(final DocumentProperties properties)
    {
        this.properties = properties;
    }
    
    @Override
    public final void setSectionProperties(final CorePropertiesPart part)
    {
        coreProperties = part;
    }
    
    /** The holder lays out each block as the converter appends it. */
    public final void setHolder(final FontContext holder)
    {
        // Registering through addListener means setSelection calls this holder's appendSpan for
        // every block appended from now on.
        addListener(holder);
    }
    
    public final void setConverter(final Converter converter)
    {
        this.converter = converter;
    }
    
    /** Runs the converter set by setConverter over this document. */
    public final void finishLoading(final FontContext holder) throws IOException
    {
        // setConverter must run first; with no converter set, writeTo calls convert on null and
        // throws NullPointerException. The holder argument is not used.
        writeTo(converter);
    }
    
    public final void addListener(final FontContext listener)
    {
        final ArrayList copy = copyListeners();
        copy.add(listener);
        listeners = copy;
    }
    
    @Override
    public final void putStyle(final Integer numberingKey, final NumberingDefinition formattedTextIterator)
    {
        tableSpans.put(numberingKey, formattedTextIterator);
    }
    
    @Override
    public final void putNumbering(final Integer formatIndex, final NumberingInstance numbering)
    {
        itemsById.put(formatIndex, numbering);
    }
    
    @Override
    public final void setReadOnly(final boolean readOnly)
    {
        if (readOnly)
        {
            lockDepth++;
        }
        else
        {
            lockDepth--;
        }
    }
    
    @Override
    public final boolean isFinished()
    {
        return lockDepth > 0;
    }
    
    public final int indexOfBlock(final int blockId)
    {
        return blockIds.indexOf(blockId);
    }
    
    public final int replaceBlock(final int idxInBlock, final AbstractShape block)
    {
        // Unlike insertBlock, the index must name an existing position (0 to size-1); the id
        // already there is overwritten.
        if ((idxInBlock < 0) || (idxInBlock >= blockIds.size()))
        {
            throw new IllegalArgumentException("idxInBlock is out of bounds. idxInBlock: " + idxInBlock + ", blockIds.size: " + blockIds.size());
        }
        
        if (block.getId() == -1)
        {
            block.assignId();
        }
        
        blockIds.set(idxInBlock, block.getId());
        
        onBlockReplaced();
        
        return block.getId();
    }
    
    @Override
    public final OpcPart getNumberingPart()
    {
        // Falls back to getMainPart() until setMainPart supplies a part.
        return file == null ? getMainPart() : file;
    }
    
    public final RelationshipSet createNewBuffer()
    {
        // Replaces any existing relationship set with an empty one and returns that same object.
        relationships = new RelationshipSet();
        return relationships;
    }
    
    public final AbstractShape getBlockAt(final int idxInBlock)
    {
        final int blockId = (Integer) blockIds.get(idxInBlock);
        // The id at the position is resolved through options; prepare skips a null result.
        return (AbstractShape) options.get(blockId);
    }
    
    public final void removeBlockAt(final int idxInBlock)
    {
        // The argument is an int, so ArrayList removes by position, not the element equal to that
        // value.
        blockIds.remove(idxInBlock);
        
        // listeners get no callback for a removed block
        for (final Object listener : listeners)
        {
        }
    }
    
    public final void removeListener(final FontContext listener)
    {
        final ArrayList copy = copyListeners();
        copy.remove(listener);
        listeners = copy;
    }
    
    @Override
    public final void setAutoUpdate(final boolean autoUpdate)
    {
        modified = autoUpdate;
    }
    
    public final boolean getModified()
    {
        return modified;
    }
    
    public final void openDocumentXml()
    {
        // Points the cached main part at word/document.xml under the tmpooxml folder beneath
        // options.key; openNumberingXml sets the same field, so whichever runs last wins.
        mainPartCache = new OpcPart(options.key + "/tmpooxml/word/document.xml");
    }
    
    @Override
    public void convert(final Object target) throws IOException
    {
        // The target must be a Converter; any other object throws ClassCastException.
        writeTo((Converter) target);
    }
    
    public final void openNumberingXml()
    {
        mainPartCache = new OpcPart(options.key + "/tmpooxml/word/numbering.xml");
    }
    
    public final HeaderFooterSettings getHeaderFooterSettings()
    {
        return headerFooterSettings;
    }

    public final String getRawXml()
    {
        return rawXml;
    }

    /**
     * Gets the document ready to be laid out again or written: every block is bound to this
     * document's options again.
     */
    public final void prepare()
    {
        // Walks positions through getBlockAt, so it binds the blocks that options holds for each
        // id.
        for (int i = 0; i < blockIds.size(); i++)
        {
            final AbstractShape block = getBlockAt(i);
            if (block != null)
            {
                block.setContext(options);
            }
        }
    }

    /**
     * The numbering definitions for numbering.xml, as entries of id to definition: the abstract
     * definitions (NumberingDefinition) in id order, then the numbering instances (NumberingInstance)
     * in id order.
     */
    public final ArrayList getNumberingList()
    {
        final ArrayList list = new ArrayList();
        // Copying into a TreeMap sorts the definitions by id. Example: definitions {3, 1} and
        // instances {2} give entries 1, 3, 2.
        list.addAll(new TreeMap(tableSpans).entrySet());
        list.addAll(itemsById.entrySet());
        return list;
    }

    /** The id of the block before the block with the given id; -1 for the first block or an unknown id. */
    public final int getPreviousId(final int blockId)
    {
        // An unknown id gives index -1 and the first block gives 0; neither passes the test, so
        // both return -1.
        final int index = indexOfBlock(blockId);
        return index > 0 ? getBlockId(index - 1) : -1;
    }

    /** The id of the last block, or -1 when the document has none. */
    public final int getLastId()
    {
        return blockIds.isEmpty() ? -1 : getBlockId(blockIds.size() - 1);
    }

    /** Position of the block following the block with id previousId (-1: the first position). */
    private int indexAfter(final int previousId)
    {
        // For blockIds [7, 9, 12], indexAfter(9) is 2. An id missing from the list makes
        // indexOfBlock return -1, so it also maps to 0, the same as -1.
        return previousId == -1 ? 0 : indexOfBlock(previousId) + 1;
    }

    /** Inserts the paragraph after the block with id previousId (-1: at the start); returns its id. */
    public final int insertParagraph(final int previousId, final WordParagraph paragraph)
    {
        // The flag is set before the insert, so it stays true even if insertBlock throws.
        modified = true;
        return insertBlock(indexAfter(previousId), paragraph);
    }

    /** Puts the paragraph in place of the block that follows the block with id previousId; returns its id. */
    public final int insertParagraphAfter(final int previousId, final WordParagraph paragraph)
    {
        modified = true;
        // When previousId is the last block, the position equals the size and replaceBlock throws
        // IllegalArgumentException; a block must follow previousId.
        return replaceBlock(indexAfter(previousId), paragraph);
    }

    /** Removes the block that follows the block with id previousId. */
    public final void removeParagraph(final int previousId)
    {
        modified = true;
        // When previousId is the last block, the position equals the size and ArrayList.remove
        // throws IndexOutOfBoundsException.
        removeBlockAt(indexAfter(previousId));
    }

    /** Called after removeParagraph: the document now differs from its file. */
    public final void clearParagraph(final int previousId)
    {
        // Only marks the document modified; the block list stays as removeParagraph left it.
        modified = true;
    }

    @Override
    public Iterator iterator()
    {
        return null;
    }
}
