package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public final class ImagesPart extends ContentPart {

	/**
	 * Maps each image relationship id to its ImagePart.
	 */
	public HashMap images;
	private final SlideShow partLoader;

	/**
	 * Creates a new instance.
	 * 
	 * @param packagePart the part that contains the images.
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public ImagesPart(SlideShow partLoader, OpcPart packagePart)
			throws IOException, XmlPullParserException {
		super(vmlDefaults(), packagePart);
		images = new HashMap();

		// Must be set before the loop, which loads each image through it.
		this.partLoader = partLoader;
		List imageIds = packagePart.findPartNamesByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image");
		// With no image relationships, the map stays empty.
		if (imageIds != null) {
			String[] ids = (String[])imageIds.toArray(new String[imageIds.size()]);
			for (int i = 0; i < ids.length; ++i) {
				ImagePart image = (ImagePart)this.partLoader.getRelatedPartByType(this,
						"http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", ids[i]);
				// If an id repeats, the part put last wins.
				images.put(ids[i], image);
			}
		}
	}

	/** Returns the shared parser defaults, creating them on first use. */
	private static VmlDefaults vmlDefaults() {
		if (VmlDefaults.INSTANCE == null) {
			VmlDefaults.INSTANCE = new VmlDefaults();
		}
		return VmlDefaults.INSTANCE;
	}
}
