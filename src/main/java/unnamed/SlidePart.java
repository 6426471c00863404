/*
 * Loads a slide part and its related parts up front: every image relationship becomes an ImagePart
 * in imageParts, every chart relationship is parsed and turned into a chart in chartCaches, the
 * vmlDrawing part is resolved, and the slide itself is parsed once. createContent hands back that
 * stored slide, so the lazy holder does not reparse it; revalidate reparses and pins the result.
 */
package unnamed;

import com.qo.logger.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

/**
 * slide holder class, provides loading of slide and assoc, relations
 *
 */
public class SlidePart extends ContentPart {

    /**
     * Both maps are keyed by relationship id.
     */
    public final HashMap imageParts = new HashMap();
    public final HashMap chartCaches = new HashMap();
    protected final SlideShow partContainer;
    public final ImagesPart vmlDrawing;

    private BaseSlide slideContent;

    public SlidePart(final SlideShow partContainer, final XmlPartParser reader, final OpcPart packagePart) throws IOException, XmlPullParserException {
        super(reader, packagePart);
        this.partContainer = partContainer;
        Iterator iter = packagePart.findPartNamesByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image").iterator();
        while (iter.hasNext()) {
            loadImage((String) iter.next());
        }
        iter = packagePart.findPartNamesByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart").iterator();
        while (iter.hasNext()) {
            String relId = (String) iter.next();
            OpcPart chartPart = super.packagePart.findChildPart(relId);
            ChartDataParser chartReader = new ChartDataParser();
            // The limiter is a static field, set to this part's callback before each chart is
            // parsed.
            MemoryLimitedParser.memoryLimiter = new ChartLoaderCallback(this);
            final InputStream chartStream = chartPart.openStream();
            List charts;
            try {
                charts = chartReader.parseChildren(chartStream);
            } finally {
                chartStream.close();
            }
            // Only the first parsed element is used; a null or empty result leaves no entry for
            // that relationship id.
            if (charts != null && charts.size() != 0) {
                Chart chart = (Chart) charts.get(0);
                XlsxChartFactory.getInstance();
                this.chartCaches.put(relId, XlsxChartFactory.createChart(chart, null));
            }
        }

        vmlDrawing = (ImagesPart) partContainer.getRelatedPart(this, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing");

        this.slideContent = (BaseSlide) super.createContent();
    }

    @Override
    protected final NamespacedObject createContent() {
        // Returns the stored slide rather than parsing again, even after the soft reference has
        // been cleared.
        return this.slideContent;
    }

    /**
     * Gets package part container
     */
    public final SlideShow getPartContainer() {
        return this.partContainer;
    }

    /**
     * Obtains slide from part again.
     */
    public final void revalidate() {
        try {
            this.slideContent = (BaseSlide) super.createContent();
            // Content is held strongly now, whatever the use count, until a release leaves the
            // count at zero.
            this.softContent = new SoftReference(this.strongContent = this.slideContent);
        } catch (IOException e) {
            // On failure the previous slide is kept and the error is only logged.
            Log.error("Slide holder revalidate error.", e);
        }
    }

    public final void loadImage(final String relId) throws IOException, XmlPullParserException {
        final ImagePart imagePart = (ImagePart) partContainer.getRelatedPartByType(this, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", relId);
        // A repeated relationship id replaces the earlier entry.
        imageParts.put(relId, imagePart);
    }

    /**
     * Removes images from slide part and its image parts
     *
     * @param savedIds IDs of images that should not be removed
     */
    public final void removeUnusedImages(final Set savedIds) {
        final Iterator iterator = this.imageParts.keySet().iterator();
        while (iterator.hasNext()) {
            final String relId = (String) iterator.next();
            // A null set removes every image.
            if (savedIds == null || !savedIds.contains(relId)) {
                final ImagePart imagePart = (ImagePart) this.imageParts.get(relId);
                try {
                    final OpcPart packagePart = this.packagePart;
                    final File file = imagePart != null ? imagePart.packagePart.getFile() : null;

                    packagePart.getRelationships().removeRelationship(relId);
                    XmlUtil.initialize();
                    XmlUtil.clear(packagePart.getRelationships());
                    // The map entry goes through the iterator, and only after the relationship
                    // calls succeed; on IOException it stays and the loop moves on.
                    iterator.remove();

                    if (file != null) {
                        // The file is deleted only when an image part was found; the delete result
                        // is ignored.
                        file.delete();
                    }
                } catch (IOException ex) {
                }
            }
        }
    }

    @Override
    protected void onFirstRetain() {
        super.onFirstRetain();
        // Retaining the slide the first time retains every image part it loaded.
        final Iterator imageParts = this.imageParts.values().iterator();
        while (imageParts.hasNext()) {
            ((ImagePart) imageParts.next()).retain();
        }
    }

}
