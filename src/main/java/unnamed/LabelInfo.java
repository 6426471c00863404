/*
 * Exposes a label's text and whether the label is marked deleted.
 */
package unnamed;

public interface LabelInfo {
    String getText();
    boolean isDeleted();
}
