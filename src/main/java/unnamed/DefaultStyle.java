/*
 * Provides a style whose name, id and type start as DEFAULT_STYLE with no base style. init then
 * lets the parsed type and styleId attributes override those values and takes paragraph and
 * character properties from the children. It also makes sure a character properties object exists
 * and registers the style with the application's style manager.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

import java.util.List;

import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class DefaultStyle extends Style
{
  public DefaultStyle()
  {
    this.m_name = DEFAULT_STYLE;
    this.m_styleId = DEFAULT_STYLE;
    this.m_type = DEFAULT_STYLE;
    this.m_basedOn = null;
  }

  public DefaultStyle(XmlPullParser parser) {
    super(parser);

    this.m_name = DEFAULT_STYLE;
    this.m_styleId = DEFAULT_STYLE;
    this.m_type = DEFAULT_STYLE;
    this.m_basedOn = null;
  }

  @Override
  public final void init() {
    String s = getAttribute("type");
    if (s != null) {
      this.m_type = s;
    }

    s = getAttribute("styleId");
    if (s != null) {
      this.m_styleId = s;
    }

    // If several children have the same properties type, the last one wins.
    if (this.children != null) {
      for (XmlElement xmlelement : (List<XmlElement>)this.children) {

        if ((xmlelement instanceof XParagraphProperties))
        {
          this.paragraphProperties = ((XParagraphProperties)xmlelement);
        } else if ((xmlelement instanceof XCharacterProperties))
        {
          this.characterProperties = ((XCharacterProperties)xmlelement);
        }
      }

    }

    if (this.characterProperties == null) {
      this.characterProperties = new XCharacterProperties();
    }

    // Only an empty font name is replaced with Arial; a null name is left as it is.
    if ("".equals(this.characterProperties.getStringFontName())) {
      this.characterProperties.setStringFontName("Arial");
    }

    Quickword.getInstance().getController().getStyleManager().getStyles().setPart(this);
  }
}
