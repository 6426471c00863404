/*
 * Maps VML shape ids to image relationship ids while init() scans the children. getShapeDrawable
 * then turns a shape id into a Drawable through the images held by the ImagesPart context. init()
 * must run before getShapeDrawable; until then the map is empty.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public final class ShapeImageMap extends NamespacedObject {
	public ShapeImageMap(XmlPullParser p)
	{
		super(p);
	}

	// mapping from shape IDs to image rel IDs
	private HashMap shapeRelIds = new HashMap();

	public final Drawable getShapeDrawable(String shapeId, int width, int height)
	{
		String relId = (String) shapeRelIds.get(shapeId);
		ImagePart image = (ImagePart) (((ImagesPart) context).images.get(relId));
		
		// A missing image returns null instead of throwing.
		if (image != null)
			return ImageLoader.loadDrawable(image, width, height);
		else
			return null;
	}

	@Override
	public final void init()
	{
		super.init();

		for (Iterator it = iterator(); it.hasNext(); )
		{
			XmlElement el = (XmlElement) it.next();
			if (!el.getFullName().equals(VmlNames.shape)) continue;

			String shapeId = el.getAttribute("spid");
			// spid is preferred and id is the fallback; a shape with neither is stored under a
			// null key, which HashMap permits.
			if (shapeId == null)
				shapeId = el.getAttribute("id");

			for (Iterator it2 = el.iterator(); it2.hasNext(); )
			{
				XmlElement el2 = (XmlElement) it2.next();
				if (!el2.getFullName().equals(VmlNames.imagedata)) continue;

				String relId = el2.getAttribute("relid");
				// A later imagedata child, or a later shape with the same id, overwrites the
				// earlier entry.
				shapeRelIds.put(shapeId, relId);
			}
		}
	}
}
