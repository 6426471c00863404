/*
 * Loads an XLSX workbook from a stream, using the temp directory and a shared cache, under the
 * shared memory limiter. It prints and swallows an IoWrappedException and returns null.
 */
package unnamed;

import com.qo.android.filesystem.StorageHelper;

import java.io.InputStream;

public final class TempStorageLoader
    implements StreamLoader
{
    public static final MemoryLimitCheck memoryLimiter2007 = new MemoryLimiter();

    @Override
    public final WorkbookModel load(InputStream stream, LoadProgressListener listener)
    {
        XlsxWorkbook workbook = null;
        try
        {
        	workbook = new XlsxWorkbook(stream, new PropertyBinding(StorageHelper.getTempDir(), SharedObjectCache.getInstance()), memoryLimiter2007);
        }
        catch (IoWrappedException e)
        {
            e.printStackTrace();
        }
        return workbook;
    }
}
