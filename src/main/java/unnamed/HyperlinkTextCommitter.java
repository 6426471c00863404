/*
 * Writes edited text of a shape back into the binary slide show document. Each pending hyperlink
 * first gets a fresh id from the ExObjList seed, its own ExHyperlink record and is applied to its
 * character range. The text writer then receives the raw text, styles built from the text together
 * with the two link lists, the links and the document content. Finally, the paragraph and
 * character property models of the last style builder are refreshed.
 */
package unnamed;

import android.text.Editable;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.poi.hslf.record.ExHyperlink;
import org.apache.poi.hslf.record.ExObjList;
import org.apache.poi.hslf.record.ExObjListAtom;
import org.apache.poi.hslf.record.RecordTypes;

final class HyperlinkTextCommitter extends SpanTask {
    private TextShapeEditor source;
    final LinkedList hyperlinks = new LinkedList();
    private SlideInfo textWriter;
    final LinkedList pendingLinks = new LinkedList();

    public HyperlinkTextCommitter(TextShapeEditor targetElement, Editable readText) {
        super(targetElement, readText);
        this.source = targetElement;
    }

    @Override
    public final void execute() {
        // The shape is marked dirty before any record changes, even when there are no hyperlinks.
        this.source.shape.markDirty();
        for (HyperlinkInfo hyperlink : (ArrayList<HyperlinkInfo>) this.source.hyperlinks) {
            // Register the link in the document's ExObjList, creating the list when missing
            DocumentContext docContext = this.source.shape.getDocument().context;
            ExObjList objects = (ExObjList) docContext.documentRecord.findFirstOfType(
                    RecordTypes.ExObjList.typeID);
            if (objects == null) {
                objects = new ExObjList();
                docContext.documentRecord.addChildAfter(objects, docContext.documentRecord.getDocumentAtom());
            }
            ExObjListAtom atom = objects.getExObjListAtom();
            // Ids come from the seed plus one, and the seed is advanced each time; a seed of 4
            // gives ids 5, 6, 7 to three links.
            long longVal = atom.getObjectIDSeed();
            int id = (int) longVal + 1;
            atom.setObjectIDSeed(id);
            ExHyperlink group = new ExHyperlink();
            group.getExHyperlinkAtom().setNumber(id);
            group.setLinkURL(hyperlink.url);
            group.setLinkTitle(hyperlink.title);
            // Each record goes directly after the atom, so the newest link ends up ahead of
            // earlier ones in the list.
            objects.addChildAfter(group, atom);
            hyperlink.hyperlinkId = id;
            hyperlink.hyperlinkId = id;
            this.source.shape.applyHyperlink(hyperlink, hyperlink.startIndex, hyperlink.endIndex);
        }
        textWriter = this.source.shape.getTextWriter();
        // Paragraphs in the binary text records are separated by carriage returns, so every line
        // feed is replaced before storing.
        textWriter.setRawText(text.replaceAll("\n", "\r"));
        textWriter.styles = textWriter.buildStyles(hyperlinks, pendingLinks, text);
        textWriter.applyLinks(hyperlinks, pendingLinks);
        textWriter.applyContent(textWriter.document.content);
        StyleBuilder[] styleBuilderArr2 = textWriter.styles;
        // buildStyles must return at least one builder; an empty array would throw here.
        StyleBuilder lastBuilder = styleBuilderArr2[styleBuilderArr2.length - 1];
        ShapeModel shapeModel = lastBuilder.paraProperties;
        if (shapeModel != null) {
            shapeModel.refresh();
        }
        ShapeModel shapeModel2 = lastBuilder.charProperties;
        if (shapeModel2 != null) {
            shapeModel2.refresh();
        }
    }
}
