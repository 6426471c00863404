/*
 * Converts a parsed Document into the layout held by a ConverterContext and writes it out.
 * marshall runs one pass: it resets the context, converts numberings, then fills the body,
 * footnote and header ranges, storing story sizes in the settings counters. It then recounts how
 * many pictures use each BSE record through BlipIndexMap before writing and closing the stream.
 * findOrCreateOptRecord is a separate helper that finds or adds the option record for a shape id.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSpRecord;

public final class DocumentMarshaller extends Marshaller
{
  /**
   * Holds section properties taken from body paragraphs in document order, followed by the final
   * section. Each entry yields six header and footer slots.
   */
  private ArrayList sectionProperties = new ArrayList();
  ConverterContext document;
  /**
   * When true, the modified-date value is not copied into the document settings.
   */
  private boolean omitEncryptionKey;

  public DocumentMarshaller(ConverterContext document, boolean omitEncryptionKey)
  {
    this.document = document;
    this.omitEncryptionKey = omitEncryptionKey;
  }

  /**
   * Returns null when no shape record in the searched containers carries shapeId. Example with
   * children [sp(5), opt, sp(7)]: shapeId 5 returns the existing opt. shapeId 7 finds no opt after
   * its shape, so a new one is appended at the end of that container and returned.
   */
  public static EscherOptRecord findOrCreateOptRecord(DrawingGroup drawingGroup, int shapeId)
  {
    ArrayList records = drawingGroup.records;
    // Drawing container -> group container -> shape container -> shape and option records
    for (int i = 0; i < records.size(); i++) {
      EscherRecord escherRecord = (EscherRecord)records.get(i);
      if (escherRecord.getRecordId() == -4094) {
        List children = ((EscherContainerRecord)escherRecord).getChildRecords();
        for (int j = 0; j < children.size(); j++) {
          EscherRecord escherRecord1 = (EscherRecord)children.get(j);
          if (escherRecord1.getRecordId() == -4093) {
            List children1 = ((EscherContainerRecord)escherRecord1).getChildRecords();
            for (int k = 0; k < children1.size(); k++) {
              EscherRecord escherRecord2 = (EscherRecord)children1.get(k);
              if (escherRecord2.getRecordId() == -4092) {
                EscherContainerRecord containerRecord = (EscherContainerRecord)escherRecord2;
                List records1 = containerRecord.getChildRecords();
                EscherSpRecord spRecord = null;
                for (int m = 0; m < records1.size(); m++) {
                  EscherRecord record3 = (EscherRecord)records1.get(m);
                  if (record3.getRecordId() == -4086) {
                    // A second shape record after a match ends the scan, so an option record that
                    // follows the next shape is never returned. A non-matching shape resets
                    // spRecord and scanning goes on.
                    if (spRecord != null) {
                      break;
                    }
                    spRecord = (EscherSpRecord)record3;
                    if (spRecord.a != shapeId) {
                      spRecord = null;
                    }
                  }
                  else if ((record3.getRecordId() == -4085) && 
                    (spRecord != null)) {
                    return (EscherOptRecord)record3;
                  }
                }

                if (spRecord != null) {
                  EscherOptRecord optRecord = new EscherOptRecord();
                  optRecord.c_2 = -4085;
                  containerRecord.addChildRecord(optRecord);
                  return optRecord;
                }
              }
            }

          }

        }
      }
    }

    return null;
  }

  /**
   * Converts one header or footer story into headerRange and always adds exactly one PictureBlob
   * with its start and end offsets from the range base. A null context adds an empty entry where x
   * equals y. Example: base 100, start 100 and end 140 give PictureBlob(0, 40).
   */
  private void writeHeaderFooter(Range headerRange, TableDepthContext context)
    throws IOException
  {
    int initialPosition = headerRange.getPosition();
    if (context != null) {
      ParagraphWriter paragraphWriter = new ParagraphWriter(context, this.document, headerRange, true);
      TableRowsWriter tableConverter = new TableRowsWriter(context, this.document, paragraphWriter);
      Convertible convertible = null;
      for (int i = 0; i < context.getElementCount(); i++) {
        convertible = context.getElement(i);
        if (convertible != null) {
          if (convertible instanceof WordParagraph)
            paragraphWriter.convertParagraph((WordParagraph)convertible, false);
          else if (convertible instanceof WordTable) {
            convertible.convert(tableConverter);
          }
        }
      }
    }
    int finalPosition = headerRange.getPosition();
    // The empty paragraph properties and the flush happen only when something was written. The end
    // is re-read afterwards so that it includes them.
    if (finalPosition > initialPosition) {
      headerRange.insertProperties(new PapxProperties(), 0);
      headerRange.flush();
      finalPosition = headerRange.getPosition();
    }
    int x = initialPosition - headerRange.getBase();
    int y = finalPosition - headerRange.getBase();
    this.document.getPictures().getItems().add(new PictureBlob(x, y, new byte[0]));
  }

  @Override
  public final void marshall(Object documentObject, OutputStream output) throws IOException {
    Document document = (Document)documentObject;
    this.document.getCounters().reset();
    this.document.getRelationships().items = new ArrayList();
    this.document.getNotes().items = new ArrayList();
    this.document.getSettings().setCount(0);
    this.document.setStyleContext(null);
    this.document.setStyles(document.getStyleSheet().getStyles());

    if ((document.getHeadings() != null) && (!document.getHeadings().items.isEmpty())) {
      this.document.setHeadings(document.getHeadings());
    }
    if (!document.getFootnotes().items.isEmpty()) {
      this.document.setFootnoteSettings(new FootnoteProperties());
    }
    this.document.finishBody();
    new ListConverter(document, this.document).convertAll(document.getNumberings());
    Range bodyRange = this.document.getBodyRange();
    ParagraphWriter paragraphWriter = new ParagraphWriter(document, this.document, bodyRange, false);
    TableRowsWriter tableConverter = new TableRowsWriter(document, this.document, paragraphWriter);
    Convertible convertible = null;
    for (int i = 0; i < document.getElementCount(); i++) {
      convertible = document.getElement(i);
      if (convertible != null) {
        if ((convertible instanceof WordParagraph)) {
          WordParagraph paragraph4 = (WordParagraph)convertible;
          SectionProperties sectionProperties = paragraph4.getParagraphProps().getSectionProperties();
          if (sectionProperties != null) {
            this.sectionProperties.add(sectionProperties);
          }
          paragraphWriter.convertParagraph(paragraph4, false);
        } else if ((convertible instanceof WordTable)) {
          convertible.convert(tableConverter);
        }
      }
    }

    // The body length is stored as the absolute position of bodyRange, not as an offset from its
    // base.
    this.document.getSettings().setCount(bodyRange.getPosition());

    this.sectionProperties.add(document.getFinalSection());

    this.document.getPictureTable().setEnd(bodyRange.getPosition());
    if (document.properties != null) {
      DocumentProperties properties = document.properties;
      SummaryInfo summaryInfo = new SummaryInfo();
      if (properties.getTitle() != null) {
        summaryInfo.setProperty(2, properties.getTitle());
      }
      if (properties.getSubject() != null) {
        summaryInfo.setProperty(3, properties.getSubject());
      }
      if (properties.getAuthor() != null) {
        summaryInfo.setProperty(4, properties.getAuthor());
      }
      if (properties.getComments() != null) {
        summaryInfo.setProperty(6, properties.getComments());
      }
      if (properties.getTemplate() != null) {
        summaryInfo.setProperty(7, properties.getTemplate());
      }
      this.document.setSummaryInfo(summaryInfo);
      // The first four bytes of the modified date are read by ByteUtils.readLittleEndianValue as a
      // long and narrowed to int for setDefaultTab.
      if ((document.properties.getModifiedDate() != null) && (!this.omitEncryptionKey)) {
        ByteSlice slice = new ByteSlice(document.properties.getModifiedDate());
        int modificationKey = (int)ByteUtils.readLittleEndianValue(slice.getBytes(), 0, 4);
        this.document.getDocumentSettings().setDefaultTab(modificationKey);
      }
      boolean autoUpdate = document.getOptions().autoUpdate;
      this.document.getDocumentSettings().setAutoUpdate(autoUpdate);
    }
    if (!document.getFootnotes().items.isEmpty()) {
      this.document.setFootnoteMarker(new FootnoteSectionMarker());
      ArrayList footnotes = document.getFootnotes().items;
      Range footnoteRange = this.document.getFootnoteRange();
      for (int i = 0; i < footnotes.size(); i++) {
        TableAwareBlock footnote = (TableAwareBlock)footnotes.get(i);
        // The offset is taken before conversion, so it marks where this footnote starts in the
        // footnote range.
        int position = footnoteRange.getPosition() - footnoteRange.getBase();
        // Separator and continuation-separator footnotes are skipped, reference included.
        if ((footnote.type != null) && 
          ((footnote.type.equals("separator")) || (footnote.type.equals("continuationSeparator"))))
        {
          continue;
        }
        ParagraphWriter footnoteParagraphWriter = new ParagraphWriter(footnote, this.document, footnoteRange, false);
        TableRowsWriter footnoteTableConverter = new TableRowsWriter(footnote, this.document, footnoteParagraphWriter);
        Convertible convertible1 = null;
        for (int j = 0; j < footnote.getElementCount(); j++) {
          convertible1 = footnote.getElement(j);
          if (convertible1 != null) {
            if ((convertible1 instanceof WordParagraph))
              footnoteParagraphWriter.convertParagraph((WordParagraph)convertible1, false);
            else if ((convertible1 instanceof WordTable)) {
              convertible1.convert(footnoteTableConverter);
            }
          }
        }
        this.document.getFootnoteMarker().addReference(position);
      }
      // After all footnotes, the closing paragraph properties are flushed. The resulting length
      // includes them and is stored in counter slot 4 and as the marker's end reference.
      footnoteRange.insertProperties(new PapxProperties(), 0);
      footnoteRange.flush();
      int footnoteSize = footnoteRange.getPosition() - footnoteRange.getBase();
      this.document.getSettings().counters.values[4] = footnoteSize;
      this.document.getFootnoteMarker().setEndReference(footnoteSize);
    }

    this.document.setDocumentEnd(new DocumentEnd());

    Range headerRange = this.document.getHeaderRange();

    // These six empty entries come before any section's entries. Each section then adds six
    // through writeHeaderFooter, so two sections give 18 entries.
    this.document.getPictures().getItems().add(new PictureBlob(0, 0, new byte[0]));
    this.document.getPictures().getItems().add(new PictureBlob(0, 0, new byte[0]));
    this.document.getPictures().getItems().add(new PictureBlob(0, 0, new byte[0]));
    this.document.getPictures().getItems().add(new PictureBlob(0, 0, new byte[0]));
    this.document.getPictures().getItems().add(new PictureBlob(0, 0, new byte[0]));
    this.document.getPictures().getItems().add(new PictureBlob(0, 0, new byte[0]));

    for (int i = 0; i < this.sectionProperties.size(); i++) {
      SectionProperties sectionProperties = (SectionProperties)this.sectionProperties.get(i);
      TableDepthContext evenHeader = sectionProperties.evenHeader;
      TableDepthContext oddHeader = sectionProperties.oddHeader;
      TableDepthContext evenFooter = sectionProperties.evenFooter;
      TableDepthContext oddFooter = sectionProperties.oddFooter;
      TableDepthContext firstHeader = sectionProperties.firstHeader;
      TableDepthContext firstFooter = sectionProperties.firstFooter;
      // The six calls always run in this order, so each section's entries appear in the list in
      // this order.
      writeHeaderFooter(headerRange, evenHeader);
      writeHeaderFooter(headerRange, oddHeader);
      writeHeaderFooter(headerRange, evenFooter);
      writeHeaderFooter(headerRange, oddFooter);
      writeHeaderFooter(headerRange, firstHeader);
      writeHeaderFooter(headerRange, firstFooter);
    }

    // The size is read before the closing flush below, so counter slot 5 and the pictures size
    // exclude what that flush adds.
    int headersSize = headerRange.getPosition() - headerRange.getBase();
    this.document.getSettings().counters.values[5] = headersSize;
    this.document.getPictures().setSize(headersSize);

    if (headersSize > 0) {
      headerRange.insertProperties(new PapxProperties(), 0);
      headerRange.flush();
    }

    // Assumes at least one section marker exists. Its end and the header pictures end are set one
    // past the header position after the flush.
    SectionMarker sectionMarker = (SectionMarker)this.document.getSectionMarkers().items.get(this.document.getSectionMarkers().items.size() - 1);
    sectionMarker.setProperties(SectionConverter.convert(document.getFinalSection()));
    sectionMarker.setEnd(this.document.getHeaderRange().getPosition() + 1);
    this.document.getHeaderPictures().setEnd(this.document.getHeaderRange().getPosition() + 1);

    // Built only after every story is converted. Its constructor zeroes each BSE count before the
    // loops below add one per picture.
    BlipIndexMap blipIndexMap = new BlipIndexMap(this);

    ScaledPictureSize[] sizes = blipIndexMap.owner.document.getPictureTable().getSizes();
    for (int i = 0; i < sizes.length; i++) {
      // getBseIndex serves as a shape-id key. Each picture needs a mapping, and the mapped BSE
      // index must exist, or a NullPointerException is thrown. Example: three pictures mapping to
      // BSE index 2 leave its b_2 at 3.
      int shapeId = sizes[i].getBseIndex();
      int bseIndex = ((Integer)blipIndexMap.shapeToBlipIndex.get(shapeId)).intValue();
      ((EscherBSERecord)blipIndexMap.bseRecordsByIndex.get(bseIndex)).b_2 += 1;
    }

    sizes = blipIndexMap.owner.document.getHeaderPictures().getSizes();
    for (int i = 0; i < sizes.length; i++) {
      int shapeId = sizes[i].getBseIndex();
      int bseIndex = ((Integer)blipIndexMap.shapeToBlipIndex.get(shapeId)).intValue();
      ((EscherBSERecord)blipIndexMap.bseRecordsByIndex.get(bseIndex)).b_2 += 1;
    }

    // The stream is closed and document is nulled after writing, so this instance serves a single
    // marshall call.
    this.document.setPackage(document.getPackage().getStream());
    this.document.writeTo(output);
    output.close();
    this.document = null;
    System.gc();
  }
}
