/*
 * Builds a multipart/form-data request body from one or more local files and streams it to an HTTP
 * connection. The constructor fixes a random boundary once, so the Content-Type header,
 * getContentLength and writeTo all use the same bytes. writeTo writes a header block for each
 * file, copies the file's bytes and reports progress per file, then closes with the final
 * boundary. getContentLength adds up the same pieces in the same order, so any change to the
 * layout in writeTo must be made there too.
 */
package com.lormelio.mx.engine.remote;

import com.qo.logger.Log;
import com.lormelio.mx.engine.LocalFileSystem;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.UnreadableZipException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.CancellationException;
import java.util.zip.ZipException;

import org.apache.http.entity.AbstractHttpEntity;

import unnamed.StreamUtils;

public class FilesUploadHttpEntity extends AbstractHttpEntity {
    private static final String TAG =
            FilesUploadHttpEntity.class.getSimpleName();
    /**
     * Copy of the caller's array, so later changes to that array do not change the parts. Each
     * entry has a "file" scheme URI and is opened again on every writeTo.
     */
    private final MxFile[] files;
    private final byte[] boundary;
    private final byte[] dashes;
    private final byte[] crlf;
    private final UploadProgress progress;

    public FilesUploadHttpEntity(MxFile[] files,
            UploadProgress progress) {
        // copyFile can only open local URIs, so any other scheme is rejected here, before the
        // entity is used.
        for (MxFile file : files) {
            if (!file.getUri().getScheme().equals("file")) {
                throw new IllegalArgumentException(
                        "FilesUploadHttpEntity only accepts local files.");
            }
        }

        this.files = files.clone();
        // The boundary text is kept long enough to go into the Content-Type header, and is also
        // stored as encoded bytes for the body.
        String boundaryText = generateBoundary();
        this.boundary = encode(boundaryText);
        this.dashes = encode("--");
        this.crlf = encode("\r\n");
        this.progress = progress;
        setContentType(createContentType(boundaryText));
    }

    /**
     * Streams one file into the body in 4096-byte chunks and closes the input in all cases. The
     * progress value is local, so it starts again at 0 for each file and counts only that file's
     * bytes.
     */
    private static void copyFile(MxFile mxFile, OutputStream os,
            UploadProgress progress) throws IOException {
        InputStream in;
        try {
            in = LocalFileSystem.createLocalFileInputStream(mxFile.getUri());
        } catch (FileNotFoundException e) {
            // The engine's own exceptions are turned into IOException subtypes, so writeTo only
            // needs to declare IOException.
            throw new java.io.FileNotFoundException(e.getFileName());
        } catch (UnreadableZipException e) {
            throw new ZipException();
        }
        try {
            long uploadProgress = 0;
            byte[] buffer = new byte[4096];
            int ret;
            while ((ret = in.read(buffer)) >= 0) {
                // Checked on every chunk, so an interrupted thread stops partway through a large
                // file and does not finish it first. CancellationException is unchecked and passes
                // straight out of writeTo.
                if (Thread.currentThread().isInterrupted()) {
                    throw new CancellationException();
                }

                os.write(buffer, 0, ret);
                uploadProgress += ret;
                if (progress != null) {
                    progress.updateProgress(mxFile, uploadProgress);
                }
            }
        } finally {
            StreamUtils.closeInputStream(in);
        }
    }

    public static String createContentType(String boundary) {
        return String.format("multipart/form-data; boundary=%s; charset=%s",
                boundary, ServerData.getCharset());
    }

    /**
     * Builds the part header named "file" plus index. For a name such as "é.txt", code point 233
     * is written as "&#233;", which gives filename="&#233;.txt".
     */
    public static byte[] createFileContentDisposition(int index, String name) {
        // Code points outside ASCII are written as numeric character references.
        StringBuilder builder = new StringBuilder();
        // The loop advances by whole code points, so a surrogate pair becomes one reference and
        // not two.
        for (int i = 0, len = name.length(); i < len;
                i += Character.charCount(Character.codePointAt(name, i))) {
            int codepoint = Character.codePointAt(name, i);
            if (codepoint <= 127) {
                builder.append(name.charAt(i));
            } else {
                builder.append("&#").append(codepoint).append(";");
            }
        }
        name = builder.toString();
        return encode(String.format(
                "Content-Disposition: form-data; name=\"file%d\"; filename=" +
                        "\"%s\"", index, name));
    }

