package unnamed;

import java.util.Date;

/**
 * A container for properties of a document.
 */
public interface DocumentProperties {

    /**
     * Returns the category.
     */
    String getCategory();

    /**
     * Returns the word count.
     */
    int getWordCount();

    /**
     * Returns the multimedia count.
     */
    int getMultimediaCount();

    /**
     * Returns the last modified date.
     */
    Date getModifiedDate();

    /**
     * Returns the slide count.
     */
    int getSlideCount();

    /**
     * Returns whether the document is shared.
     */
    boolean isSharedDoc();

    /**
     * Returns the subject.
     */
    String getSubject();

    /**
     * Returns the application name.
     */
    String getApplication();

    /**
     * Returns the keywords.
     */
    String getKeywords();

    /**
     * Returns the note count.
     */
    int getNoteCount();

    /**
     * Returns the hidden count.
     */
    int getHiddenCount();

    /**
     * Returns the company.
     */
    String getCompany();

    /**
     * Returns the template.
     */
    String getTemplate();

    /**
     * Returns the page count.
     */
    int getPageCount();

    /**
     * Returns the manager.
     */
    String getManager();

    /**
     * Returns the paragraph count.
     */
    int getParagraphTotal();

    /**
     * Returns the revision count.
     */
    int getRevision();

    /**
     * Returns the character count.
     */
    int getCharacterCount();

    /**
     * Returns the number of paragraphs.
     */
    int getParagraphCount();

    /**
     * Returns the comments.
     */
    String getComments();

    /**
     * Returns the created date.
     */
    Date getCreatedDate();

    /**
     * Returns the title.
     */
    String getTitle();

    /**
     * Returns the read-only status.
     */
    boolean isReadOnly();

    /**
     * Returns whether the links are up to date.
     */
    boolean isLinksUpToDate();

    /**
     * Returns the author.
     */
    String getAuthor();

    /**
     * Sets the date when this document was last modified.
     */
    void setModifiedDate(Date date);
}
