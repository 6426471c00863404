/*
 * XML part parser that checks the shared static memory limiter before each element parse and
 * throws OutOfMemoryError, instead of parsing, once the limit is reached.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ConfiguredMemoryLimitedParser extends ConfiguredXmlPartParser {

    /**
     * Must be set before subtrees are parsed.
     */
    public static MemoryLimitCheck memoryLimiter;

    public ConfiguredMemoryLimitedParser(HandlerRegistry reg) {
        super(reg);
    }

    @Override
    protected final int parseElements(XmlElement e, XmlPullParser p) throws IOException, XmlPullParserException {
        // memoryLimiter is static and null until assigned, so calling here before it is set throws
        // NullPointerException.
        if (memoryLimiter.isLimitReached()) {
            throw new java.lang.OutOfMemoryError();
        } else {
            return super.parseElements(e, p);
        }
    }
}
