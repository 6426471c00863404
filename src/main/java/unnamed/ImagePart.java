/*
 * Exposes an image stored in a package part: openStream reads its bytes, getCacheKey is its path,
 * and isBitmapSource returns false only for .wmf and .emf paths, in any letter case.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Package part holding an image; its data is read through openStream().
 */
public final class ImagePart extends PackagePart implements ImageSource {

    public ImagePart(final OpcPart packagePart) {
        super(packagePart);
    }

    @Override
    public final InputStream openStream() throws FileNotFoundException {
        return super.packagePart.openStream();
    }

    @Override
    protected final Object createContent() {
        // getContent on this part always throws, so callers read the image through openStream
        // instead of the lazy holder.
        throw new IllegalStateException("Holder mechanism is not supported. Use loadDrawable()");
    }

    @Override
    public final String getCacheKey() {
        return super.packagePart.getPath();
    }

    @Override
    public final boolean isBitmapSource() {
        if(super.packagePart.getPath().toLowerCase().endsWith(".wmf")||super.packagePart.getPath().toLowerCase().endsWith(".emf")){
            return false;
        }else {
            return true;
        }
    }
}
