/*
 * Package part whose content is parsed from its stream. createContent takes the first top-level
 * parsed object and binds its namespace context to this part. save hands the part to the shared
 * marshaller and logs any failure.
 */
package unnamed;

import com.qo.logger.Log;

import java.io.IOException;
import java.io.InputStream;

public class ContentPart extends PackagePart {
	private final XmlPartParser parserFactory;

	public ContentPart(XmlPartParser parserFactory, OpcPart packagePart) {
		super(packagePart);
		this.parserFactory = parserFactory;
	}

	@Override
	protected NamespacedObject createContent() throws IOException {
		InputStream is = super.packagePart.openStream();
		NamespacedObject content;
		try {
			content = (NamespacedObject)parserFactory.parseChildren(is).get(0);
		} finally {
			// Closing in finally releases the stream even when parsing throws.
			is.close();
		}
		content.setNamespaceContext(this);
		return content;
	}

	public void save() {
		try {
			PartMarshaller.getInstance().marshall(this);
		} catch (IOException e) {
			Log.error("Marshalling failed! ");
			e.printStackTrace();
		}
	}
}
