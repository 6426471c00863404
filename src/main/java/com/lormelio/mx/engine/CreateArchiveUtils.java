package com.lormelio.mx.engine;

import android.net.Uri;

import com.qo.logger.Log;
import com.lormelio.mx.exceptions.ArchiveCreationException;
import com.lormelio.mx.exceptions.DeleteException;
import com.lormelio.mx.exceptions.DirectoryNotWritableException;
import com.lormelio.mx.exceptions.FileAlreadyExistsException;
import com.lormelio.mx.exceptions.FileCreationException;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.InvalidFileNameCharacterException;
import com.lormelio.mx.exceptions.InvalidNameException;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxServerException;
import com.lormelio.mx.exceptions.NoDiskSpaceException;
import com.lormelio.mx.exceptions.RenameException;
import com.lormelio.mx.exceptions.UnreadableZipException;
import com.lormelio.mx.exceptions.UnsupportedActionException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.StreamUtils;

/**
 * Archive creation utilities.
 */
public class CreateArchiveUtils {

    /**
     * Class Tag.
     */
    private static final String TAG = CreateArchiveUtils.class.getSimpleName();

    /**
     * We use a "utility" class design pattern.
     */
    private CreateArchiveUtils() {
    }

    /**
     * Add files and folders to the archive
     *
     * @param out               The stream to write to
     * @param files             The files to be zipped
     * @param source            The {@link FileSystem} of the files
     * @param progress          The progress delegate to use while creating the ZIP
     * @param offset            offset where the extra path elements should be appended to determine the path to
     *                          the children
     * @throws DeleteException
     * @throws DirectoryNotWritableException
     * @throws FileAlreadyExistsException
     * @throws FileCreationException
     * @throws FileNotFoundException
     * @throws InvalidFileNameCharacterException
     * @throws InvalidNameException
     * @throws MxCommException
     * @throws MxServerException
     * @throws NoDiskSpaceException
     * @throws RenameException
     * @throws UnreadableZipException
     * @throws UnsupportedActionException
     * @throws IOException
     */
    private static void addToArchive(ZipOutputStream out, MxFile[] files, FileSystem source, ProgressListener progress,
                                    int offset) throws DeleteException, DirectoryNotWritableException,
            FileAlreadyExistsException, FileCreationException, FileNotFoundException, InvalidFileNameCharacterException,
            InvalidNameException, MxCommException, MxServerException, NoDiskSpaceException, RenameException,
            UnreadableZipException, UnsupportedActionException, IOException {
        // NOTE: we use the uri path segments plus the given offset to create the entries
        byte[] data = new byte[2048];
        int count;
        // Entries are added in array order, and a folder recurses before the next element, so each
        // folder's entry comes just before its contents.
        for (int i = 0; i < files.length; ++i) {
            if (files[i].isDirectory()) {
                Log.i(TAG, "Adding: " + files[i] + " to archive.");
                // Entry names are the URI path segments from index offset on. They are relative to
                // the archive's folder only when the file lies beneath it.
                String[] pathElements = new String[files[i].getUri().getPathSegments().size()];
                pathElements = files[i].getUri().getPathSegments().toArray(pathElements);
                StringBuilder pathBuilder = new StringBuilder();
                // With offset 2 (parent /sdcard/docs), the folder /sdcard/docs/a gives the entry
                // name "a/".
                for (int j = offset; j < pathElements.length; j++) {
                    pathBuilder.append(pathElements[j]);
                    pathBuilder.append(File.separator);
                }
                // ZipEntry treats a name ending in "/" as a directory, and File.separator is "/"
                // on Android.
                out.putNextEntry(new ZipEntry(pathBuilder.toString()));

                // Recurse
                addToArchive(out, source.requestChildren(files[i].getUri()), source, progress, offset);
            } else {
                Log.i(TAG, "Adding: " + files[i] + " to archive.");
                String[] pathElements = new String[files[i].getUri().getPathSegments().size()];
                pathElements = files[i].getUri().getPathSegments().toArray(pathElements);
                StringBuilder pathBuilder = new StringBuilder();
                // This stops before the last segment because the file's own name comes from
                // getName(). For example, /sdcard/docs/a/b.txt with offset 2 gives "a/b.txt".
                for (int j = offset; j < pathElements.length - 1; j++) {
                    pathBuilder.append(pathElements[j]);
                    pathBuilder.append(File.separator);
                }
                // Get file
                android.net.Uri fileUri = files[i].getUri();
                // The contents are read from the URI's local path, not through source, which is
                // used only to list children.
                FileInputStream fis = new FileInputStream(fileUri.getPath());
                BufferedInputStream origin = new BufferedInputStream(fis, 2048);
                try {
                    ZipEntry entry = new ZipEntry(pathBuilder.toString() + files[i].getName());
                    out.putNextEntry(entry);
                    int done = 0;
                    if (progress != null) {
                        // Progress restarts for each file with that file's size, so update()
                        // reports bytes of the current entry, not of the whole archive.
                        progress.init(files[i].getSizeLong());
                    }
                    while ((count = origin.read(data, 0, 2048)) != -1) {
                        // The interrupt is checked once per 2048-byte chunk. The exception unwinds
                        // to createArchive, which deletes the partial archive.
                        if (Thread.currentThread().isInterrupted()) throw new CancellationException();
                        // Write to the zip stream
                        out.write(data, 0, count);
                        done += count;
                        if (progress != null) {
                            progress.update(entry.getName(), done);
                        }
                    }
                } finally {
                    // The inputs are closed even on cancel or write failure. The open zip entry is
                    // finished by the next putNextEntry or by closing the stream.
                    StreamUtils.closeInputStream(origin);
                    StreamUtils.closeInputStream(fis);
                }
            }
        }
    }

