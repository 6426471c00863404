package unnamed;

/**
 * Interface which provides the possibility to read image data and identify it
 * by a key.
 */
public interface ImageSource extends InputStreamSource {
    /**
     * @return the key which identifies the image in the cache.
     */
    String getCacheKey();

    /**
     * true routes loading to decodeSampled, false to readMetafile.
     */
    boolean isBitmapSource();
}
