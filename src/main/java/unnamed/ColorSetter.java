/*
 * Lets a parsed color be assigned to an element that owns a border color.
 */
package unnamed;

public interface ColorSetter {

    void setBorderColor(SpreadsheetColor specifiedColor);
}
