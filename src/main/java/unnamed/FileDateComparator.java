/*
 * Casts both arguments to File and compares their lastModified times with the operands swapped.
 */
package unnamed;

import com.qo.android.previews.FilePreviewProvider;

import java.io.File;
import java.util.Comparator;

// Orders files newest first
public final class FileDateComparator implements Comparator {
    private FilePreviewProvider provider;


    public FileDateComparator(FilePreviewProvider filePreviewProvider)
    {
        provider = filePreviewProvider;
    }

    @Override
    public final int compare(Object first, Object second)
    {
        File firstFile = (File)first;
        File secondFile = (File)second;
        java.lang.Long firstModified = new Long(firstFile.lastModified());
        java.lang.Long secondModified = new Long(secondFile.lastModified());
        // Swapping the operands reverses the order: with times 100 for a and 200 for b, compare(a,
        // b) returns 1, so b comes first; missing files report 0 and sort last.
        return secondModified.compareTo(firstModified);
    }
}
