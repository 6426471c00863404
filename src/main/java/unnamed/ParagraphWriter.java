/*
 * Writes a WordParagraph through ranges created by the given Range factory. convertParagraph
 * converts the paragraph properties, picks a style index, opens a ParagraphRange, hands every run
 * to a PictureFieldConverter, and then ends the paragraph or closes a section. appendGrpprl
 * combines row and paragraph properties on the current range, moving large sets into a temp data
 * file whose offset is stored in par.picOffset.
 */
package unnamed;

import com.qo.android.filesystem.StorageHelper;
import com.qo.android.quickword.Quickword;
import com.qo.logger.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

public final class ParagraphWriter {
    /**
     * Current range; it is replaced on each convertParagraph and appendGrpprl call, and
     * appendGrpprl reads it, so it must already be set.
     */
    ParagraphRange writer;
    private ConverterContext document;
    private Range paragraphFactory;
    private boolean inTable;
    WordDocumentModel context;
    
    public ParagraphWriter(WordDocumentModel context, ConverterContext document, Range
            paragraphFactory, boolean inTable) {
        this.document = document;
        this.context = context;
        this.paragraphFactory = paragraphFactory;
        this.inTable = inTable;
    }

    final void appendGrpprl(TableRowFormat row, PapxProperties par) {
        byte[] parG = ParagraphSerializer.serialize(par);
        byte[] rowG = CellFormatWriter.encodeCellFormat(row, document);

        int textPropsLength = (writer.getCharProps() == null ? 0 
                : writer.getCharProps().getBytes().length);
        int gp= parG.length + rowG.length + textPropsLength;
       
        // 0x1E8 is 488 bytes; with 300 paragraph, 150 row and 50 text bytes the total is 500, so
        // the properties are written to the temp file.
        if (gp > 0x1E8) { // save to temp file
            // The record is a 2-byte length followed by the row bytes, then the paragraph bytes;
            // for 150 and 300 bytes that is a length of 450 in a 452-byte buffer.
            byte[] buffer = new byte[2 + rowG.length + parG.length];
            ByteUtils.writeShort(buffer, 0, (short) (rowG.length + parG.length));
            System.arraycopy(rowG, 0, buffer, 2, rowG.length);
            System.arraycopy(parG, 0, buffer, rowG.length + 2, parG.length);
            try {
                File dataStream = new File(StorageHelper.getTempDir() + "/NewData");
                // The file length before the append is the start offset of this record.
                int offset = (int)dataStream.length();
                FileOutputStream output = new FileOutputStream(dataStream, true);
                try {
                    output.write(buffer);
                } finally {
                    output.close();
                }
                // On IOException the error is only logged, picOffset keeps its old value, and the
                // range is still created.
                par.picOffset = offset;
            } catch (IOException e) {
                Log.error("error addGrpprlToDataStream: ", e);
            }
            // In this branch the row is not applied to the range; its bytes exist only in the
            // file.
            writer = writer.newRange(par, 0);
        } else {
            writer = writer.newRange(par, 0);
            writer.applyTo(row);
        }
    }
    
    public final void convertParagraph(WordParagraph paragraph, boolean isLast) throws IOException {
        PapxProperties par = ParagraphFormatEditor.convertParagraphProperties(
                paragraph.getParagraphProps());

        if (context.isFinished()) {
        	par.setInTable((byte)1);
        	int flags = context.getFlags();
			par.setFlags(flags);		
        }
        int sti = Quickword.getInstance().getDocument().getModel().getStyles()
            .indexOf(paragraph.getStyleId());
        // If the style is not found, "Normal" is used; if that is also missing, sti stays -1.
        if (sti == -1)
            sti = Quickword.getInstance()
                .getDocument().getModel().getStyles().indexOf("Normal");
        ListLevel listLevel = paragraph.getListProps();

        if (listLevel != null) {
            // List paragraphs also pass their level and indent to the factory.
            writer = paragraphFactory.create(par, paragraph.getListProps().getLevel(), listLevel
                .getIndent(), sti);
        } else {
            writer = paragraphFactory.create(par, sti);
        }

        PictureFieldConverter converter = new PictureFieldConverter(context, document, paragraph,
                writer, inTable);

        // Each run must implement Convertible; it writes itself through the converter into the
        // current range.
        for (Iterator s = paragraph.getRuns().iterator(); s.hasNext();) {
            Object child = s.next();
            ((Convertible) child).convert(converter);
        }

        // The last paragraph gets neither a paragraph end nor a section close.
        if (!isLast) { // it is not last paragraph, adding CR to the end
            if (paragraph.getParagraphProps().getSectionProperties() == null) // no more sections
                writer.closeParagraph();

            // The last section in the list takes the converted properties and ends at the writer's
            // end offset. A new empty section then starts and ends at that offset, so later
            // paragraphs fill it. The list must not be empty.
            if (paragraph.getParagraphProps().getSectionProperties() != null) { // add section
                writer.closeSection();
                DocSectionProperties newSection = SectionConverter.convertSection(paragraph
                    .getParagraphProps().getSectionProperties());
                Section lastSection = (Section) document.getSectionList().sections
                    .get(document.getSectionList().sections.size() - 1);

                lastSection.setSheetRecord(newSection);
                lastSection.setEndOffset(writer.getEndOffset());

                Section s = new Section(new DocSectionProperties());
                s.setStartOffset(lastSection.getEndOffset());
                s.setEndOffset(lastSection.getEndOffset());

                document.getSectionList().sections.add(s);
            }
        }
    }
}
