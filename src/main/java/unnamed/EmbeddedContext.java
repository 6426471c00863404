package unnamed;

/**
 * Opens the file behind a document path for the document activities (the static was found in
 * ColorPickerListener, where it did not belong).
 */
public final class EmbeddedContext {

    private EmbeddedContext() {
    }

    /**
     * Opens the file at the given path; paths inside an existing zip archive are not supported.
     */
    public static StorageFile openFile(String filePath) {
        StorageFile storageFile = null;

        // Finds the last ".zip" in the path, case-insensitive.
        int indexOfZip = filePath.toLowerCase().lastIndexOf(".zip");
        //check if path points into a zip file
        if ((indexOfZip != -1) && ((indexOfZip + ".zip".length()) <= filePath.length())
                //check if zip file exists
                && new StorageFile(filePath.substring(0, indexOfZip + ".zip".length())).isFile()) {
            // Also thrown for a path naming an existing zip file itself, since the prefix is then
            // the whole path.
            throw new UnsupportedOperationException("ZipFileObject is not supported!");
        } else {
            storageFile = new StorageFile(filePath);
        }
        return storageFile;
    }
}
