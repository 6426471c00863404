package unnamed;

import java.util.List;

public class StrikeMarkedContainer extends XmlElement
{
  @Override
  public void addChild(XmlElement element)
  {
    super.addChild(element);
    // A character run is also added to the parent paragraph's runs and must be a WordTextRun.
    if (((element instanceof CharacterRun)) && ((this.parent instanceof WordParagraph)))
      ((WordParagraph)this.parent).addRun((WordTextRun)element);
  }

  @Override
  public void init()
  {
    super.init();
    if (this.children != null) {
      for (XmlElement xmlelement : (List<XmlElement>)this.children) {
        // Every child run is shown red and struck through.
        if ((xmlelement instanceof CharacterRun)) {
          CharacterProperties2 runProperties = ((CharacterRun)xmlelement).getRunProperties();
          runProperties.setStringFontColor("red");
          runProperties.setBooleanStrike(true);
        }
      }
    }
    clear();
  }
}
