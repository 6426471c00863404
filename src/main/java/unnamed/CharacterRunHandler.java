package unnamed;

import java.util.List;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;

public final class CharacterRunHandler extends ElementHandler {

    private WordDocumentModel document;
    private final XmlFullName runTag = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "r");
    private final XmlFullName instrTextTag = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "instrText");
    private final XmlFullName textTag = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "t");
    private final XmlFullName delTextTag = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "delText");

    public CharacterRunHandler(WordDocumentModel document) {
        this.document = document;
    }

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        return new CharacterRun(xpp);
    }

    @Override
    public final void endElement(XmlPullParser xpp, XmlElement parent, XmlElement element) {
        CharacterRun runelement = (CharacterRun) element;
        List<XmlElement> children = element.getChildren();
        // Collect text and character properties from the direct children of the run
        if (children != null)
            for (XmlElement child : children) {

                String text = child.getAttribute("text");
                if (instrTextTag.equals(child.getFullName()) && text != null) {
                    runelement.setText(text);
                } else if (textTag.equals(child.getFullName()) && text != null) {
                    runelement.setText(text);
                } else if (delTextTag.equals(child.getFullName()) && text != null) {
                    runelement.setText(text);
                } else if (child instanceof XCharacterProperties) {
                    runelement.setProps((XCharacterProperties) child);
                }

            }

        element.clear();

        if (runelement.getLength() == -1) {
            document.getSettings().appendFieldText(runelement);
        }

        super.endElement(xpp, parent, element);
        if (runelement.isFirst() || runelement.isEndOfLine()) {
            if (runelement.getText().length() == 0) {
                runelement.setText("\n");
            } else {
                CharacterRun br = new CharacterRun();
                br.setBr(runelement.isFirst());
                br.setPageBreak(runelement.isEndOfLine());
                br.setText("\n");
                if (parent instanceof WordParagraph) {
                    ((WordParagraph) parent).addRun(br);
                }
                if (runelement.isFirst()) {
                    runelement.setBr(false);
                }
                if (runelement.isEndOfLine()) {
                    runelement.setPageBreak(false);
                }

            }
        }

        if (runelement.getPicture() != null) {
            runelement.setText("\u0001");
        }

        XmlElement paragraph;
        if (parent instanceof SimpleFieldElement)
            paragraph = parent.getParent();
        else
            paragraph = parent;

        if (paragraph instanceof WordParagraph) {
            if (runelement.isSpace()) {
                runelement.setText("        " + runelement.getText());
            }
            ((WordParagraph) paragraph).addRun(runelement);
        } else if (paragraph instanceof HyperlinkElement) {
            ((HyperlinkElement) paragraph).frameRef.addRun(runelement);
        }

    }

    @Override
    public XmlFullName getFullName() {
        return runTag;
    }

}
