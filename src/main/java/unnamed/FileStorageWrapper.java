package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps a large document file open as a stream, so the compound file is read from the file instead
 * of from a copy in memory. PptDocument.reset closes the stream.
 */
public final class FileStorageWrapper
{
    public final File file;
    public InputStream stream;

    public FileStorageWrapper(File file) throws IOException
    {
        this.file = file;
        this.stream = new FileInputStream(file);
    }
}