    /**
     * Creates a new archive by zipping up the specified files.
     *
     * @param files               The files to zip
     * @param archiveParentDir    The parent dir of the new archive
     * @param archiveName         The name of the new archive
     * @param source              The {@link FileSystem} for the files
     * @param archiveDateModified The date to set as the last modified date of the archive
     * @param progress            The {@link ProgressListener} for this action
     * @throws DeleteException
     * @throws DirectoryNotWritableException
     * @throws FileAlreadyExistsException
     * @throws FileCreationException
     * @throws FileNotFoundException
     * @throws InvalidFileNameCharacterException
     * @throws InvalidNameException
     * @throws MxCommException
     * @throws MxServerException
     * @throws NoDiskSpaceException
     * @throws RenameException
     * @throws UnreadableZipException
     * @throws UnsupportedActionException
     */
    public static void createArchive(MxFile[] files, Uri archiveParentDir, String archiveName, FileSystem source,
                                     long archiveDateModified, ProgressListener progress)
            throws ArchiveCreationException, DeleteException, DirectoryNotWritableException,
            FileAlreadyExistsException, FileCreationException, FileNotFoundException, InvalidFileNameCharacterException,
            InvalidNameException, MxCommException, MxServerException, NoDiskSpaceException, RenameException,
            UnreadableZipException, UnsupportedActionException {
        Log.i(TAG, "Creating " + archiveName + "archive.");

        FileOutputStream dest = null;
        CheckedOutputStream checksum = null;
        ZipOutputStream out = null;
        File zipFile = null;
        boolean completed = false;
        try {
            // FileOutputStream replaces any existing file with this name.
            zipFile = new File(archiveParentDir.getPath() + File.separator + archiveName);

            dest = new FileOutputStream(zipFile);
            // Adler32 sums the compressed bytes on their way to disk and is used only for the log
            // line below.
            checksum = new CheckedOutputStream(dest, new Adler32());
            out = new ZipOutputStream(new BufferedOutputStream(checksum));
            // DEFLATED entries need no size or CRC up front, unlike STORED ones.
            out.setMethod(ZipOutputStream.DEFLATED);

            // The offset is the parent folder's segment count, so entry names start just below
            // that folder.
            addToArchive(out, files, source, progress, archiveParentDir.getPathSegments().size());

            Log.i(TAG, archiveName + " checksum: " + checksum.getChecksum().getValue());
            completed = true;

        } catch (CancellationException ce) {
            // Creating and deleting the archive changed the parent folder's modified time.
            // archiveDateModified restores the parent's time, not the archive's.
            if (zipFile != null) {
                zipFile.delete();

                // Reset last mod date
                android.net.Uri delParentFile = archiveParentDir;
                new File(delParentFile.getPath()).setLastModified(archiveDateModified);
            }
            // The exception is rethrown unchanged so callers can tell cancellation apart from
            // failure.
            throw ce;
        } catch (IOException e) {
            // Read and write failures both become ArchiveCreationException carrying only the
            // archive name, and the parent's date is not restored on this path.
            if (zipFile != null) zipFile.delete();
            throw new ArchiveCreationException(archiveName);
        } finally {
            StreamUtils.closeOutputStream(out);
            StreamUtils.closeOutputStream(dest);
            StreamUtils.closeOutputStream(checksum);
            if (!completed && zipFile != null) zipFile.delete();
        }
    }
}
