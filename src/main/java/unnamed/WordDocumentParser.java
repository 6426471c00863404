/*
 * Builds the element handler table for a WordprocessingML document. The constructor first
 * registers the style property handlers, then adds handlers for footnotes, drawings, paragraph and
 * numbering properties, sections, tables, hyperlinks, fields and revisions. Most handlers receive
 * the document, so their parse calls write into it, and two of them are added only when the model
 * is a Document. findHandler returns the shared drawing handler whenever the element passed in is
 * an ElementMatcher, and otherwise defers to the normal lookup.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Registers a handler for each WordprocessingML and DrawingML element this parser understands. The
 * object, drawing and pict elements all share one RunPictureHandler instance.
 */
public final class WordDocumentParser extends StylePropertiesParser
{
  /**
   * The style binding comes from document.getPart(). It is passed to the paragraph,
   * picture-paragraph, table, row, cell, cell-properties and row-properties handlers.
   */
  private PropertyBinding styles;
  /**
   * Kept as a field because findHandler returns this same instance directly.
   */
  private RunPictureHandler drawingParser;
  private WordDocumentModel document;

  public WordDocumentParser(WordDocumentModel document)
  {
    this.document = document;
    styles = document.getPart();

    registerProperties(document);
    // NamedHandler takes only a tag name. ClassElementHandler also takes the name of the class
    // built for the tag, as footnotePr does with NoteProperties.
    addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnotes")));
    // FootnoteParser needs a Document for its footnote list and footnote flag. For any other
    // WordDocumentModel, no FootnoteParser is registered.
    if (document instanceof Document)
    {
      FootnoteParser footnoteParser = new FootnoteParser((Document)document);
      addHandler(footnoteParser);
    }
    addHandler(new ClassElementHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnotePr"), NoteProperties.class.getName()));
    addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numRestart")));
    drawingParser = new RunPictureHandler(document);
    // The two-argument addHandler supplies the tag name explicitly, so one handler instance can
    // serve several tags.
    addHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "object"), drawingParser);
    addHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "drawing"), drawingParser);
    addHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pict"), drawingParser);

    addHandler(new ClassElementHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pBdr"),
        ParagraphBorders.class.getName()));

    addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bar")));

    addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "between")));

    addHandler(new ClassElementHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "framePr"), FrameProperties.class.getName()));

    // LevelParser and NumIdHandler receive the same object from getListState(). LevelParser
    // writes the ilvl value into it as the list level.
    addHandler(new LevelParser(document.getListState()));
    addHandler(new NumIdHandler(document.getListState()));
    addHandler(new NumPrHandler(document));
    addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "t")));

    addHandler(new ClassElementHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgSz"), PageSize.class.getName()));

    addHandler(new ClassElementHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgMar"), PageMarginsInfo.class.getName()));

    addHandler(new ClassElementHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "cols"), Columns.class.getName()));

    addHandler(new ClassElementHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgBorders"), PageBorders.class.getName()));

    addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "col")));
    addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "docGrid")));
    addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "titlePg")));

    addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "body")));

    // ParagraphHandler, PictureParagraphHandler and TableHandler also receive this parser.
    addHandler(new ParagraphHandler(styles, document, this));
    addHandler(new CharacterRunHandler(document));
    // BreakParser, FootnoteReferenceParser, FootnoteRefParser, SeparatorParser and
    // ContinuationSeparatorParser only change the CharacterRun they sit in and return null.
    addHandler(new BreakParser());
    addHandler(new TabHandler());
    addHandler(new LastRenderedPageBreakHandler());
    addHandler(new FootnoteReferenceParser());
    addHandler(new FootnoteRefParser());
    addHandler(new SeparatorParser());
    addHandler(new ContinuationSeparatorParser());
    // Header references and footer references both become HeaderFooterReference objects.
    addHandler(new ClassElementHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "headerReference"), HeaderFooterReference.class.getName()));
    addHandler(new ClassElementHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footerReference"), HeaderFooterReference.class.getName()));

    // SectionPropertiesHandler also takes a Document, so like FootnoteParser it is registered only
    // for a Document model.
    if (document instanceof Document)
    {
      SectionPropertiesHandler sectionHandler = new SectionPropertiesHandler((Document)document);
      addHandler(sectionHandler);
    }
    addHandler(new SectionTypeHandler());
    // blip comes from the DrawingML main namespace and extent (below) from the
    // wordprocessingDrawing namespace; every other tag here uses the WordprocessingML main
    // namespace.
    addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "blip")));
    addHandler(new PictureBlipFillHandler());
    addHandler(new PictureShapePropertiesHandler());

    addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "extent")));
    addHandler(new PictureParagraphHandler(styles, document, this));
    addHandler(new TableHandler(styles, document, this));
    addHandler(new WordTableRowHandler(styles));
    addHandler(new TableCellHandler(styles, document));
    addHandler(new CellPropertiesHandler(styles, document));
    addHandler(new RowPropertiesHandler(styles, document));
    // GridColParser appends each gridCol width to the parent WordTable's list, and GridSpanParser
    // sets a cell's gridspan.
    addHandler(new GridColParser());
    addHandler(new TableCellWidthHandler());
    addHandler(new WidthBeforeHandler());
    addHandler(new RowHeightHandler());
    addHandler(new VerticalMergeHandler());
    addHandler(new GridSpanParser());
    addHandler(new VerticalAlignHandler());
    addHandler(new TablePropertiesHandler());

   addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblpPr")));

    addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblW")));
    addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblLayout")));
    addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblLook")));
    // Border and margin groups with their sides, which TableProperties (tblBorders, tblCellMar),
    // WordTableCellProperties (tcBorders) and ParagraphBorders (pBdr) read from their children.
    addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblBorders")));
    addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblCellMar")));
    addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcBorders")));
    addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "top")));
    addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "left")));
    addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bottom")));
    addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "right")));
    addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "insideH")));
    addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "insideV")));

    // HyperlinkParser resolves each link's relationship id. When a link ends, it tags the link's
    // runs with the link index.
    addHandler(new HyperlinkParser(document));
    // FieldParser sets no name of its own, so one instance is registered once for each field tag.
    // Its begin, separate and end events go to the document settings.
    FieldParser fieldParser = new FieldParser(document);
    addHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fldChar"), fieldParser);
    addHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fldSimple"), fieldParser);
    addHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "instrText"), fieldParser);
    // Revision content: del builds a StrikeMarkedContainer and ins builds a HighlightedContainer,
    // while delText is registered by name alone.
    addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "delText")));
    addHandler(new ClassElementHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "del"), StrikeMarkedContainer.class.getName()));
    addHandler(new ClassElementHandler(XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ins"), HighlightedContainer.class.getName()));
  }

  @Override
  protected final ElementHandler findHandler(XmlPullParser xmlPullParser, XmlElement xmlElement)
  {
    // When the element passed in is an ElementMatcher, the drawing handler is chosen whatever tag
    // the parser is on. Otherwise the superclass lookup decides.
    if (xmlElement instanceof ElementMatcher)
    {
      return drawingParser;
    }
    return super.findHandler(xmlPullParser, xmlElement);
  }
}
