/*
 * Creates the package part object for a relationship type, using a fixed set of Office Open XML
 * relationship-type strings, and sits on top of PartCache. Slide, layout, master, notes and
 * vmlDrawing parts also get the owning SlideShow; table-style, theme and image parts get only
 * their source.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

final class PartFactory extends PartCache
{
    /**
     * Set once by the constructor; SlideShow passes itself in from its field initializer.
     */
    private SlideShow presentation;

    PartFactory(final SlideShow slideShow)
    {

        presentation = slideShow;
    }


    @Override
    protected final PackagePart createPart(final OpcPart source, final String type) throws IOException, XmlPullParserException
    {
        PackagePart part;
        // Matching is exact and case-sensitive, so the type must equal one of these strings
        // character for character.
        if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide"))
            part = new PresentationSlide(this.presentation, source);
        else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout"))
            part = new SlideLayout(this.presentation, source);
        else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster"))
            part = new SlideMaster(this.presentation, source);
        else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles"))
            part = new TableStylesPart(source);
        else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide"))
            part = new NotesSlidePart(this.presentation, source);
        else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme"))
            part = new ThemePart(source);
        else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image"))
            part = new ImagePart(source);
        else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing"))
            part = new ImagesPart(this.presentation, source);
        else
            throw new IllegalArgumentException("Cannot create holder of type: " + type);

        return part;
    }
}
