package unnamed;

import java.util.ArrayList;

import org.apache.poi.hslf.model.Sheet;
import org.apache.poi.hslf.record.OutlineTextPropsHeaderExAtom;
import org.apache.poi.hslf.record.Record;
import org.apache.poi.hslf.record.RecordContainer;
import org.apache.poi.hslf.record.RecordTypes;
import org.apache.poi.hslf.record.StyleTextProp9Atom;

/**
 * A master whose slides' outline text can carry numbering (PowerPoint 2000) runs. The runs are
 * kept for the whole document, each after a header that names its slide and text type.
 */
public class OutlineMasterSheet extends MasterSheet
{
    /** The outline numbering of the document, or null when it has none. */
    public final Outline outline;

    /**
     * The outline numbering runs of a document and the headers that place them.
     */
    public static final class Outline
    {
        private final ArrayList headers = new ArrayList();
        private final ArrayList styles = new ArrayList();

        /**
         * @return the headers, each naming the slide and the text type of its runs
         */
        public final ArrayList getOutlineBullets()
        {
            return this.headers;
        }

        /**
         * @return the runs, one StyleTextProp9Atom for each header
         */
        public final ArrayList getStyleTextProps()
        {
            return this.styles;
        }
    }

    protected OutlineMasterSheet(Sheet sheet, DocumentContext context)
    {
        super(sheet, context);
        this.outline = findOutline(context.documentRecord);
    }

    /**
     * Collects the header and run pairs found under the document's programmable tags.
     */
    private static Outline findOutline(Record container)
    {
        Outline found = new Outline();
        collect(container, found, null);
        return found.headers.isEmpty() ? null : found;
    }

    private static OutlineTextPropsHeaderExAtom collect(Record record, Outline outline, OutlineTextPropsHeaderExAtom header)
    {
        Record[] children = record.getChildRecords();
        if (children == null)
            return header;
        for (int i = 0; i < children.length; i++)
        {
            Record child = children[i];
            if (child.getRecordType() == OutlineTextPropsHeaderExAtom.RECORD_TYPE)
            {
                header = OutlineTextPropsHeaderExAtom.of(child);
            }
            else if (child instanceof StyleTextProp9Atom && header != null)
            {
                outline.headers.add(header);
                outline.styles.add(child);
                header = null;
            }
            else if (child.getRecordType() == RecordTypes.ProgTags.typeID || child.getRecordType() == RecordTypes.ProgBinaryTag.typeID
                || child.getRecordType() == RecordTypes.BinaryTagData.typeID || child instanceof RecordContainer)
            {
                header = collect(child, outline, header);
            }
        }
        return header;
    }
}
