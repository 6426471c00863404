package com.lormelio.mx.engine;

import android.net.Uri;

import com.qo.logger.Log;
import com.lormelio.mx.exceptions.FileCreationException;
import com.lormelio.mx.exceptions.NoDiskSpaceException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CancellationException;

import unnamed.StreamUtils;

/**
 * This class will cache the contents of files. It names each cached file after a hash of its URI.
 * It frees up space by deleting the oldest cached files when needed.
 */
public class FileCache {
    private static final String LOG_TAG = FileCache.class.getSimpleName();

    /**
     * Told how many bytes of a file have been cached so far.
     */
    public static interface Progress {
        public void update(long bytes);
    }

    /**
     * Copies a file's data into the cache, in place of the plain copy that put does.
     */
    public static interface CopyHandler {
        public void copy(MxFile file, InputStream source, OutputStream destination) throws FileCreationException;
    }

    /**
     * Orders cached files from the least recently written to the most recently written, the order
     * in which they are evicted.
     */
    static class AscendingDateComparator implements java.util.Comparator<File> {
        public int compare(File a, File b) {
            long x = a.lastModified();
            long y = b.lastModified();
            return x < y ? -1 : (x == y ? 0 : 1);
        }
    }
    private final File cacheDirectory;

    public FileCache(File cacheDirectory) {
        // Only an existing regular file is rejected. A missing path is created below.
        if (cacheDirectory.isFile()) {
            throw new IllegalArgumentException("cacheDirectory must be a directory.");
        }
        this.cacheDirectory = cacheDirectory;

        ensureCacheDirectory();
    }

    private BufferedOutputStream openOutputStream(File cacheFile, String originalFileName) throws FileCreationException {
        // The directory is re-created in case it was removed after construction. An open failure
        // is reported under the original file name, not the cache path.
        ensureCacheDirectory();
        try {
            return new BufferedOutputStream(new FileOutputStream(cacheFile));
        } catch (FileNotFoundException e) {
            throw new FileCreationException(originalFileName);
        }
    }

