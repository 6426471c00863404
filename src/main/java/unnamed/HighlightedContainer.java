package unnamed;

import java.util.List;

public class HighlightedContainer extends XmlElement {

    @Override
    public void addChild(XmlElement child) {
        super.addChild(child);

        // Runs are also forwarded to the enclosing paragraph when there is one. The cast requires
        // every CharacterRun added here to be a WordTextRun.
        if (child instanceof CharacterRun && parent instanceof WordParagraph) {
            WordParagraph paragraph = (WordParagraph) parent;
            paragraph.addRun((WordTextRun) child);
        }
    }

    @Override
    public void init() {
        super.init();

        // Every child run is forced to red with a single underline before clear() runs.
        if (children != null) {
            for (XmlElement node : (List<XmlElement>) children) {
                if (node instanceof CharacterRun) {
                    CharacterProperties2 pr = ((CharacterRun) node).getRunProperties();
                    pr.setStringFontColor("red");
                    pr.setStringUnderline("single");
                }
            }
        }

        clear();
    }
}
