package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A marshaller that writes one package part to a file: write creates the folder, opens
 * folder/name and hands the source and the stream to marshall.
 */
public abstract class PartWriter extends Marshaller
{
    public void write(Object source, String folder, String name) throws IOException
    {
        File dir = new File(folder);
        dir.mkdirs();
        OutputStream out = new FileOutputStream(new File(dir, name));
        try
        {
            marshall(source, out);
        }
        finally
        {
            out.close();
        }
    }
}
