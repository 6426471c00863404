/*
 * Receives typed values (an index, int, double, string, id, a second name and several flags)
 * through one setter each.
 */
package unnamed;

public interface PropertySetter {
    void setIndex(int i);

    void setDouble(double d);

    void setString(String str);

    void setEnabled(boolean z);

    void setInt(int i);

    void setId(String str);

    void setFlag(boolean z);

    void setVisible(boolean z);

    void setName2(String str);
}
