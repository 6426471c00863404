/*
 * Turns the three field tags into field events on the document settings. At its start, fldSimple
 * becomes three runs added to the paragraph (field start, instruction text, separator), and
 * endElement adds the closing run, so a simple field yields the same begin, text, separate, end
 * sequence as runs built from fldChar. Each fldChar opens, separates or closes a field on its own
 * run according to fldCharType, and instrText just becomes a plain element. The parser sets no
 * name of its own and is registered under each of the three tags; any other tag throws
 * IllegalArgumentException.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public class FieldParser extends ElementHandler
{
  private static final AbstractLogger logger = AbstractLogger.getLogger(FieldParser.class);

  private WordDocumentModel document;

  public FieldParser(WordDocumentModel _document)
  {
    this.document = _document;
  }

  @Override
  public final XmlElement parse(XmlPullParser xmlPullParser, XmlElement xmlElement)
  {
    XmlElement e;
    // For fldSimple the parent must be a WordParagraph, or the cast throws.
    if ("fldSimple".equals(xmlPullParser.getName()))
    {
      WordParagraph p = (WordParagraph)xmlElement;
      e = new SimpleFieldElement(xmlPullParser, xmlElement);
      CharacterRun characterRun = new CharacterRun();
      document.getSettings().openField2(characterRun);
      p.addRun(characterRun);

      // The instr attribute becomes the middle run's text, and that run is the one passed to
      // appendFieldText.
      String fieldValue = ((SimpleFieldElement)e).getAttribute("instr");
      characterRun = new CharacterRun(fieldValue);
      document.getSettings().appendFieldText(characterRun);
      p.addRun(characterRun);

      characterRun = new CharacterRun();
      document.getSettings().separateField(characterRun);
      p.addRun(characterRun);
    }
    else if ("instrText".equals(xmlPullParser.getName()))
    {
      e = new XmlElement(xmlPullParser);
    }
    else if ("fldChar".equals(xmlPullParser.getName()))
    {
      // fldChar must sit inside a CharacterRun, or the cast throws; that run receives the field
      // event.
      CharacterRun run = (CharacterRun)xmlElement;

      e = new XmlElement(xmlPullParser);
      String fldCharType = e.getAttribute("fldCharType");

      if ("begin".equals(fldCharType))
      {
        document.getSettings().openField2(run);
      }
      else if ("separate".equals(fldCharType))
      {
        document.getSettings().separateField(run);
      }
      else if ("end".equals(fldCharType))
      {
        document.getSettings().closeField(run);
      }
      else
      {
        // An unknown or missing fldCharType is only logged, and the element is still returned.
        logger.warning("parse() Unknown fldCharType: " + fldCharType);
      }
    }
    else
    {
      throw new IllegalArgumentException("tag " + xmlPullParser.getName() + " is not supported. It shouldn't be passed here");
    }

    return e;
  }

  @Override
  public final void endElement(XmlPullParser xmlPullParser, XmlElement xmlElement, XmlElement xmlElement1)
  {
    super.endElement(xmlPullParser, xmlElement, xmlElement1);
    // Only fldSimple needs a closing run here; for instrText and fldChar the base endElement is
    // all that runs.
    if ("fldSimple".equals(xmlPullParser.getName()))
    {
      WordParagraph p = (WordParagraph)xmlElement;
      CharacterRun characterRun = new CharacterRun();
      document.getSettings().closeField(characterRun);
      p.addRun(characterRun);
    }
  }
}
