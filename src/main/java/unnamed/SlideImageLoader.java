/*
 * Parses a stream with the shared slide shape schema and keeps only the TextPlaceholderShape
 * children, in parse order, in images.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the given stream and collects the TextPlaceholderShape elements
 * found in it.
 *
 */
public final class SlideImageLoader {

    public final List images;

    public SlideImageLoader(final InputStream origStream) throws IOException, XmlPullParserException {
        this.images = readImages(origStream);
    }

    private static List readImages(final InputStream origStream) {
        final List images = new ArrayList();

        InputStream stream = origStream;
        try {
            // The schema is built once and reused by every later loader.
            if (SlideShapeSchema.INSTANCE == null) {
                SlideShapeSchema.INSTANCE = new SlideShapeSchema();
            }
            // Children of any other type are dropped.
            for (Object obj : SlideShapeSchema.INSTANCE.parseChildren(stream)) {
                if (obj instanceof TextPlaceholderShape) {
                    images.add(obj);
                }
            }
        } finally {
            // Closes the stream whether or not parsing succeeds; an IOException from close is
            // swallowed.
            if (stream != null) {
                try {
                    stream.close();
                } catch (final IOException ignore) {
                }
            }
        }

        return images;
    }
}
