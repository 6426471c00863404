/*
 * InputStreamSource over a fixed File. Each openStream call opens a new FileInputStream that the
 * caller must close, and throws FileNotFoundException when the file cannot be opened.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class FileInputStreamSource implements InputStreamSource {

    private final File file;

    public FileInputStreamSource(final File file) {
        this.file = file;
    }

    @Override
    public final InputStream openStream() throws FileNotFoundException {
        return new FileInputStream(file);
    }
}
