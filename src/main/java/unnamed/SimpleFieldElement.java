/*
 * An XmlElement read from the parser whose parent is set to the element passed in.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class SimpleFieldElement extends XmlElement
{
  public SimpleFieldElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
  {
    super(xmlPullParser);
    parent = xmlElement;
  }
}
