package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a saved clipboard back: the stream holds the document body that ParagraphMarshaller wrote
 * (ClipboardController.saveClipboardToFile), whose paragraphs are parsed into the given model and
 * become its segments.
 */
public final class StreamConverter extends Converter
{
    private final InputStream input;

    public StreamConverter(InputStream input)
    {
        this.input = input;
    }

    @Override
    public void convert(Object target) throws IOException
    {
        new WordDocumentParser((WordDocumentModel) target).parse(input, new XmlElement());
    }
}