    /**
     * Returns the file where cached contents of the given URI should be stored. The returned file
     * is not guaranteed to exist.
     *
     * @param uri the uri whose cache file should be returned
     * @return   the corresponding cached file
     */
    private File getCacheFile(Uri uri) {
        // Uri.encode leaves only ASCII, so getBytes gives the same bytes whatever the default
        // charset is.
        String encoded = Uri.encode(uri.toString());
        String hash;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(encoded.getBytes());
            byte[] messageDigest = md5.digest();
            BigInteger number = new BigInteger(1, messageDigest);
            // The signum 1 keeps the number non-negative, and toString(16) drops leading zeros, so
            // a digest starting 0x0f gives a name starting "f".
            hash = number.toString(16);
        } catch (NoSuchAlgorithmException e) {
            Log.w(LOG_TAG, "Could not create hash code for " + uri);
            // The fallback name is the first 256 characters of the encoded URI, so URIs sharing
            // that prefix share one cache file.
            hash = encoded.substring(0, Math.min(encoded.length(), 256));
        }
        return new File(cacheDirectory, hash);
    }

    private void ensureCacheDirectory() {
        // A failed mkdirs only counts as an error if the directory is still absent.
        if (!cacheDirectory.isDirectory() && !cacheDirectory.mkdirs()) {
            throw new IllegalArgumentException("Could not create cache directory " + cacheDirectory);
        }
    }

    /**
     * Gets the cached contents of a file from the cache.
     *
     * @param file the uri of the file whose contents you want from the cache
     * @return   the cache file if the file's contents are in the cache, otherwise null
     */
    public synchronized File get(Uri file) {
        File cachedFile = getCacheFile(file);
        // Existence is the only test. Neither size nor age is compared.
        return cachedFile.exists() ? cachedFile : null;
    }

    /**
     * Places an MxFile's contents into the cache, copied by the given handler.
     */
    public synchronized void put(MxFile file, InputStream source, FileCache.CopyHandler copyHandler)
            throws FileCreationException, NoDiskSpaceException {
        File cacheFile = prepareCacheFile(file);
        BufferedOutputStream cacheOutput = openOutputStream(cacheFile, file.getName());
        try {
            copyHandler.copy(file, source, cacheOutput);
        } catch (RuntimeException e) {
            cacheFile.delete();
            throw e;
        } catch (FileCreationException e) {
            cacheFile.delete();
            throw e;
        } finally {
            StreamUtils.closeOutputStream(cacheOutput);
        }
    }

    /**
     * Places an MxFile's contents into the cache.
     *
     * @param file           the MxFile whose contents to place in the cache
     * @param source         the input stream to read the file's contents from
     * @param progress       the object to notify of the stream copy's progress
     * @throws com.lormelio.mx.exceptions.FileCreationException if there is any problem writing the file to the cache
     */
    public synchronized void put(MxFile file, InputStream source, FileCache.Progress progress)
            throws FileCreationException, NoDiskSpaceException {
        File cacheFile = prepareCacheFile(file);
        BufferedOutputStream cacheOutput = openOutputStream(cacheFile, file.getName());
        try {
            long totalBytes = 0;
            byte[] data = new byte[8192];
            int count;
            // The source stream is never closed here, so the caller keeps ownership of it.
            while ((count = source.read(data)) >= 0) {
                if (Thread.currentThread().isInterrupted()) {
                    throw new CancellationException();
                }

                cacheOutput.write(data, 0, count);

                totalBytes += count;
                if (progress != null) {
                    progress.update(totalBytes);
                }
            }
        } catch (CancellationException ce) {
            // The partial file is removed so get() does not report a truncated copy.
            if (cacheFile != null) {
                cacheFile.delete();
            }
            throw ce;
        } catch (IOException e) {
            if (cacheFile != null) {
                cacheFile.delete();
            }
            throw new FileCreationException(file.getName());
        } finally {
            StreamUtils.closeOutputStream(cacheOutput);
        }
    }

    /**
     * Clears the file's old copy and makes room for the new one; returns the file to write.
     */
    private File prepareCacheFile(MxFile file) throws NoDiskSpaceException {
        // A null size is rejected before anything is deleted or written.
        if (file.getSize() == null) {
            throw new IllegalArgumentException("file size may not be null");
        }
        File cacheFile = getCacheFile(file.getUri());
        // The old copy is removed first, so it is not in the eviction list and its space already
        // counts as free. A failed delete is only logged.
        if (cacheFile.exists() && !cacheFile.delete()) {
            Log.w(LOG_TAG, "Could not delete " + cacheFile);
        }

        ensureCacheDirectory();

        // Make sure we have enough space to cache the file. If we don't, try clearing out the
        // cache and then bail.
        ArrayList<File> cacheFiles = new ArrayList<File>();
        cacheFiles.addAll(Arrays.asList(cacheDirectory.listFiles()));
        // Eviction takes from the front of this list, so the comparator's order decides which
        // files are removed first.
        Collections.sort(cacheFiles, new FileCache.AscendingDateComparator());

        long fileSize = file.getSizeLong();
        // Free space is measured again after each eviction. A failed delete still uses up a list
        // entry, so the loop ends with NoDiskSpaceException once the list is empty.
        while (NetworkUtils.getAvailableBytes(Uri.fromFile(cacheDirectory)) < fileSize) {
            if (cacheFiles.size() == 0) {
                throw new NoDiskSpaceException();
            }
            File oldFile = cacheFiles.remove(0);
            if (!oldFile.delete()) {
                Log.w(LOG_TAG, "Could not delete from cache " + oldFile);
            } else {
                Log.d(LOG_TAG, "Deleted from cache " + oldFile);
            }
        }

        return cacheFile;
    }
}
