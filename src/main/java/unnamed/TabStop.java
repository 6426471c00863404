package unnamed;

import java.io.Serializable;

/**
 * A tab stop of a paragraph (w:tab in w:tabs): its position in twips and its kind (left, center,
 * right, decimal, bar, clear).
 */
public final class TabStop implements Serializable
{
    public int m_position;
    public String m_value;
}
