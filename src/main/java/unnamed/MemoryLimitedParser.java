/*
 * Checks a shared memory limit before each parseElements pass, aborting with OutOfMemoryError once
 * the limit is reached, and otherwise parses as the superclass does.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MemoryLimitedParser extends XmlPartParser {

	/**
	 * Static and shared by all instances; it must be assigned before any parse, or the check
	 * throws NullPointerException.
	 */
	public static MemoryLimitCheck memoryLimiter;

	@Override
	protected final int parseElements(XmlElement parentElement, XmlPullParser parser) throws IOException, XmlPullParserException {

		if (memoryLimiter.isLimitReached()) {
			// Abort parsing once the memory limit has been reached
			throw new OutOfMemoryError();
		}

		return super.parseElements(parentElement, parser);
	}

}
