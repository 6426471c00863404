/*
 * Contract for a run of equally formatted text. WordParagraph.addRun reads its length, text and
 * properties, then empties its text.
 */
package unnamed;

public interface WordTextRun {

    public abstract CharacterProperties2 getCharacterProperties();

    public abstract String getText();

    public abstract void setText(String s);

    public abstract PictureSource getPicture();

    public abstract boolean isSpace();

    public abstract boolean isEndOfLine();

    public abstract int getLength();

    public abstract boolean isLast();

    public abstract boolean isFirst();
}