    public static byte[] createFileContentType(String mimeType) {
        return encode(String.format("Content-Type: %s", mimeType));
    }

    /**
     * If the server charset is not supported, the failure is logged and the platform default
     * charset is used instead.
     */
    public static byte[] encode(String src) {
        byte[] encodedSrc;
        try {
            encodedSrc = src.getBytes(ServerData.getCharset());
        } catch (UnsupportedEncodingException uee) {
            Log.e(TAG, "Unsupported encoding " + ServerData.getCharset(), uee);
            encodedSrc = src.getBytes();
        }
        return encodedSrc;
    }

    /**
     * Returns the fixed dash prefix followed by 16 characters, each picked at random from the 16
     * hex digits.
     */
    public static String generateBoundary() {
        final String allowedCharachters = "0123456789abcdef";
        final int boundarySize = 16;
        final String boundaryPrefix =
                "----------------------------";
        StringBuilder buffer =
                new StringBuilder(boundaryPrefix.length() + boundarySize);
        buffer.append(boundaryPrefix);
        Random rand = new Random(new Date().getTime());
        for (int i = 0; i < boundarySize; i++) {
            buffer.append(allowedCharachters.charAt(
                    rand.nextInt(allowedCharachters.length())));
        }
        return buffer.toString();
    }

    @Override
    public InputStream getContent() {
        throw new UnsupportedOperationException(
                "FilesUploadHttpEntity does not implement #getContent()");
    }

    /**
     * Must equal the byte count writeTo produces. For each file it counts "--", the boundary and
     * CRLF, the disposition and CRLF, the content type and two CRLFs, the file's size and a CRLF.
     * The closing "--boundary--" line and its CRLF are added once at the end. The header bytes are
     * built again here so they match what writeTo sends.
     */
    @Override
    public long getContentLength() {
        long contentLength = 0L;
        for (int i = 0; i < files.length; ++i) {
            MxFile file = files[i];
            contentLength += dashes.length + boundary.length +
                    crlf.length +
                    createFileContentDisposition(i + 1,
                            file.getName()).length +
                    crlf.length +
                    createFileContentType(file.getMimeType()).length +
                    crlf.length +
                    crlf.length +
                    file.getSizeLong() +
                    crlf.length;
        }
        contentLength += dashes.length + boundary.length + dashes.length +
                crlf.length;
        return contentLength;
    }

    @Override
    public boolean isRepeatable() {
        // Each call to writeTo opens the files again, so the body can be sent more than once.
        return true;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        // Stops before any byte is written if the thread is already interrupted.
        if (Thread.currentThread().isInterrupted()) {
            throw new CancellationException();
        }

        // Parts are numbered from 1, so the form fields are file1, file2 and so on, the same
        // numbers getContentLength uses.
        for (int i = 0; i < files.length; ++i) {
            MxFile file = files[i];
            os.write(dashes);
            os.write(boundary);
            os.write(crlf);
            os.write(createFileContentDisposition(i + 1, file.getName()));
            os.write(crlf);
            os.write(createFileContentType(file.getMimeType()));
            os.write(crlf);
            os.write(crlf);
            copyFile(file, os, progress);
            os.write(crlf);
        }

        os.write(dashes);
        os.write(boundary);
        os.write(dashes);
        os.write(crlf);
    }

    /**
     * Called after each chunk with the file being sent and the number of its bytes written so far.
     */
    public interface UploadProgress {
        void updateProgress(MxFile fileThatIsUploading, long currentPosition);
    }
}
